/*
 * Turns ConditionalPromotion lists into adapter card items for three screens: a list grouped by
 * end day under date headers, a tab with rewarded and active sections plus a trailing
 * past-promotions entry, and a detail view for one promotion. All visible text is looked up by key
 * from mediaRepository. Each call builds its own formatters, so nothing is shared between calls.
 * createPromotionItems gathers its breakdown from createSecondaryConditions, createScheduleSection
 * and createClassCondition. createScheduleSection first groups time frames into per-day rows, then
 * merges rows on adjacent days, then calls isMultiDayRow and formatScheduleDescription.
 */
package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.Schedule
import com.veldevia.dbx_lib.features.cbp.data.SecondaryCondition
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.ActivePromotionItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.HeaderItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.PromotionBreakdownItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.PromotionInfoItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.PromotionStatusItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.RewardItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.RewardedListItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.ShowPastPromotionItem

import java.text.DateFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale

class PromotionCardBuilder(private val mediaRepository: MediaRepository2) : ConditionalPromotionCardMapper {

    companion object {}

    /**
     * Emits one HeaderItem per distinct end-day key, followed by one card per promotion in that
     * group. REWARDED promotions become RewardItem and every other status becomes
     * ActivePromotionItem. An empty list gives an empty result.
     */
    override fun createQuestItems(quests: List<ConditionalPromotion>): List<CBPCardListItem<out CardContent>> {
        val result = mutableListOf<CBPCardListItem<out CardContent>>()

        // The pattern yields the abbreviated weekday, a two-digit day and the abbreviated month,
        // in the device's default locale.
        val eventDateFormatter: DateFormat = SimpleDateFormat(
            "EEE, dd MMM",
            Locale.getDefault()
        )

        // Promotions share a header only when toDayStart returns equal keys for their end
        // timestamps. groupBy keeps the input order within each group.
        val promoMapByEndDate = quests.groupBy {
            Date(it.schedule.endTimestamp()).toDayStart()
        }

        // Headers appear in the order produced by sortedByKey with DateComparator.natural(), not
        // in input order.
        for ((eventDate, promoListByEndDate) in promoMapByEndDate
            .sortedByKey(DateComparator.natural())) {
            result.add(HeaderItem(TitledEvent(eventDateFormatter.format(eventDate))))
            for (promo in promoListByEndDate) {
                when (promo.status) {
                    ConditionalPromotion.Status.REWARDED -> {
                        val items = ConditionalPromotionItem(promo)
                        result.add(RewardItem(items))
                    }

                    else -> {
                        // This text is fetched again for each non-rewarded promotion in the group.
                        val missingEligibilityText = mediaRepository.getMedia("driver.promotions.cbp.main_screen.missing_eligibility")
                        val items = ActivePromotionData(promo, missingEligibilityText)

                        result.add(ActivePromotionItem(items))
                    }
                }
            }
        }
        return result
    }

    /**
     * Builds the sections in a fixed order: a rewards header with a single RewardedListItem
     * holding every rewarded promotion, then an active header followed by one card each, then
     * ShowPastPromotionItem. Example: 2 rewarded and 3 active give 1+1+1+3+1 = 7 items. Empty
     * input gives only the past-promotions item.
     */
    override fun createCardItems(quests: List<ConditionalPromotion>): ArrayList<CBPCardListItem<out CardContent>> {
        val result = arrayListOf<CBPCardListItem<out CardContent>>()
        if (quests.isNotEmpty()) {
            val rewardPromos = quests.filter { it.status == ConditionalPromotion.Status.REWARDED }
            if (rewardPromos.isNotEmpty()) {
                val headerRewardItemText = mediaRepository.getMedia("driver.promotions.cbp.promo_tab.rewards_section_title")
                val header = TitledEvent(headerRewardItemText)
                val item = HeaderItem(header)
                result.add(item)

                val rewardItemsData =
                    RewardedListData(rewardPromos.map { quest -> ConditionalPromotionItem(quest) })
                val rewardItem = RewardedListItem(rewardItemsData)
                result.add(rewardItem)
            }
        }

        // Any status other than REWARDED counts as active here, the same split used in
        // createQuestItems.
        val activePromos = quests.filter { it.status != ConditionalPromotion.Status.REWARDED }
        if (activePromos.isNotEmpty()) {
            val activeItemsTitle = mediaRepository.getMedia("driver.promotions.cbp.promo_tab.active_promos_section_title")
            val activeHeader = TitledEvent(activeItemsTitle)
            val activeHeaderItem = HeaderItem(activeHeader)
            result.add(activeHeaderItem)
            result.addAll(
                activePromos.map { quest ->
                    val missingEligibilityText = mediaRepository.getMedia("driver.promotions.cbp.main_screen.missing_eligibility")
                    val activePromotionData = ActivePromotionData(quest, missingEligibilityText)
                    ActivePromotionItem(activePromotionData)
                }
            )
        }
        // The past-promotions entry is appended unconditionally, even when both sections are
        // empty.
        val pastPromotionTitlesData = PastPromotionsTitleData(
            title = mediaRepository.getMedia("driver.promotions.cbp.promo_tab.past_promos_title")
        )

        val showPastPromotionItem = ShowPastPromotionItem(pastPromotionTitlesData)

        result.add(showPastPromotionItem)
        return result
    }

