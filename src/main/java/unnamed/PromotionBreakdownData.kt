package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

/**
 * The condition breakdown card of a promotion's details, as PromotionCardBuilder builds it
 * (status, title, eligibility, schedule and class sections) and PromotionBreakdownItem reads it:
 * the schedule's rows, the class condition as the applicable rides and the secondary conditions
 * as the eligibility rows.
 */
class PromotionBreakdownData(
    val promotionStatus: ConditionalPromotion.Status,
    val title: String,
    val eligibilitySection: EligibilitySection?,
    val scheduleSection: ScheduleSection,
    val classEligibility: ClassEligibility?
) : CardContent(title) {
    val status: ConditionalPromotion.Status get() = promotionStatus
    val schedule: ScheduleSection get() = scheduleSection
    val applicableRides: ClassEligibility? get() = classEligibility
    val eligibility: EligibilitySection? get() = eligibilitySection

    class ClassEligibility(val title: String, val className: String) {
        val description: String get() = className
    }

    /** While the details load, the section shows its expand (loading) row. */
    class EligibilitySection(val title: String, val conditionItems: List<ConditionItem>, val isEligible: Boolean, val isLoading: Boolean) {
        val items: List<ConditionItem> get() = conditionItems
        val showExpand: Boolean get() = isLoading
    }

    /** A secondary condition: "current / goal", eligible once reached. */
    class ConditionItem(val label: String, val current: String, val goal: String, val reached: Boolean) {
        val title: String get() = label
        val value: String get() = current
        val target: String get() = goal
        val isEligible: Boolean get() = reached
    }

    /** One row of days and their hours; a whole-week schedule reads as consecutive days. */
    class ScheduleRow(val date: String, val timeTable: String, val isMultiDay: Boolean) {
        val label: String get() = date
        val value: String get() = timeTable
        val isConsecutiveDays: Boolean get() = isMultiDay
    }

    class ScheduleSection(val description: String, val rows: List<ScheduleRow>) {
        val title: String get() = description
        val items: List<ScheduleRow> get() = rows
    }
}
