package com.veldevia.dbx.android.activities

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.location.Location
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.AccountPaths
import backend.DestinationPaths
import backend.MainScreenPaths
import com.google.gson.Gson
import com.veldevia.dbx_lib.features.boostPromotions.view.BoostPromotionsForecastActivity
import com.veldevia.dbx_lib.features.location.DefaultLocationTracker
import com.veldevia.dbx_lib.features.location.ILocationTracker
import org.koin.core.context.GlobalContext
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import android.widget.LinearLayout
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import com.veldevia.dbx_lib.features.cbp.view.fragments.CBPNewPromotionsFragment
import com.veldevia.dbx_lib.features.cbp.view.fragments.PromotionDetailsFragment
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsActivity
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsAdapter
import com.veldevia.dbx_lib.model.PromotionsInfo
import com.veldevia.dbx.android.newsFeed.NewsFeedActivity
import com.braze.ui.contentcards.ContentCardsFragment
import com.veldevia.dbx_lib.model.CustomerCareDetails
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.widget.Toolbar
import com.veldevia.dbx_lib.features.media.MediaRepository
import testing.DriverSession
import testing.shownTexts
import testing.assertFirstLineBelowActionBar
import testing.tapDrawerRow
import testing.waitFor
import unnamed.ApiProtocol
import unnamed.FeatureHubRepository
import unnamed.ActivePromotionData
import unnamed.CardContent

/**
 * The drawer's destinations: each opened by a tap on its drawer row, which reads the
 * title the media service gives it; each screen's toolbar reads the title the screen's code gives it.
 */
