package com.veldevia.dbx.android.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;
import unnamed.DependencyDefinitions;
import unnamed.DownloadHandler;

/**
 * Broadcast receiver for when a download
 * of a downloadable file is complete.
 */
public class DownloadCompleteNotificationReceiver extends BroadcastReceiver {

    public DownloadHandler downloadHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resolved here, not at construction: the system may build a manifest receiver before the application's graph.
        downloadHandler = DependencyDefinitions.resolveFromRoot(DownloadHandler.class);
        Logger.log("Download complete received");
        // -1 stands for a broadcast without a download id, and it is still passed on to the
        // handler.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The application context outlives this onReceive call, unlike the receiver's context.
        downloadHandler.handleDownloadComplete(context.getApplicationContext(), id);
    }
}