    /**
     * Returns 2 or 3 items in this order: the status card, an optional reward info card, and the
     * breakdown card. isLoading is used only by the eligibility section.
     */
    override fun createPromotionItems(
        promotion: ConditionalPromotion,
        isLoading: Boolean
    ): ArrayList<CBPCardListItem<out CardContent>> {
        val result = arrayListOf<CBPCardListItem<out CardContent>>()

        val promotionStatus = PromotionStatusData(
            promotion, mediaRepository.getMedia("driver.promotions.cbp.past_promos_screen.promo_acheived_button"), mediaRepository.getMedia(
            "driver.promotions.cbp.past_promos_screen.promo_missed_button")
        )

        val promoStatusItem = PromotionStatusItem(promotionStatus)
        result.add(promoStatusItem)

        // The info card is added only when the reward description is neither null nor empty.
        if (!promotion.reward.description.isNullOrEmpty()) {
            val infoItemsData = PromotionInfoData(
                title = mediaRepository.getMedia("driver.promotions.cbp.promo_details_screen.reward_details_title"),
                description = promotion.reward.description,
                linkText = mediaRepository.getMedia("driver.promotions.cbp.promo_details_screen.expand_reward_details"),
            )
            result.add(PromotionInfoItem(infoItemsData))
        }

        val statusSection = promotion.status
        val conditionSectionTitle = mediaRepository.getMedia("driver.promotions.cbp.promo_details_screen.condition_section_title")

        // The eligibility section is null when the promotion has no secondary condition list. An
        // empty list still yields a section with no items.
        val eligibilitySectionData = promotion.conditions.secondary?.let {
            this.createSecondaryConditions(
                secondaryConditions = it,
                isEligible = promotion.isEligible,
                isLoading = isLoading
            )
        }
        val scheduleSectionData = createScheduleSection(promotion.schedule)

        // Class eligibility is null when the primary condition has no class name.
        val classEligibilityData = promotion.conditions.primary.className?.let {
            createClassCondition(it)
        }

        val breakdown = PromotionBreakdownData(
            promotionStatus = statusSection,
            title = conditionSectionTitle,
            eligibilitySection = eligibilitySectionData,
            scheduleSection = scheduleSectionData,
            classEligibility = classEligibilityData
        )
        result.add(PromotionBreakdownItem(breakdown))
        return result
    }

    fun createClassCondition(className: String): PromotionBreakdownData.ClassEligibility {
        return PromotionBreakdownData.ClassEligibility(
            title = mediaRepository.getMedia("driver.promotions.cbp.promo_details_screen.class_eligibility_title"),
            className = className
        )
    }

    /**
     * Copies label, current, goal and reached from each condition one to one, keeping their order.
     */
    fun createSecondaryConditions(
        secondaryConditions: List<SecondaryCondition>,
        isEligible: Boolean,
        isLoading: Boolean
    ): PromotionBreakdownData.EligibilitySection {
        val sectionTitle = mediaRepository.getMedia("driver.promotions.cbp.promo_details_screen.eligibility_section_title")

        val conditionItems = secondaryConditions.map { condition ->
            PromotionBreakdownData.ConditionItem(
                label = condition.label,
                current = condition.current,
                goal = condition.goal,
                reached = condition.reached
            )
        }

        return PromotionBreakdownData.EligibilitySection(
            title = sectionTitle,
            conditionItems = conditionItems,
            isEligible = isEligible,
            isLoading = isLoading
        )
    }

