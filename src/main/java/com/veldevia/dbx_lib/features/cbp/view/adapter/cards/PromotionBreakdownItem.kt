/*
 * Binds a promotion breakdown card made of four sections: a header, a schedule, optional
 * applicable rides and optional eligibility. The promotion status picks the text colours once at
 * the start. Every string then passes through styleText, which wraps it in a colour span and, if
 * asked, a bold span. Each section view receives a title plus a list of key/value spannable pairs.
 * The two optional sections are shown when their data is present and hidden when it is null.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.custom_view.CBPPromotionBreakdownItemView
import unnamed.ActionCallback
import unnamed.PromotionBreakdownData
import unnamed.hide
import unnamed.show

internal class PromotionBreakdownItem(data: PromotionBreakdownData) : CBPCardListItem<PromotionBreakdownData>(data) {
    override val type: Type
        get() = Type.PROMOTION_BREAKDOWN

    override fun bind(view: View, onCardClicked: CardTappedCallback, onFTUClicked: ActionCallback) {
        val textColor: Int
        val detailsTextColor: Int
        // Only an ACTIVE promotion gets black titles and c10 details; any other status uses c7 for
        // both.
        if (data.status == ConditionalPromotion.Status.ACTIVE) {
            textColor = view.resources.getColor(R.color.black)
            detailsTextColor = view.resources.getColor(R.color.c10)
        } else {
            textColor = view.resources.getColor(R.color.c7)
            detailsTextColor = view.resources.getColor(R.color.c7)
        }

        view.findViewById<CBPPromotionBreakdownItemView>(R.id.headerView).setContent(text = data.title.styleText(textColor))

        val schedulerContent = ArrayList<Pair<SpannableString, SpannableString>>()
        // A consecutive-days item replaces its label with a fixed string. Every other item must
        // carry a label, because the !! throws on null.
        data.schedule.items.forEach { data ->
            val keyText = if (data.isConsecutiveDays) view.context.getString(R.string.reward_quest_weekly_consecutive_days)
            else data.label
            schedulerContent.add(Pair(keyText!!.styleText(detailsTextColor), data.value.styleText(detailsTextColor)))
        }
        view.findViewById<CBPPromotionBreakdownItemView>(R.id.scheduleView).setContent(
                text = data.schedule.title.styleText(textColor),
                iconResId = R.drawable.ic_24_time_grey,
                content = schedulerContent
        )

        if (data.applicableRides != null) {
            view.findViewById<View>(R.id.applicableRidesView).show()

            val applicableRidesContent = ArrayList<Pair<SpannableString, SpannableString>>()
            // The rides section has a single row, with the description as the key and an empty
            // string as the value.
            applicableRidesContent.add(Pair(data.applicableRides!!.description.styleText(detailsTextColor), SpannableString("")))

            view.findViewById<CBPPromotionBreakdownItemView>(R.id.applicableRidesView).setContent(
                    text = data.applicableRides!!.title.styleText(textColor),
                    iconResId = R.drawable.ic_24_car_grey,
                    content = applicableRidesContent
            )
        } else view.findViewById<View>(R.id.applicableRidesView).hide()

        if (data.eligibility != null) {
            view.findViewById<View>(R.id.eligibilityView).show()

            // These four colours come from the status's eligibility style, so eligible and
            // non-eligible rows are coloured according to the status.
            val detailsEligible = view.resources.getColor(data.status.eligibilityBreakdownStyle.eligibleTitleColor)
            val detailsEligibleText = view.resources.getColor(data.status.eligibilityBreakdownStyle.eligibleTextColor)
            val detailsNotEligible = view.resources.getColor(data.status.eligibilityBreakdownStyle.nonEligibleTitleColor)
            val detailsNotEligibleText = view.resources.getColor(data.status.eligibilityBreakdownStyle.nonEligibleTextColor)

            val eligibilityContent = ArrayList<Pair<SpannableString, SpannableString>>()
            data.eligibility!!.items.forEach { eligItem ->
                val stylableText = SpannableStringBuilder()
                // Each row value is the bold, status-coloured current value followed by the target
                // in the details colour. For value "3" and target "5" the row reads "3 / 5", with
                // only "3" in bold.
                stylableText.append(
                        eligItem.value.styleText(
                                if (eligItem.isEligible) detailsEligibleText else detailsNotEligibleText,
                                true
                        )
                )
                stylableText.append(
                        " / ${eligItem.target}".styleText(detailsTextColor)
                )
                val eligItemPair = Pair(
                        eligItem.title.styleText(detailsTextColor),
                        SpannableString.valueOf(stylableText)
                )
                eligibilityContent.add(eligItemPair)
            }

            var icon = R.drawable.ic_24_pt_eligibility_grey
            val mainTextColor: Int
            // The title colour and the icon switch to the red variants only when the promotion is
            // not eligible and the section is not expandable. With isEligible false and showExpand
            // true, the grey icon and the eligible colour stay.
            if (!data.eligibility!!.isEligible && !data.eligibility!!.showExpand) {
                mainTextColor = detailsNotEligible
                icon = R.drawable.ic_24_pt_eligibility_red
            } else mainTextColor = detailsEligible

            view.findViewById<CBPPromotionBreakdownItemView>(R.id.eligibilityView).setContent(
                    text = data.eligibility!!.title.styleText(mainTextColor),
                    iconResId = icon,
                    content = eligibilityContent,
                    showExpand = data.eligibility!!.showExpand
            )
        } else view.findViewById<View>(R.id.eligibilityView).hide()
    }

    /**
     * Spans run from 0 to the string length, so the whole text is coloured. For "Ride 5" the span
     * covers 0 to 6, and setBold adds a bold span over the same range.
     */
    private fun String.styleText(textColor: Int, setBold: Boolean = false): SpannableString {
        val stylableString = SpannableStringBuilder(this)
                .apply {
                    setSpan(ForegroundColorSpan(textColor), 0, this@styleText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    if (setBold)
                        setSpan(StyleSpan(Typeface.BOLD), 0, this@styleText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                .let { SpannableString.valueOf(it) }
        return stylableString
    }
}
