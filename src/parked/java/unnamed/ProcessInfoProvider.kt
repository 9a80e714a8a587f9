/*
 * Finds the current process name from the newest available platform API, then from G52.a(), then
 * falls back to an empty string. getSameUidProcesses asks ActivityManager for running processes,
 * keeps those with the app's uid, and marks as default the one named like
 * applicationInfo.processName. getCurrentProcess picks the entry with this pid, or builds one from
 * the name when the list lacks it.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessInfoProvider {
    fun getCurrentProcessName(): String {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 33) {
            return Process.myProcessName()
        }
        if (sdkInt >= 28) {
            val processName = Application.getProcessName()
            // getProcessName can return null here, so the code falls through to G52 instead of
            // returning it.
            if (processName != null) {
                return processName
            }
        }
        return G52.a() ?: ""
    }

    fun getSameUidProcesses(context: Context): List<x52> {
        val uid = context.applicationInfo.uid
        val packageName = context.applicationInfo.processName

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        return (activityManager?.runningAppProcesses ?: emptyList())
            .filterNotNull()
            .filter { it.uid == uid }
            .map { runningAppProcessInfo ->
                x52(
                    runningAppProcessInfo.processName,
                    runningAppProcessInfo.pid,
                    runningAppProcessInfo.importance,
                    runningAppProcessInfo.processName == packageName
                )
            }
    }

    fun getCurrentProcess(context: Context): x52 {
        val currentPid = Process.myPid()

        val sameUidProcesses = getSameUidProcesses(context)

        // The fallback record carries importance 0 and isDefaultProcess false, even when this is
        // the main process.
        return sameUidProcesses.firstOrNull { it.b() == currentPid }
            ?: createProcessInfo(
                processName = getCurrentProcessName(),
                pid = currentPid
            )
    }

    private fun createProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): x52 {
        return x52(
            processName,
            pid,
            importance,
            isDefaultProcess
        )
    }
}
