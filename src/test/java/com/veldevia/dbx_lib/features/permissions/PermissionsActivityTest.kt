/*
 * Robolectric tests walk the permissions screen through its steps. Each test opens the screen with
 * location and notifications denied, taps the primary button and feeds back a permission answer.
 * It then checks the title, the button label, the started intent or the result code. The main
 * looper is idled after each step, so work the screen posts reaches the views before they are
 * read. Koin is stopped after every test, so the next one builds its own graph.
 */
package com.veldevia.dbx_lib.features.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The permissions screen, opened by its own intent (nothing in the tree opens it) with location not granted.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val location = Manifest.permission.ACCESS_FINE_LOCATION

    @After
    fun stop() = stopKoin()

    private fun open(): PermissionsActivity {
        // Both are denied, so the screen starts at the location step and still has the
        // notifications step left once location is granted.
        shadowOf(app).denyPermissions(location, Manifest.permission.POST_NOTIFICATIONS)
        val screen = Robolectric.buildActivity(PermissionsActivity::class.java, PermissionsActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun PermissionsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The primary button, past the view model's 100 ms double-tap window of an earlier tap. */
    private fun PermissionsActivity.tapPrimary() {
        // 150 ms clears the 100 ms window with 50 ms to spare.
        Thread.sleep(150)
        findViewById<View>(R.id.btn_action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PermissionsActivity.answer(grantResult: Int) {
        onRequestPermissionsResult(1, arrayOf(location), intArrayOf(grantResult))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantingLocationMovesOnToNotifications() {
        val screen = open()
        assertEquals("Allow location", screen.text(R.id.txt_title))
        screen.tapPrimary()
        // The tap asks for location alone, read back from the shadow's last permission request.
        assertEquals(listOf(location), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        // Granted in the shadow first, so a permission check made while the answer is handled
        // finds it granted.
        shadowOf(app).grantPermissions(location)
        screen.answer(PackageManager.PERMISSION_GRANTED)
        assertEquals("Allow notifications", screen.text(R.id.txt_title))
    }

    @Test
    fun aPermanentlyDeniedPermissionOpensAppSettings() {
        val screen = open()
        screen.tapPrimary()
        // Denied with no rationale to show: the system will not ask again.
        screen.answer(PackageManager.PERMISSION_DENIED)
        assertEquals("Open settings", screen.text(R.id.btn_action))

        // The same button now opens this app's system details page instead of asking again.
        screen.tapPrimary()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun backLeavesWithResult102() {
        val screen = open()
        screen.onBackPressed()
        assertEquals(102, shadowOf(screen).resultCode)
    }
}
