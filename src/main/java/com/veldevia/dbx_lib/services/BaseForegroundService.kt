/*
 * Starts and stops foreground services so that a stop request arriving before the service reaches
 * the foreground is not lost. The static startForegroundService records a pending start for each
 * service class name and picks the start call by platform level and process importance.
 * stopForegroundService defers the stop while that start is pending. Each service promotes itself
 * in onCreate and onStartCommand, and onServiceCreated then clears the pending start and carries
 * out any deferred stop.
 */
package com.veldevia.dbx_lib.services

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Process
import java.util.concurrent.ConcurrentHashMap
import org.koin.android.ext.android.inject
import androidx.core.app.ServiceCompat as ForegroundServiceStarter
import androidx.core.content.ContextCompat as ContextColors
import androidx.lifecycle.LifecycleService as BaseService
import unnamed.DBXVerifyRunInForegroundHelper
import unnamed.Logger
import unnamed.NotificationController

internal abstract class BaseForegroundService : BaseService() {

    private val notifier: NotificationController by inject()

    companion object {
        /** HashMap key is service class name */
        private val pendingStarts = ConcurrentHashMap<String, Boolean>()
        // True when a stop was requested while the start was still pending; each new start request
        // clears it.
        private val pendingStops = ConcurrentHashMap<String, Boolean>()

        private fun isPendingStart(clsName: String) =
            pendingStarts[clsName] ?: false

        private fun putPendingStart(clsName: String, flag: Boolean) {
            pendingStarts[clsName] = flag
        }

        private fun putPendingStop(clsName: String, shouldStop: Boolean) {
            pendingStops[clsName] = shouldStop
        }

        private fun hasPendingStop(clsName: String) =
            pendingStops[clsName] ?: false

        @JvmStatic
        @Synchronized
        fun startForegroundService(context: Context, intent: Intent) {
            Logger.logFormatted("startForegroundService: {}", intent)

            // Without an explicit component there is no class name to track, so the request is
            // dropped without starting anything.
            val clsName = intent.component?.className ?: return
            putPendingStart(clsName, true)
            putPendingStop(clsName, false)

            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = activityManager.runningAppProcesses
            // Finds this app's own process entry; a null list or no match leads to the outer else
            // branch.
            val processInfo = processes?.firstOrNull {
                it.pid == Process.myPid()
            }

            Logger.logFormatted("process importance is : {}", processInfo?.importance)

            if (processInfo != null) {
                // On Android 14 and later the start is attempted only when the helper allows it;
                // otherwise the pending flag is cleared so a later stop runs directly instead of
                // waiting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (DBXVerifyRunInForegroundHelper.canRunInForeground(context)) {
                        context.startForegroundService(intent)
                    } else {
                        putPendingStart(clsName, false)
                    }
                } else {
                    // A lower importance value means more important, so a foreground or
                    // foreground-service process gets a plain startService, while a background
                    // process on Android O through 13 needs startForegroundService.
                    if (processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Process is in the foreground (or the platform is older than O),
                        // so a regular service start is allowed.
                        Logger.logFormatted("Starting service as regular: {}", intent)
                        context.startService(intent)
                    } else {
                        context.startForegroundService(intent)
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (DBXVerifyRunInForegroundHelper.canRunInForeground(context)) {
                        context.startForegroundService(intent)
                    } else {
                        putPendingStart(clsName, false)
                    }
                } else {
                    // With no process entry, the androidx compat start uses startService below O
                    // and startForegroundService from O on.
                    ContextColors.startForegroundService(context, intent)
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun stopForegroundService(context: Context, cls: Class<out Service>) {
            Logger.logFormatted("stopForegroundService: {}", cls)

            val clsName = cls.name
            // The service may not have called startForeground yet, so the stop is recorded and
            // carried out later in onServiceCreated.
            if (isPendingStart(clsName)) {
                putPendingStop(clsName, true)
                Logger.log("There is pending service start, wait until started")
            } else {
                context.stopService(Intent(context, cls))
            }
        }
    }

    /**
     * Runs only after the service has reached the foreground, and its return value becomes
     * onStartCommand's.
     */
    protected abstract fun handleStartCommand(intent: Intent?, flags: Int, startId: Int): Int

    protected fun stopSelfForeground() {
        Logger.logFormatted("stopSelfForeground, {}", this)
        stopForegroundService(this, this.javaClass)
    }

    override fun onCreate() {
        super.onCreate()

        Logger.logFormatted("onCreate, {}", this)

        tryStartForeground()
    }

    override fun onStartCommand(intent: Intent?, startflags: Int, startId: Int): Int {
        super.onStartCommand(intent, startflags, startId)
        // When foreground running is not allowed, the command is ignored and the service is not
        // recreated after being killed.
        if (!DBXVerifyRunInForegroundHelper.canRunInForeground(this)) return START_NOT_STICKY
        Logger.logFormatted("onStartCommand, intent={}, flags={}, startId={}", intent, startflags, startId)

        return if (tryStartForeground())
            handleStartCommand(intent, startflags, startId)
        else
            START_NOT_STICKY
    }

    /**
     * Returns true only when the helper allows foreground running and startForeground succeeded;
     * on success it also settles the pending flags.
     */
    protected fun tryStartForeground(): Boolean {
        if (!DBXVerifyRunInForegroundHelper.canRunInForeground(this)) {
            return false
        }
        val started = setAsForeground()

        if (started) {
            onServiceCreated(this)
        }
        return started
    }

    @Synchronized
    fun onServiceCreated(service: Service) {
        Logger.log("onServiceCreated called")
        val clsName = this::class.java.name
        putPendingStart(clsName, false)
        if (hasPendingStop(clsName)) {
            Logger.log("there was pending stop service, stopping now")
            putPendingStop(clsName, false)
            service.stopSelf()
        }
    }

    private fun setAsForeground(): Boolean {
        Logger.logFormatted("setAsForeground, {}", this)

        return try {
            // Promotes the service with the controller's notification under the fixed id 2304,
            // declaring the location foreground service type.
            ForegroundServiceStarter.startForeground(
                this, 2304, notifier.createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
            true
        } catch (ex: Exception) {
            Logger.logFormatted("setAsForeground failed, {}", ex)
            // On failure the pending start is cleared and the service stops itself, so no stop is
            // left deferred.
            putPendingStart(this::class.java.name, false)
            stopSelf()
            false
        }
    }
}
