/*
 * Moves the database from version 9 to 10 by creating the Preference table (text key, optional
 * integer long_value), then calling j42.c and T01.c.
 */
package unnamed

import android.content.Context

class PreferenceMigration9To10(private val context: Context) : IB1(9, 10) {

    override fun a(db: HC2) {
        val statement = "CREATE TABLE IF NOT EXISTS `Preference` " +
                "(`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))"
        db.A(statement)
        j42.c(context, db)
        T01.c(context, db)
    }
}
