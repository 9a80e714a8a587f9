package com.veldevia.dbx_lib.features.login

import android.content.Intent
import android.os.Looper
import com.veldevia.dbx_lib.model.DataManager
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession

/** A saved session: AutoLogin refreshes the tokens, runs the startup sync against the stand-in and hands over. */
@RunWith(RobolectricTestRunner::class)
class AutoLoginActivityTest {
    private val session = DriverSession()

    @After
    fun tearDown() {
        session.stop()
        stopKoin() // the app's Koin, so a later test with a plain Application can start its own
    }

    private fun nextScreen(): Intent? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(session.app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun savedSessionSyncsAndOpensMainScreen() {
        Robolectric.buildActivity(AutoLoginActivity::class.java, AutoLoginActivity.createIntent(session.app, 1)).setup()
        val next = nextScreen()
        assertEquals("com.veldevia.dbx.android.activities.MainActivity", next?.component?.className)
        // The region's settings came from the stand-in's sync.
        assertEquals(3, DataManager.getInstance().systemSetting.regionID)
        // The assets it fetched are stored (AssetsSaver), so the next start reads them from storage.
        assertTrue(StartupFlowManager.instance.isAssetsLoaded())
    }
}
