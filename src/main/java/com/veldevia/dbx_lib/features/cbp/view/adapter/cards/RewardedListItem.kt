/*
 * Binds a horizontal pager of rewarded promotion cards plus a one-time swipe hint. The pager gets
 * side padding and a page margin so neighbouring pages peek in, and an adapter built from the data
 * and both callbacks. The hint's shown flag is stored in a private shared preferences file, so
 * once any item displays the hint, later binds skip it.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.animation.Animator
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.ui.custom_view.SwipeFTUView
import kotlin.Function0 as ActionCallback
import unnamed.RewardedListData

internal class RewardedListItem(data: RewardedListData) : CBPCardListItem<RewardedListData>(data) {
    override val type: Type
        get() = Type.REWARDED_LIST
    /**
     * Loaded lazily by whichever of shouldShowFtu or markFtuShown runs first, then reused.
     */
    private var prefs: SharedPreferences? = null

    companion object {
        private const val PAGE_LIMIT = 8
    }

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback<Unit>) {
        view.findViewById<ViewPager>(R.id.pager).apply {
            // With clipToPadding off, the 48-pixel side padding leaves room where the adjacent
            // pages are drawn.
            clipToPadding = false
            setPadding(48, 0, 48, 0)
            pageMargin = 24
            // Adapter
            adapter = CBPCardPagerAdapter(context, data, onCardClicked, onFTUClicked)
        }

        view.findViewById<SwipeFTUView>(R.id.ftuView).apply {
            // The swipe hint is shown only until it has been displayed once
            if (shouldShowFtu(context, data.promotions.size)) {
                visibility = View.VISIBLE
                val duration = 1000
                animateIn(duration, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // When the entrance animation ends, the hint starts its exit, with 3000 as the
                    // duration argument.
                    override fun onAnimationEnd(animation: Animator) {
                        animateOut(3000)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                // The flag is written as soon as the hint starts animating, not when it is
                // dismissed. apply() saves it asynchronously.
                markFtuShown(context)
                setOnClickListener(onFtuClick(this, onFTUClicked))
            } else visibility = View.GONE
        }
    }

    private fun onFtuClick(view: SwipeFTUView, onFTUClicked: ActionCallback<Unit>) = View.OnClickListener {
        view.animateOut(3000)
        onFTUClicked.invoke()
    }

    private fun shouldShowFtu(context: Context, listSize: Int): Boolean {
        if (prefs == null) prefs = context.getSharedPreferences("FTU_PREF_NAME", Context.MODE_PRIVATE)
        // Returns true only when the flag is unset and there is at least one promotion. An empty
        // list never shows the hint and leaves the flag unwritten.
        return !prefs!!.getBoolean("IS_FTU_SHOWN", false) && listSize > 0
    }

    private fun markFtuShown(context: Context) {
        if (prefs == null) prefs = context.getSharedPreferences("FTU_PREF_NAME", Context.MODE_PRIVATE)
        prefs!!.edit().putBoolean("IS_FTU_SHOWN", true).apply()
    }
}