    /**
     * Example: frames Mon 09:00–12:00, Mon 14:00–18:00, Tue 09:00–12:00 and Tue 14:00–18:00 give
     * two first-pass rows, each with the table "09:00 - 12:00\n14:00 - 18:00". The second pass
     * merges them into one row shown as "Mon - Tue". Frames are compared only with the current
     * row, so same-day frames join one row only when they are adjacent in the list.
     */
    fun createScheduleSection(schedule: Schedule): PromotionBreakdownData.ScheduleSection {
        val dayOfWeekFormat: DateFormat = SimpleDateFormat(
            "E", Locale.getDefault()
        )
        val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

        // Time frames starting on the same day are collected into one row, one time range per line
        val rawRows = mutableListOf<TimeFrameRow>()
        // The loop treats an empty timeTable as "no frame taken yet", so the first frame replaces
        // this row instead of being appended to it.
        var currentRow = TimeFrameRow(Date(), Date(), "")

        schedule.timeFrames.forEach { timeFrame ->
            if (currentRow.timeTable.isEmpty()) {
                currentRow = TimeFrameRow(
                    timeFrame.startDate(),
                    timeFrame.endDate(),
                    "${timeFormatter.format(timeFrame.startDate())} - " + timeFormatter.format(timeFrame.endDate())
                )
            } else {
                // The day is checked against the start of the row, not against the end of the
                // previous frame.
                val isSameDay = Clock3.isSameDay(currentRow.start, timeFrame.startDate())
                if (isSameDay) {
                    // SimpleDateFormat accepts the Long millisecond timestamps directly, so these
                    // lines match the "HH:mm - HH:mm" form used for the first line.
                    val newTimeTable = currentRow.timeTable + "\n" + timeFormatter.format(timeFrame.startTimestamp()) + " - " +
                            timeFormatter.format(timeFrame.endTimestamp())
                    currentRow.timeTable = newTimeTable
                } else {
                    // A frame on a new day closes the current row and starts another.
                    rawRows.add(currentRow)
                    currentRow = TimeFrameRow(
                        timeFrame.startDate(),
                        timeFrame.endDate(),
                        "${timeFormatter.format(timeFrame.startDate())} - " + timeFormatter.format(timeFrame.endDate())
                    )
                }
            }
        }
        // The last open row is flushed here, since the loop adds rows only when a new day begins.
        rawRows.add(currentRow)

        // Rows on consecutive days with the same time table are joined into a day range
        val mergedRows = mutableListOf<TimeFrameRow>()
        for (row in rawRows) {
            val lastMerged = mergedRows.lastOrNull()
            if (lastMerged == null) {
                mergedRows.add(row)
            } else {
                val endDate = lastMerged.end
                // Rows are contiguous when the next row starts on the same day the merged row ends
                // or on the day after it.
                val isContinuousDay = Clock3.isSameDay(endDate, row.start) ||
                        Clock3.isSameDay(endDate.nextDay(), row.start)

                // Time tables must match as exact strings, including the order and count of their
                // lines.
                val canMerge = isContinuousDay && (lastMerged.timeTable == row.timeTable)
                if (canMerge) {
                    // lastMerged is the last element of mergedRows, so removing and re-adding it
                    // keeps the order. The row object is also shared with rawRows, so extending
                    // its end changes it there as well.
                    lastMerged.end = row.end
                    mergedRows.removeAt(mergedRows.size - 1)
                    mergedRows.add(lastMerged)
                } else {
                    mergedRows.add(row)
                }
            }
        }
        // The multi-day flag can be true only when the whole schedule collapses to a single row
        // spanning at least 7 calendar days.
        val isWholeScheduleMultiDay = if (mergedRows.size == 1) {
            val singleRow = mergedRows.first()
            isMultiDayRow(singleRow)
        } else {
            false
        }

        // A row that starts and ends on the same day shows one weekday. Otherwise it shows a
        // "start - end" weekday range.
        val scheduleRows = mergedRows.map { row ->
            val dateText = if (Clock3.isSameDay(row.start, row.end)) {
                dayOfWeekFormat.format(row.start)
            } else {
                "${dayOfWeekFormat.format(row.start)} - ${dayOfWeekFormat.format(row.end)}"
            }
            val timeTableText = row.timeTable
            PromotionBreakdownData.ScheduleRow(
                date = dateText,
                timeTable = timeTableText,
                isMultiDay = isWholeScheduleMultiDay
            )
        }
        val scheduleDescription = formatScheduleDescription(schedule)

        return PromotionBreakdownData.ScheduleSection(scheduleDescription, scheduleRows)
    }

    /**
     * Returns the base description alone when the schedule starts and ends on the same day.
     * Otherwise it appends the range: day 3 to day 9 within one month gives "<desc> 3-9 <Mon>",
     * while crossing months gives "<desc> 28 <M1> - 4 <M2>". Months are compared by their
     * abbreviation text only.
     */
    fun formatScheduleDescription(schedule: Schedule): String {
        val monthFormat: Format = SimpleDateFormat("MMM", Locale.getDefault())
        val dayFormat: Format = SimpleDateFormat("d", Locale.getDefault())

        val startTimestamp = schedule.startTimestamp()
        val fromDate = schedule.startDate()
        val startMonth = monthFormat.format(startTimestamp)
        val startDay = dayFormat.format(startTimestamp)

        val endTimestamp = schedule.endTimestamp()
        val toDate = schedule.endDate()
        val endMonth = monthFormat.format(endTimestamp)
        val endDay = dayFormat.format(endTimestamp)
        var rewardDesc = mediaRepository.getMedia("driver.promotions.cbp.promo_details_screen.condition_desc")
        if (!Clock3.isSameDay(fromDate, toDate)) {
            rewardDesc = if (startMonth == endMonth) {
                "$rewardDesc $startDay-$endDay $startMonth"
            } else {
                "$rewardDesc $startDay $startMonth - $endDay $endMonth"
            }
        }
        return rewardDesc
    }

    /**
     * Counts calendar days inclusively in the system time zone. A row from a Monday to the
     * following Sunday gives 6 + 1 = 7, so it is multi-day.
     */
    fun isMultiDayRow(row: TimeFrameRow): Boolean {
        val startLocalDate = row.start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        val endLocalDate = row.end.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        val daysCount = endLocalDate.toEpochDay() - startLocalDate.toEpochDay() + 1

        return daysCount >= 7
    }

    /**
     * The fields are mutable so the grouping pass can append to timeTable and the merging pass can
     * move end forward.
     */
    data class TimeFrameRow(var start: Date, var end: Date, var timeTable: String)
}
