/*
 * Implements SupportSQLiteOpenHelper.Factory by building a FrameworkSQLiteOpenHelper from the
 * configuration's context, name, callback, no-backup-directory flag and data-loss-on-recovery
 * flag, adding no logic of its own.
 */
package unnamed

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

class FrameworkSQLiteOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelper(
            context = configuration.context,
            name = configuration.name,
            callback = configuration.callback,
            useNoBackupDirectory = configuration.useNoBackupDirectory,
            allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
        )
    }
}
