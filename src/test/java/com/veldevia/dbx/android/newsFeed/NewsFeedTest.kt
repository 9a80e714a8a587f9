/*
 * Robolectric tests of the news feed, with Braze content cards added to the session's backend
 * before the app starts. mainScreen runs AutoLoginActivity, captures the activity it starts, binds
 * the rides service and builds MainActivity from that intent. One test opens the feed through the
 * drawer view model and reads the card texts from the ContentCardsFragment's list. The other opens
 * the drawer and waits for the unviewed-card badge.
 */
package com.veldevia.dbx.android.newsFeed

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BrazePaths
import com.braze.ui.contentcards.ContentCardsFragment
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx_lib.features.login.AutoLoginActivity
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import testing.assertFirstLineBelowActionBar

/** The news feed: the Braze content cards the stand-in sends, reached after the startup sync. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    /**
     * Location is granted in the field initializer, before any activity of the test is built.
     */
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
    private val braze = session.backend.part(BrazePaths::class.java)

    @After
    fun tearDown() {
        session.stop()
        // Clears the global Koin context the app started; startKoin throws if a context is already
        // running, so the next test's app could not start its own.
        stopKoin()
    }

    /**
     * Tries up to 400 times, 25 ms apart (about 10 s plus idle time), idling the main looper each
     * pass; on timeout it throws an AssertionError that names what it waited for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The saved session's startup (which sets the driver as the Braze user), then the main screen it opens. */
    private fun mainScreen(): MainActivity {
        Robolectric.buildActivity(AutoLoginActivity::class.java, AutoLoginActivity.createIntent(session.app, 1)).setup()
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue, so the lambda keeps it in next
        // the first time it appears.
        waitFor("the main screen") { shadowOf(session.app).nextStartedActivity?.also { next = it } != null }
        // The rides service is bound before MainActivity is set up.
        session.bindRidesService()
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun inboxShowsTheCardsSent() {
        braze.addCard("Airport queue", "The airport queue opens at 6", "https://news.example/airport", false)
        val main = mainScreen()
        main.drawerViewModel.handleDrawerItemSelected(DrawerNavigationItem.Type.NEWS_FEED)
        var next: Intent? = null
        waitFor("the news feed") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        val screen = Robolectric.buildActivity(NewsFeedActivity::class.java, next).setup().get()
        var titles = emptyList<String>()
        waitFor("the card in the feed") {
            // takeIf skips the fragment until its view exists; reading the recycler before then
            // would fail.
            val list = screen.supportFragmentManager.fragments.filterIsInstance<ContentCardsFragment>().firstOrNull()
                ?.takeIf { it.view != null }?.contentCardsRecyclerView
            titles = list?.apply {
                // The RecyclerView creates no child views until it is measured and laid out. An
                // exact 1080×1920 pass gives textsOf the card views to read.
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }?.let { textsOf(it) }.orEmpty()
            "Airport queue" in titles
        }
        // The description comes from the same titles list that the wait collected.
        assertTrue("The airport queue opens at 6" in titles)
        assertFirstLineBelowActionBar(screen) // the first card shows under the bar
    }

    @Test
    fun inboxBadgeCountsTheUnviewedCards() {
        braze.addCard("Seen", "Already read", "https://news.example/seen", true)
        braze.addCard("New", "Not read yet", "https://news.example/new", false)
        braze.addCard("Newer", "Not read either", "https://news.example/newer", false)
        val main = mainScreen()
        main.drawerViewModel.onDrawerOpened()
        // Three cards are added, two of them with false as the last argument, and the badge is
        // expected to count 2.
        waitFor("the inbox badge") { main.drawerViewModel.newsFeedBadgeCount.value == 2 }
        assertEquals(2, main.drawerViewModel.newsFeedBadgeCount.value)
    }

    /**
     * Walks the view tree depth-first in child order, collecting each TextView's text; any other
     * leaf view adds nothing.
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