@RunWith(RobolectricTestRunner::class)
class DestinationsJobsTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DataManager.getInstance().setSystemSetting(SystemSettings().apply {
            setCustomerCareDetails(CustomerCareDetails("+972300000000", "care@example.org", "https://care.example/"))
        })
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }

    @After
    fun tearDown() = session.stop()

    /**
     * Taps the drawer row that reads [title] on the main screen and returns the screen it starts; the feature flags
     * ([flags] turned on at the stand-in) and the media texts are loaded first, as the startup sync loads them.
     */
    private fun openFromDrawer(title: String, vararg flags: String): Intent {
        flags.forEach { session.backend.part(AccountPaths::class.java).setFlag(it, true) }
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()
        GlobalContext.get().get<MediaRepository>().loadMedia(GlobalContext.get().get<ApiProtocol>()).blockingFirst()
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main.tapDrawerRow(title)
    }

    /** The title the screen's toolbar shows. */
    private fun toolbarTitle(screen: android.app.Activity) = screen.findViewById<Toolbar>(R.id.driver_app_toolbar).title.toString()

    @Test
    fun questsOfTheWeekListedAndATappedOneShowsItsBreakdown() {
        val intent = openFromDrawer("Promotions", "is_cbp_enabled")
        assertEquals(CBPActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(CBPActivity::class.java, intent).setup().get()
        assertEquals("Promotions", screen.supportActionBar!!.title)

        var active: List<CBPCardListItem<out CardContent>> = emptyList()
        screen.viewModel.observeActiveCards(screen) { active = it }
        waitFor("the quests") { active.isNotEmpty() }
        // This week's quest only (last week's is past), then the link to the past ones.
        val quests = active.map { it.data }.filterIsInstance<ActivePromotionData>()
        assertEquals(listOf("Weekend rides"), quests.map { it.rewardTitle })
        assertEquals(CBPCardListItem.Type.SHOW_PAST_PROMOTION, active.last().type)

        // The driver taps the quest's card: its details open with the condition breakdown.
        screen.supportFragmentManager.fragments.filterIsInstance<CBPNewPromotionsFragment>().single().openPromotion(quests[0].promotion)
        var breakdown: View? = null
        waitFor("the quest's details") {
            val details = screen.supportFragmentManager.fragments.filterIsInstance<PromotionDetailsFragment>().firstOrNull()?.view
            details?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            details?.layout(0, 0, 1080, 4000)
            breakdown = details?.findViewById(R.id.scheduleView)
            breakdown != null
        }
        // No secondary conditions: the eligibility section stays hidden; the week is one row of days.
        val card = breakdown!!.parent as View
        assertEquals(View.GONE, card.findViewById<View>(R.id.eligibilityView).visibility)
        assertEquals(1, card.findViewById<View>(R.id.scheduleView).findViewById<LinearLayout>(R.id.itemsContainerView).childCount)
        assertFirstLineBelowActionBar(screen) // the quest's name and progress show under the bar
    }

    @Test
    fun contactUsFallsBackToCustomerCareWhileTheChatIsNotStarted() {
        // The chat SDK starts with the startup sync; until then the drawer hands the driver to customer care.
        val intent = openFromDrawer("Contact us")
        assertEquals(ContactUsActivity::class.java.name, intent.component!!.className)
        assertEquals("+972300000000", intent.getStringExtra("PHONE"))
        assertEquals("Contact us", toolbarTitle(Robolectric.buildActivity(ContactUsActivity::class.java, intent).setup().get()))
    }

    @Test
    fun referAPassengerSendsTheInviteOfAFullNumberOnly() {
        val intent = openFromDrawer("Refer a passenger")
        assertEquals(PassengerInviteActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(PassengerInviteActivity::class.java, intent).setup().get()
        assertEquals("Refer a passenger", toolbarTitle(screen))
        val number = screen.findViewById<EditText>(R.id.et_api_phone_number)
        val send = screen.sendButton.binding.customLoadingButton
        // The button reads its label (at a text size of 0 px it was a bare bar).
        assertEquals("Send the invite", send.text.toString())
        assertTrue(send.isShown && send.textSize > 0)

        number.setText("050123") // too short to be a phone number: nothing to send
        assertFalse(send.isEnabled)
        number.setText("+972501234567")
        assertTrue(send.isEnabled)
        send.performClick()

        val backend = session.backend.part(DestinationPaths::class.java)
        waitFor("the invite sent") { backend.invitesOf("+972500000001").isNotEmpty() }
        assertEquals(listOf("+972501234567"), backend.invitesOf("+972500000001").map { it.get("user_phone").asString })
        waitFor("the invite sent dialog") { screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) != null }
    }

    /** The promotions a screen shows once loaded: their names, and the layout of the list's last row. */
    private fun shownPromotions(screen: PromotionsActivity): Pair<List<String>, Int> {
        var adapter: PromotionsAdapter? = null
        waitFor("the promotions") { (screen.recyclerView.adapter as PromotionsAdapter?)?.also { adapter = it } != null }
        return adapter!!.items.filterIsInstance<PromotionsInfo>().map { it.promotionName } to adapter!!.items.last().layout
    }

    @Test
    fun promotionsShowThisWeeksAndNextAndThePastRowOpensTheEndedOnes() {
        // A forecast boost (in two hours) of the driver's segment, for the forecast button.
        val boosts = session.backend.part(MainScreenPaths::class.java)
        val segment = boosts.addSegment(32.0853, 34.7818, 3000.0, "City centre")
        boosts.addBoost(segment, System.currentTimeMillis() + 7_200_000, System.currentTimeMillis() + 10_800_000, "x2")
        DataManager.getInstance().setSystemSetting(
            Gson().fromJson("""{"features":{"is_boost_promotions_enabled":true}}""", SystemSettings::class.java))
        session.backend.part(AccountPaths::class.java).setFlag("boost_forecast_enabled", true)
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()
        (GlobalContext.get().get<ILocationTracker>() as DefaultLocationTracker).updateLocation(
            Location("gps").apply { latitude = 32.0860; longitude = 34.7820 })
        val intent = openFromDrawer("Promotions")
        assertEquals(PromotionsActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(PromotionsActivity::class.java, intent).setup().get()
        // Current, then upcoming, then the row to the past ones (one has ended).
        assertEquals(listOf("Rush hour bonus", "Night shift") to R.layout.item_promotions_past, shownPromotions(screen))

        // This week's promotion shows its period, the rides towards its goal (3 of 8) and that it is not earned yet.
        val list = screen.recyclerView
        fun RecyclerView.row(name: String): View {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_promotion_name)?.text == name }
        }
        val current = list.row("Rush hour bonus").shownTexts()
        assertEquals(listOf("Rush hour bonus", "40 for 8 rides", current[2], "Rides 3/8", current[2], "Not earned yet"), current)
        assertEquals(38, list.row("Rush hour bonus").findViewById<ProgressBar>(R.id.pb_promotion_condition).progress)

        // The driver taps the past row: the same screen opens on the ended promotions, last week's earned.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        val past = Robolectric.buildActivity(PromotionsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(listOf("Weekday rides"), shownPromotions(past).first)
        assertEquals(listOf("Rides 20/20", "Earned"), past.recyclerView.row("Weekday rides").shownTexts().let { listOf(it[3], it[5]) })

        // The forecast button (shown, with a size) opens the boost forecast, which lists the coming boost.
        waitFor("the forecast button") { screen.forecastBoostsButton.isShown && screen.forecastBoostsButton.height > 0 }
        screen.forecastBoostsButton.performClick()
        val forecast = Robolectric.buildActivity(BoostPromotionsForecastActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor("the forecast's title") { forecast.supportActionBar!!.title == "Minimum fare" }
        waitFor("the forecast boosts") { forecast.findViewById<RecyclerView>(R.id.forecastRecyclerView).adapter?.itemCount == 1 }
        val row = forecast.findViewById<RecyclerView>(R.id.forecastRecyclerView).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }.getChildAt(0)
        assertEquals("x2", row.findViewById<TextView>(R.id.txtBoostPriceRange).text.toString())
    }

    @Test
    fun newsFeedOpensOnTheContentCardsList() {
        val intent = openFromDrawer("News feed")
        assertEquals(NewsFeedActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(NewsFeedActivity::class.java, intent).setup().get()
        waitFor("the news feed's title") { screen.supportActionBar!!.title == screen.getString(R.string.news_feed_title) }
        var feed: ContentCardsFragment? = null
        waitFor("the content cards list") {
            screen.supportFragmentManager.fragments.filterIsInstance<ContentCardsFragment>().firstOrNull()?.also { feed = it }?.view != null
        }
        assertTrue(feed!!.isResumed)
    }
}
