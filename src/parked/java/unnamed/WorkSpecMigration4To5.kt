package unnamed

/**
 * Adds the `trigger_content_update_delay` and `trigger_max_content_delay`
 * columns to the workspec table.
 */
object WorkSpecMigration4To5 : IB1(4, 5) {
    override fun a(db: HC2) {
        // SQLite needs a default to add a NOT NULL column; existing rows get -1.
        db.A(
            "ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` " +
                "INTEGER NOT NULL DEFAULT -1"
        )
        db.A(
            "ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` " +
                "INTEGER NOT NULL DEFAULT -1"
        )
    }
}
