package com.veldevia.dbx_lib.features.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.ContactUsActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx_lib.model.Environment
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log in with phone and code against the backend stand-in, as the sign-up screen opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = ApplicationProvider.getApplicationContext<GetTaxiDriverBoxApp>()
    private val backend = BackendStandIn.start()
    private val phone = "0500000009"

    init {
        // A new process: no startup step has completed yet (otherwise the startup takes an earlier test's driver).
        StartupFlowManager.instance.reset()
    }

    @After
    fun stop() {
        backend.stop()
        stopKoin() // the app's Koin, so a later test with a plain Application can start its own
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun dialog(screen: LoginActivity) =
        screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?

    /** Taps a view as the driver does: it is shown, with a size and, where given, the text it shows. */
    private fun tap(view: View, text: String? = null) {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("$view not shown", view.isShown && view.width > 0 && view.height > 0)
        text?.let { assertEquals(it, (view as TextView).text.toString()) }
        view.performClick()
    }

    private fun loginButton(screen: LoginActivity) =
        screen.findViewById<View>(R.id.loginButton).findViewById<View>(R.id.customLoadingButton)

    private fun open(): LoginActivity {
        app.getSharedPreferences(Environment.DRIVER_BOX_SERVER_PREFS, 0).edit()
            .putString(Environment.SERVER_NAME, "CUSTOM").putString(Environment.SERVER_URL, backend.url()).commit()
        return Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntent(app)).setup().get()
    }

    /** Opens the screen (a fresh install: no server text loaded), types the phone, confirms it and waits for the code screen. */
    private fun phoneConfirmed(): LoginActivity {
        val screen = open()
        screen.findViewById<EditText>(R.id.loginInput).setText(phone)
        tap(loginButton(screen), "Next")
        waitFor { dialog(screen)?.view != null }
        assertEquals("Is this your phone number?", dialog(screen)!!.requireView().findViewById<TextView>(R.id.dbx_dialog_title).text.toString())
        tap(dialog(screen)!!.requireView().findViewById(R.id.dbx_dialog_positive), "Yes")
        waitFor { backend.loginCode(phone) != null && screen.findViewById<View>(R.id.codeVerificationBody).visibility == View.VISIBLE }
        return screen
    }

    private fun enterCode(screen: LoginActivity, code: String) {
        screen.findViewById<EditText>(R.id.verificationInput).setText(code)
        tap(loginButton(screen), "Log in")
    }

    @Test
    fun phoneAndCodeLogInAndOpenTheMainScreen() {
        val screen = phoneConfirmed()
        enterCode(screen, backend.loginCode(phone)!!)
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals("com.veldevia.dbx.android.activities.MainActivity", next?.component?.className)
        assertEquals(DriverLoginSavedState.LOGGED_IN.code,
            app.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", 0).getInt("SHARED_PREFERENCES_IS_LOGGED_IN", -1))
    }

    @Test
    fun wrongCodeIsRefusedWithTheMessage() {
        val screen = phoneConfirmed()
        val code = backend.loginCode(phone)!!
        enterCode(screen, if (code == "1111") "2222" else "1111")
        waitFor { dialog(screen) != null }
        assertEquals("Wrong code", dialog(screen)!!.requireView().findViewById<TextView>(R.id.dbx_dialog_message).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        // The code sent stays good for another try.
        assertEquals(code, backend.loginCode(phone))
    }

    @Test
    fun contactUsBeforeLoginDialsCustomerCare() {
        tap(open().findViewById(R.id.action_contact_us), "Contact us")
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ContactUsActivity::class.java.name, next!!.component!!.className)
        // The contact screen, opened with the intent the login screen sent: it shows its fragment with the extras.
        // (A driver screen: on a phone that has granted location and overlay, as drivers' phones have.)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Its rows with their texts (region 3 shows no e-mail row): customer care's number, the portal, the version.
        val number = contact.findViewById<TextView>(R.id.tv_fcu_costumer_care_number)
        listOf(number, contact.findViewById(R.id.driver_portal_button), contact.findViewById<TextView>(R.id.tv_fcu_app_version))
            .forEach { assertTrue("$it", it.isShown && it.height > 0 && it.text.isNotBlank()) }
        tap(contact.findViewById(R.id.ib_fcu_customer_care_call))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:${number.text}", dial.data.toString())
    }

    @Test
    fun theResendCountdownShowsItsTime() {
        val screen = phoneConfirmed()
        // The code's time (the stand-in's code_ttl, 60 s) counts down under the code field, its time filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val noCode = screen.findViewById<TextView>(R.id.noCodeText)
        assertTrue(noCode.isShown)
        assertTrue(noCode.text.toString(), Regex("No code\\? .* in 0:5\\d").matches(noCode.text))
    }

    @Test
    fun codeResentBySmsLogsIn() {
        val screen = phoneConfirmed()
        val first = backend.loginCode(phone)
        // The resend link offers itself once the code's time (the stand-in's code_ttl) has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        tap(screen.findViewById(R.id.noCodeText), "Send the code again")
        waitFor { (screen.supportFragmentManager.findFragmentByTag("ACTIONS_TAG")?.view as RecyclerView?)?.childCount == 2 }
        val options = screen.supportFragmentManager.findFragmentByTag("ACTIONS_TAG")!!.requireView() as RecyclerView
        assertEquals(listOf("By SMS", "By a call"), (0..1).map {
            options.getChildAt(it).findViewById<TextView>(R.id.tv_quick_action_title).let { title -> assertTrue(title.isShown); title.text.toString() } })
        tap(options.getChildAt(0))
        waitFor { backend.loginCode(phone) != first }
        enterCode(screen, backend.loginCode(phone)!!)
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals("com.veldevia.dbx.android.activities.MainActivity", next?.component?.className)
    }
}
