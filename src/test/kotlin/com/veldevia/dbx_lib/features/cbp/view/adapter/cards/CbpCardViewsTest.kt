/*
 * Builds CBP card views under a plain Application and checks what their child views show after
 * each call. CBPPromotionBreakdownItemView and CBPRewardProgressView are driven directly through
 * their setters. RewardedListItem, ActivePromotionItem and PromotionStatusItem are inflated from
 * their type's layoutRes with a FrameLayout parent, then bound with a tap callback and a second
 * callback. promotion(id) builds the fixture that the card tests wrap or copy.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.app.Application
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPPromotionBreakdownItemView
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPRewardProgressView
import android.widget.TextView
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.veldevia.dbx_lib.features.cbp.data.Conditions
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.Goal
import com.veldevia.dbx_lib.features.cbp.data.PrimaryCondition
import com.veldevia.dbx_lib.features.cbp.data.Reward
import com.veldevia.dbx_lib.features.cbp.data.Schedule
import unnamed.ConditionalPromotionItem
import unnamed.RewardedListData
import unnamed.ActivePromotionData
import unnamed.PromotionStatusData
import com.veldevia.dbx_lib.features.cbp.data.SecondaryCondition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Breakdown rows replace the previous ones on each call; while loading only the shimmer shows.
 * The reward progress card shows current and target and the non-eligible note on demand.
 * The rewards card pages its promotions, shows the swipe hint once, and a reward tap reports it.
 * An active card shows progress and the missing-eligibility note; a missed status shows its banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CbpCardViewsTest {

    @Test
    fun rowsReplacePreviousOnesAndLoadingShowsShimmer() {
        // Built in code from the application context, with no parent.
        val view = CBPPromotionBreakdownItemView(ApplicationProvider.getApplicationContext())
        val rows = listOf(SpannableString("Mon") to SpannableString("2"), SpannableString("Tue") to SpannableString("3"))
        val container = view.findViewById<LinearLayout>(R.id.itemsContainerView)

        // The same two rows are set twice and the container ends with two children, not four, so
        // each call drops the earlier rows first.
        view.setContent(SpannableString("Rides"), content = rows)
        view.setContent(SpannableString("Rides"), content = rows)
        assertEquals(2, container.childCount)
        // No showExpand argument is given here, and the icon view stays gone.
        assertEquals(View.GONE, view.findViewById<View>(R.id.iconView).visibility)

        // Called without content: the rows container is gone and cbpBreakdownDaytimeLayout shows
        // in its place.
        view.setContent(SpannableString("Rides"), showExpand = true)
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cbpBreakdownDaytimeLayout).visibility)
    }

    @Test
    fun rewardProgressShowsGoalAndNonEligibleNote() {
        val view = CBPRewardProgressView(ApplicationProvider.getApplicationContext())
        // With updateProgress(0, 3, 10), the second argument shows as the current value and the
        // third as the target.
        view.updateProgress(0, 3, 10)
        assertEquals("3", view.findViewById<TextView>(R.id.currentGoalText).text.toString())
        assertEquals("10", view.findViewById<TextView>(R.id.targetText).text.toString())

        // The note passed in becomes the text of nonEligibleText, and its container turns visible.
        view.showNonEligibleView("Not eligible today")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cbpNonEligibleView).visibility)
        assertEquals("Not eligible today", view.findViewById<TextView>(R.id.nonEligibleText).text.toString())
    }

    /**
     * REWARDED fixture with one goal Goal(0, 10, 10), a monetary reward and an empty schedule. The
     * id also forms the title "Promo id". The tap check below compares a fresh promotion(2) by
     * value, so two calls with one id must be equal.
     */
    private fun promotion(id: Int) = ConditionalPromotion(
        id, "Promo $id", id, ConditionalPromotion.Status.REWARDED,
        Conditions(PrimaryCondition("Rides", goals = listOf(Goal(0, 10, 10)))),
        Reward(Reward.Type.MONETARY), Schedule(start = "", end = "", timeFrames = emptyList())
    )

    @Test
    fun rewardsCardPagesPromotionsAndShowsHintOnce() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Records each tap as (type, promotion), so the test can demand that exactly one arrived.
        val taps = mutableListOf<Pair<CBPCardListItem.Type, ConditionalPromotion?>>()
        val item = RewardedListItem(RewardedListData(listOf(ConditionalPromotionItem(promotion(1)), ConditionalPromotionItem(promotion(2)))))
        // Each call inflates a fresh view and binds the same item to it. Passing false keeps the
        // view out of the FrameLayout, which only lends its layout params.
        fun bound(): View = LayoutInflater.from(context).inflate(item.type.layoutRes, FrameLayout(context), false)
            .also { item.bind(it, { type, promo -> taps.add(type to promo) }, {}) }

        val first = bound()
        val pager = first.findViewById<ViewPager>(R.id.pager)
        // Two promotions in the data give a pager adapter of two pages.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ftuView).visibility)
        // A second view bound from the same item hides the hint, so the fact that it was shown
        // outlives the first view.
        assertEquals(View.GONE, bound().findViewById<View>(R.id.ftuView).visibility)

        // instantiateItem builds page 1 straight from the adapter, without the pager scrolling to
        // it.
        val page = pager.adapter!!.instantiateItem(pager, 1) as View
        assertEquals("Promo 2", page.findViewById<TextView>(R.id.txtRewordTitle).text.toString())
        // Clicking that page's card reports REWARDED with the second promotion.
        page.findViewById<View>(R.id.rewordCard).performClick()
        assertEquals(CBPCardListItem.Type.REWARDED to promotion(2), taps.single())
    }

    @Test
    fun activeAndMissedCardsShowTheirState() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        fun inflate(type: CBPCardListItem.Type): View = LayoutInflater.from(context).inflate(type.layoutRes, FrameLayout(context), false)
        // Copy of fixture 3 set to ACTIVE, with goal Goal(0, 10, 4) and one rating secondary
        // condition; the goal's third value, 4, is what currentGoalText shows.
        val active = promotion(3).copy(status = ConditionalPromotion.Status.ACTIVE, conditions = Conditions(
            PrimaryCondition("Rides", goals = listOf(Goal(0, 10, 4))), listOf(SecondaryCondition("4.2", "4.5", "Rating", "rating", false))))

        val activeItem = ActivePromotionItem(ActivePromotionData(active, "Keep your rating"))
        // Bound with no-op callbacks; only the drawn state is checked.
        val activeView = inflate(activeItem.type).also { activeItem.bind(it, { _, _ -> }, {}) }
        assertEquals("4", activeView.findViewById<TextView>(R.id.currentGoalText).text.toString())
        // The text passed with ActivePromotionData shows as the non-eligible note.
        assertEquals("Keep your rating", activeView.findViewById<TextView>(R.id.nonEligibleText).text.toString())
        assertEquals(View.VISIBLE, activeView.findViewById<View>(R.id.seenBadgeView).visibility)

        // The same active promotion copied to MISSED, with two texts; the banner shows the second
        // one.
        val missedItem = PromotionStatusItem(PromotionStatusData(active.copy(status = ConditionalPromotion.Status.MISSED), "Achieved", "Missed"))
        val missedView = inflate(missedItem.type).also { missedItem.bind(it, { _, _ -> }, {}) }
        assertEquals(View.VISIBLE, missedView.findViewById<View>(R.id.missed_view).visibility)
        assertEquals("Missed", missedView.findViewById<TextView>(R.id.missed_text).text.toString())
        // In the missed state the reward image stays hidden.
        assertEquals(View.GONE, missedView.findViewById<View>(R.id.reward_image_view).visibility)
    }
}
