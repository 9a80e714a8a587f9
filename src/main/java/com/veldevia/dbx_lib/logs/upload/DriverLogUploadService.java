/*
 * Runs as an IntentService, so each intent is handled on a worker thread. It first rolls over the
 * app's log appender, then lists the .gz files in the log directory and passes each one to the
 * resolved uploader. Along with each file it passes whether zip4j recognises that file as a valid
 * zip archive. When no uploader could be resolved, nothing is uploaded and the application is told
 * instead.
 */
package com.veldevia.dbx_lib.logs.upload;

import android.app.IntentService;
import android.content.Intent;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import unnamed.ApiProtocol;
import unnamed.DependencyDefinitions;
import unnamed.LogConfigurator;
import unnamed.AppLogger;
import net.lingala.zip4j.ZipFile;

public class DriverLogUploadService extends IntentService {

    public ApiProtocol uploader;

    public DriverLogUploadService() {
        super(DriverLogUploadService.class.getName());
        // Resolved once, when the service is constructed; a null result sends every intent to the
        // missing-uploader branch.
        uploader = DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onHandleIntent(Intent intent) {
        AppLogger.log("onHandleIntent, intent - {}", intent);
        if (uploader != null) {
            LogConfigurator.rolloverAppender(LogConfigurator.appenderName);
            File[] allLogs = new File(LogConfigurator.getLogDirectory(this)).listFiles((File dir, String name) -> isGzipFile(dir, name));
            // listFiles returns null when the directory is missing or cannot be read, so the loop
            // is skipped.
            if (allLogs != null) {
                for (File logFile : allLogs) {
                    boolean isFileUnzipped = false;
                    try {
                        ZipFile zipFile = new ZipFile(logFile);
                        // Any exception from zip4j leaves the flag false, and the file is still
                        // uploaded.
                        isFileUnzipped = zipFile.isValidZipFile();
                    } catch (Exception e1) {
                        // ignore
                    }
                    uploader.uploadLog(logFile, isFileUnzipped);
                }
            }
        } else {
            ((GetTaxiDriverBoxApp) getApplication()).reportMissingRetrofit();
        }
    }

    public static boolean isGzipFile(File dir, String name) {
        int index = name.lastIndexOf('.');
        // index > 0 rejects names starting with the dot: ".gz" gives 0 and false, "app.log.gz"
        // gives ".gz" and true, and "app.gz.tmp" gives ".tmp" and false. The match is
        // case-sensitive.
        if (index > 0) {
            String substring = name.substring(index);
            return ".gz".equals(substring);
        }
        return false;
    }

}
