package com.veldevia.dbx.android.activities.legalcategories

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.legal.LegalPageActivity
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.DriverSharedPrefsModel

/** The legal categories open the page of the one chosen, at the link the server gave at login. */
@RunWith(RobolectricTestRunner::class)
class LegalCategoriesActivityTest {
    private val session = DriverSession().also {
        // Where the startup sequence leaves the app before its screens open.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun termsOpenTheServersTermsPage() {
        // A link the app takes for a URL (Patterns.WEB_URL wants a dotted host or an address).
        val base = session.backend.url().replace("localhost", "127.0.0.1")
        val terms = base + "legal/terms"
        // As the login screens keep the links the server sends.
        GlobalContext.get().get<DriverSharedPrefsModel>().saveLegalLinks(terms, base + "legal/privacy")

        val activity = Robolectric.buildActivity(LegalCategoriesActivity::class.java,
            Intent(session.app, LegalCategoriesActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.containerTermsAndConditions).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LegalPageActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(LegalPageActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(terms, shadowOf(page.findViewById<WebView>(R.id.legalContentWebView)).lastLoadedUrl)
    }

    @Test
    fun aPageThatFailsToLoadKeepsTheErrorShown() {
        val missing = session.backend.url().replace("localhost", "127.0.0.1") + "legal/missing"
        val page = Robolectric.buildActivity(LegalPageActivity::class.java,
            LegalPageActivity.createIntent(session.app, "Terms", missing)).setup().get()
        val web = page.findViewById<WebView>(R.id.legalContentWebView)
        // As the WebView reports a page it can't reach: the error, then the finished (error) page.
        shadowOf(web).webViewClient.onReceivedError(web, null, null)
        shadowOf(web).webViewClient.onPageFinished(web, missing)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.errorFrame).visibility)
    }
}
