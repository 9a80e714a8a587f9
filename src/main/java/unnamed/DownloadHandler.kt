/*
 * Starts a hidden DownloadManager download of an update and follows it up. download enqueues the
 * request and stores its id through PrefsHelper. handleDownloadComplete receives the id of a
 * finished download and acts only when it matches that stored id.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/** Downloads a new app version from a link in the background. */
interface DownloadHandler {
    fun download(context: Context, url: String?)

    /** The system reports a finished download: the stored one is looked up and announced. */
    fun handleDownloadComplete(context: Context, downloadId: Long)
}

class SilentDownloadManager : DownloadHandler {

    override fun download(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            Logger.log("silent download: no link")
            return
        }
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "update.apk")
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = manager.enqueue(request)
        Logger.logFormatted("silent download {} started as {}", url, id)
        PrefsHelper.setDownloadReference(context, id)
    }

    override fun handleDownloadComplete(context: Context, downloadId: Long) {
        // Other downloads' completions are ignored. For the stored one, DownloadManagerHelper
        // checks its status and then announces or clears it.
        if (downloadId == PrefsHelper.getDownloadReference(context)) {
            DownloadManagerHelper().checkPendingDownload(context)
        }
    }
}
