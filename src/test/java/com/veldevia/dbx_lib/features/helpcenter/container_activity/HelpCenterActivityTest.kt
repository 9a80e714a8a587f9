package com.veldevia.dbx_lib.features.helpcenter.container_activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTextsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import testing.DriverSession
import unnamed.MediaRepository2

/** Job 44: the help center opens on the FAQ tree the backend serves, then a category, a subcategory and an article. */
@RunWith(RobolectricTestRunner::class)
class HelpCenterActivityTest {
    private val session = DriverSession().also {
        // Where the startup sequence leaves the app before its screens open.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun tearDown() = session.stop()

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits for the background load and the main thread until [text] shows, then taps the row holding it. */
    private fun tap(root: () -> View, text: String) {
        var view: View? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            root().let { it.measure(1080, 1920); it.layout(0, 0, 1080, 1920) }
            view = find(root(), text)
            if (view != null) break
            Thread.sleep(50)
        }
        assertNotNull("'$text' shown", view)
        var row: View = view!!
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun treeFromTheBackendLeadsToAnArticle() {
        // The media service's texts for the tree's keys, where the startup's media step keeps them.
        session.app.getSharedPreferences("media_texts", 0).edit().putString("texts", com.google.gson.Gson().toJson(mapOf(
            "driver.help_center.rides" to "Rides", "driver.help_center.rides.payments" to "Payments",
            "driver.help_center.rides.payments.cash" to "How is cash paid?"))).commit()
        // The app's media repository as a started app has it, with those texts read back.
        GlobalContext.get().declare(MediaTextsRepository(session.app),
            secondaryTypes = listOf(MediaRepository::class, MediaRepository2::class), allowOverride = true)
        val activity = Robolectric.buildActivity(HelpCenterActivity::class.java,
            HelpCenterActivity.newIntent(session.app, "")).setup().get()
        val container = { activity.findViewById<View>(R.id.helpCenterContainer) }

        tap(container, "Rides")
        tap(container, "Payments")
        tap(container, "How is cash paid?")

        for (i in 0 until 20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val question = activity.findViewById<TextView>(R.id.textQuestionText)
        assertEquals("How is cash paid?", question.text.toString())
    }
}
