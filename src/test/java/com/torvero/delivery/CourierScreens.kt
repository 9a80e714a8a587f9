package com.torvero.delivery

import android.os.Looper
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until what() holds (the backend answers on other threads). */
fun waitFor(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!what()) {
        check(System.currentTimeMillis() < end) { "timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** What the startup flow leaves before a driver screen opens: the driver, the settings, the rides service. */
fun startedApp() {
    DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
    DataManager.getInstance().setSystemSetting(SystemSettings())
    GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
}
