/*
 * Checks the deposit balance screen after two deliveries paid in cash at the door, at 42.5 and
 * 17.25, which makes 59.75 held. deposit presses the loading button, idles the looper so the
 * confirm dialog exists, confirms it, and waits for a six-digit ATM code. A further press of the
 * same button opens the transactions list. In the expiry test, the main looper clock is advanced
 * so the code expires, and a second deposit must bring a different code.
 */
package com.torvero.delivery.sideMenu

import android.Manifest
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import backend.CourierPaths
import com.torvero.delivery.driverActions.deliveredPaidInCash
import com.torvero.delivery.sideMenu.depositBalance.ui.DepositBalanceActivity
import com.torvero.delivery.startedApp
import com.torvero.delivery.waitFor
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import testing.shownTexts

/**
 * The cash held (deliveries paid in cash at the door, each at its price), a deposit confirmed, its ATM code,
 * the transactions; an expired code gives way to a new one.
 */
@RunWith(RobolectricTestRunner::class)
class DepositBalanceTest {
    /**
     * Runs again for each test, so both deliveries are assigned, driven and paid in cash before
     * every test; the rides service is bound before any delivery runs.
     */
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(it.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        startedApp()
        it.bindRidesService()
        // Two deliveries the dispatcher priced differently, each paid in cash at the door.
        listOf(42.5, 17.25).forEach { price -> deliveredPaidInCash(it.backend.part(CourierPaths::class.java), price) }
    }

    @After
    fun stop() = session.stop()

    private fun open(): DepositBalanceActivity {
        val intent = DepositBalanceActivity.createDepositBalanceIntent(session.app)
        return Robolectric.buildActivity(DepositBalanceActivity::class.java, intent).setup().get()
    }

    private fun deposit(screen: DepositBalanceActivity) {
        screen.findViewById<android.view.View>(com.veldevia.dbx.android.R.id.customLoadingButton).performClick()
        // Idles the looper so the confirm dialog is shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The ATM code shows as exactly six digits.
        waitFor { screen.mainLayoutCode().matches(Regex("\\d{6}")) }
    }

    private fun DepositBalanceActivity.mainLayoutCode() =
        findViewById<android.widget.TextView>(com.veldevia.dbx.android.R.id.code).text.toString()

    @Test
    fun depositShowsAtmCodeThenTransactions() {
        val screen = open()
        val amount = screen.findViewById<android.widget.TextView>(com.veldevia.dbx.android.R.id.balanceErrorMsg)
        // 42.5 + 17.25 = 59.75, the cash of both deliveries.
        waitFor { amount.text.contains("59.75") }
        assertTrue(screen.findViewById<android.view.View>(com.veldevia.dbx.android.R.id.button).isEnabled)

        deposit(screen)
        screen.findViewById<android.view.View>(com.veldevia.dbx.android.R.id.customLoadingButton).performClick()
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(com.veldevia.dbx.android.R.id.transactionContainer)
        // Three entries are expected; the deposit entry must show the full 59.75.
        waitFor { list.adapter?.itemCount == 3 }
        // The deposit is the cash of both deliveries.
        assertTrue(shownTexts(list).toString(), shownTexts(list).any { it.contains("59.75") })
        assertEquals("Transactions", screen.findViewById<androidx.appcompat.widget.Toolbar>(com.veldevia.dbx.android.R.id.toolbar).title)
    }

    @Test
    fun expiredCodeOffersANewOne() {
        val screen = open()
        waitFor { screen.findViewById<android.widget.TextView>(com.veldevia.dbx.android.R.id.balanceErrorMsg).text.contains("59.75") }
        deposit(screen)
        val first = screen.mainLayoutCode()
        // Moving the looper clock 301 seconds ahead runs any pending delayed work, after which the
        // error view must be visible and the warning must end in "expired".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        val warning = screen.findViewById<android.widget.TextView>(com.veldevia.dbx.android.R.id.warning)
        val error = screen.findViewById<android.view.View>(com.veldevia.dbx.android.R.id.error)
        assertEquals(android.view.View.VISIBLE, error.visibility)
        assertTrue(warning.text.endsWith("expired"))
        deposit(screen)
        // A new deposit hides the error and shows a code different from the expired one.
        waitFor { error.visibility == android.view.View.GONE && screen.mainLayoutCode() != first }
    }
}
