package com.veldevia.dbx_lib.features.cbp

import android.app.Application
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPPromotionBreakdownItemView
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPRewardProgressView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Breakdown rows replace the previous ones on each call; while loading only the shimmer shows.
 * The reward progress card shows current and target and the non-eligible note on demand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CbpCardViewsTest {

    @Test
    fun rowsReplacePreviousOnesAndLoadingShowsShimmer() {
        val view = CBPPromotionBreakdownItemView(ApplicationProvider.getApplicationContext())
        val rows = listOf(SpannableString("Mon") to SpannableString("2"), SpannableString("Tue") to SpannableString("3"))
        val container = view.findViewById<LinearLayout>(R.id.itemsContainerView)

        view.setContent(SpannableString("Rides"), items = rows)
        view.setContent(SpannableString("Rides"), items = rows)
        assertEquals(2, container.childCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.iconView).visibility)

        view.setContent(SpannableString("Rides"), isLoading = true)
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cbpBreakdownDaytimeLayout).visibility)
    }

    @Test
    fun rewardProgressShowsGoalAndNonEligibleNote() {
        val view = CBPRewardProgressView(ApplicationProvider.getApplicationContext())
        view.updateProgress(0, 3, 10)
        assertEquals("3", view.findViewById<TextView>(R.id.currentGoalText).text.toString())
        assertEquals("10", view.findViewById<TextView>(R.id.targetText).text.toString())

        view.showNonEligibleView("Not eligible today")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cbpNonEligibleView).visibility)
        assertEquals("Not eligible today", view.findViewById<TextView>(R.id.nonEligibleText).text.toString())
    }
}
