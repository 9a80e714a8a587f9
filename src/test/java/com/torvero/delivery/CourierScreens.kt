package com.torvero.delivery

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingListener
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingRepository
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.core.Observable
import com.veldevia.dbx_lib.model.SystemSettings
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import unnamed.CountdownTimer
import unnamed.DriverNotMovingSharedPref
import unnamed.DriverStatus
import unnamed.DriverStatusEvent
import unnamed.HeartBeatController
import unnamed.HeartBeatParams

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
    driverScreenBase()
}

/**
 * The definitions every driver screen's base (BaseDriverActivity, TripActivity) resolves and that part "main"
 * is writing in its branch; idle ones until that branch is merged.
 */
private fun driverScreenBase() = loadKoinModules(module {
    single<CountdownTimer> {
        object : CountdownTimer {
            override fun setListener(listener: CountdownTimer.Listener?) {}
            override fun start() {}
            override fun isRunning() = false
            override fun pause() {}
            override fun cancel() {}
        }
    }
    single<HeartBeatController> {
        object : HeartBeatController {
            override fun start(heartBeatParams: HeartBeatParams) {}
            override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<DriverStatusEvent?>) {}
            override fun getHeartBeatStatus() = DriverStatus(Driver.DriverStatus.Free, null)
            override fun stop() {}
            override fun release() {}
        }
    }
    single { DriverNotMovingSharedPref(get()) }
    single<DriverNotMovingListener> {
        object : DriverNotMovingListener {
            override fun onEtaUpdated(eta: EstimatedTimeArrival) {}
            override fun onOrderUpdated(order: Order) {}
            override fun observeNotificationType() = Observable.never<DriverNotMovingRepository.DriverNotMovingNotificationType>()
        }
    }
})
