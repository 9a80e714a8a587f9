package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The courier's shared model across the schedule, supply-pool, cash and driver-actions screens: reports what the
 * courier does there to analytics; loads the courier's orders (their actions) again when told.
 */
class ShiftsViewModel(private val analytics: AnalyticsTracker, private val actionsDataSource: ActionsDataSource) {
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun onScheduleOpened() = analytics.sendEventWithProperties("my_schedule_shown")

    fun onJobItemClicked(id: String) = analytics.sendEventWithProperties("my_schedule_job_clicked", mapOf("id" to id))

    fun onSupplyPoolClicked() = analytics.sendEventWithProperties("my_schedule_supply_pool_clicked")

    fun onDatesShown(date: Date) =
        analytics.sendEventWithProperties("supply_pool_shown", mapOf("date" to dayFormat.format(date)))

    fun onDateSelected(date: Date, source: String) =
        analytics.sendEventWithProperties("supply_pool_date_selected", mapOf("date" to dayFormat.format(date), "source" to source))

    fun onCodConfirmationAnswered(answer: String) =
        analytics.sendEventWithProperties("cod_confirmation_answered", mapOf("answer" to answer))

    fun onErrorDialogAnswered(answer: String) =
        analytics.sendEventWithProperties("cod_error_answered", mapOf("answer" to answer))

    fun loadOrders() = actionsDataSource.reload()
}
