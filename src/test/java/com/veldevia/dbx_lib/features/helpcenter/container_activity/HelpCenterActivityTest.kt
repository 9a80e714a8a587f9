package com.veldevia.dbx_lib.features.helpcenter.container_activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldevia.dbx.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import testing.shownTexts
import testing.tapDrawerRow
import testing.waitFor

/**
 * From the drawer's help center row after the saved session's startup: the FAQ tree the stand-in serves (its
 * titles the media service's texts) leads to an article, and back shows each list again.
 */
@RunWith(RobolectricTestRunner::class)
class HelpCenterActivityTest {
    private val session = DriverSession()

    @After
    fun tearDown() {
        session.stop()
        stopKoin()
    }

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits until [text] shows, then taps the row holding it. */
    private fun tap(activity: HelpCenterActivity, text: String) {
        waitFor("'$text' shown") { text in activity.window.decorView.shownTexts() }
        var row: View = find(activity.window.decorView, text)!!
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun treeFromTheBackendLeadsToAnArticleAndBack() {
        val activity = Robolectric.buildActivity(HelpCenterActivity::class.java, session.startMainScreen().get().tapDrawerRow("Help center")).setup().get()
        tap(activity, "Rides")
        tap(activity, "Payments")
        tap(activity, "How is cash paid?")
        waitFor("the article") { activity.findViewById<TextView>(R.id.textQuestionText)?.text.toString() == "How is cash paid?" }

        // Back from the article, then from the questions: each list shows its rows again.
        activity.onBackPressed()
        waitFor("the questions again") { activity.window.decorView.shownTexts().containsAll(listOf("How is cash paid?", "How is a card paid?")) }
        activity.onBackPressed()
        waitFor("the subcategories again") { activity.window.decorView.shownTexts().containsAll(listOf("Payments", "Cancellations")) }
        assertEquals(false, activity.isFinishing)
    }
}
