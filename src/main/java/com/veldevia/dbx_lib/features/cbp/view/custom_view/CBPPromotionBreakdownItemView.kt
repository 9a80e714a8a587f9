/*
 * A FrameLayout that inflates its breakdown layout into itself and shows a title, an optional
 * icon, and either a shimmer placeholder or a list of label and value rows. Each setContent call
 * sets every part again, so the view can be reused for new data.
 */
package com.veldevia.dbx_lib.features.cbp.view.custom_view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.veldevia.dbx.android.R
import unnamed.CbpBreakdownItemBinding
import unnamed.hide
import unnamed.show

/**
 * Breakdown item showing a promotion's reward lines
 */
class CBPPromotionBreakdownItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CbpBreakdownItemBinding =
        CbpBreakdownItemBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Example: two pairs in content with showExpand false give two rows, each pair's first string
     * in firstText and its second in secondText.
     */
    fun setContent(
        text: SpannableString,
        @DrawableRes iconResId: Int? = null,
        content: List<Pair<SpannableString, SpannableString>>? = null,
        showExpand: Boolean = false
    ) {
        binding.titleView.text = text

        // A null icon hides the icon view, so an icon from an earlier call does not stay visible.
        if (iconResId != null) {
            binding.iconView.show()
            binding.iconView.setImageResource(iconResId)
        } else {
            binding.iconView.hide()
        }

        // Shimmer exclusive content
        if (showExpand) {
            binding.shimmer.cbpBreakdownDaytimeLayout.show()
            binding.itemsContainerView.hide()
            // Returns before content is read, so rows from an earlier call stay in the hidden
            // container until the next non-shimmer call clears them.
            return
        } else {
            binding.shimmer.cbpBreakdownDaytimeLayout.hide()
            // Clears old rows so that repeated calls do not add duplicates.
            binding.itemsContainerView.removeAllViews()
            binding.itemsContainerView.show()
        }

        // Null content leaves the container shown but empty.
        if (content != null) {
            for (item in content) {
                // Inflated without attaching, so the cast applies to the row itself, which is then
                // added explicitly.
                val inflatedItemView = LayoutInflater.from(context)
                    .inflate(R.layout.cbp_breakdown_list_item_layout,  binding.itemsContainerView, false) as LinearLayout

                val firstText = inflatedItemView.findViewById<TextView>(R.id.firstText)
                val secondText = inflatedItemView.findViewById<TextView>(R.id.secondText)

                firstText.text = item.first
                secondText.text = item.second

                binding.itemsContainerView.addView(inflatedItemView)
            }
        }
    }
}
