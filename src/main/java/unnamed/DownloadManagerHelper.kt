package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The system download manager side of the silent self-update: whether the download manager is
 * usable, what became of the stored download, and installing the downloaded APK.
 */
class DownloadManagerHelper {

    /**
     * The download manager is a system app the user can disable. Disabled (by the user, until used
     * or by policy) counts as not enabled; a device without it too.
     */
    fun isDownloadManagerEnabled(context: Context): Boolean {
        return try {
            when (context.packageManager.getApplicationEnabledSetting(DOWNLOADS_PACKAGE)) {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED -> false
                else -> true
            }
        } catch (e: IllegalArgumentException) {
            Logger.log("download manager package not found")
            false
        }
    }

    /**
     * Looks up the stored download id. A finished download is announced with the
     * "com.veldevia.driverbox.silent_download" broadcast the main screen listens to; a failed or
     * vanished one clears the stored silent download so it is not looked up again.
     */
    fun checkPendingDownload(context: Context) {
        val downloadId = PrefsHelper.getDownloadReference(context)
        if (downloadId == 0L) return
        val status = getStatus(context, downloadId)
        Logger.logFormatted("pending download {} status {}", downloadId, status)
        when (status) {
            DownloadManager.STATUS_SUCCESSFUL ->
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(SILENT_DOWNLOAD_ACTION))
            DownloadManager.STATUS_FAILED, null -> PrefsHelper.clearSilentDownload(context)
            else -> {
                // Pending, running or paused: DownloadCompleteNotificationReceiver reports the end.
            }
        }
    }

    /**
     * Opens the package installer on the downloaded APK. Without a finished download nothing
     * opens and the stored download is cleared.
     */
    fun installDownloadedVersion(context: Context) {
        val downloadId = PrefsHelper.getDownloadReference(context)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        val apkUri = if (downloadId != 0L) downloadManager?.getUriForDownloadedFile(downloadId) else null
        if (apkUri == null) {
            Logger.log("installDownloadedVersion: no downloaded file")
            PrefsHelper.clearSilentDownload(context)
            return
        }
        val install = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, APK_MIME_TYPE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(install)
    }

    private fun getStatus(context: Context, downloadId: Long): Int? {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            ?: return null
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val column = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (column >= 0) return cursor.getInt(column)
            }
        }
        return null
    }

    companion object {
        const val DOWNLOADS_PACKAGE = "com.android.providers.downloads"
        const val SILENT_DOWNLOAD_ACTION = "com.veldevia.driverbox.silent_download"
        const val APK_MIME_TYPE = "application/vnd.android.package-archive"
    }
}
