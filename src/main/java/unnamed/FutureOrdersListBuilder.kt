/*
 * Flattens suggested and regular future booking orders into one list of header and order rows for
 * display. buildOrderList puts a suggested section first, then one date section for each day among
 * the regular orders. formatDateHeader and getUrgentSuggestedTitle supply the header texts from
 * string resources and the media repository.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingDate
import com.veldevia.dbx_lib.features.futureOrders.data.HeaderType
import com.veldevia.dbx_lib.model.FutureBookingOrder
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

class FutureOrdersListBuilder(
    private val context: Context,
    private val mediaRepository: MediaRepository2,
    private val featureHubRepository: FeatureHubRepository
) : FutureOrderDataConverter {

    override fun buildOrderList(
        suggestedOrders: List<FutureBookingOrder>,
        regularOrders: List<FutureBookingOrder>
    ): List<FutureBookingListItem> {
        // The returned list interleaves headers and orders, so each header is followed directly by
        // the orders it labels.
        val resultList = mutableListOf<FutureBookingListItem>()

        // With no suggested orders, no suggested header is added at all, rather than an empty
        // section.
        if (suggestedOrders.isNotEmpty()) {
            // The suggested header is marked as the last item only when the suggested orders
            // feature is off.
            resultList.add(
                FutureBookingListItem.FutureBookingHeaderItem(
                    header = FutureBookingHeader(getUrgentSuggestedTitle(), HeaderType.SUGGESTED),
                    isLastItem = !featureHubRepository.isSuggestedOrdersFeatureEnabled()
                )
            )
            suggestedOrders.forEach { order ->
                resultList.add(FutureBookingListItem.FutureBookingOrderItem(order))
            }
        }

        // groupBy keeps keys in first-seen order, so date sections follow the order of
        // regularOrders rather than being sorted, and each distinct day still yields exactly one
        // section.
        regularOrders
            .groupBy { order -> order.date.startOfDay() }
            .forEach { entry ->
                resultList.add(
                    FutureBookingListItem.FutureBookingHeaderItem(
                        FutureBookingHeader(
                            title = formatDateHeader(FutureBookingDate(entry.key)),
                            type = HeaderType.DATE
                        )
                    )
                )
                entry.value.forEach { order ->
                    resultList.add(FutureBookingListItem.FutureBookingOrderItem(order))
                }
            }

        return resultList
    }

    internal fun formatDateHeader(date: FutureBookingDate): String {
        val stringBuilder = StringBuilder()
        // headerDate is taken in the system time zone, matching LocalDate.now() below. A null date
        // skips the Today or Tomorrow prefix but still formats the day, month and weekday.
        val headerDate = date.date?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()
        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        if (headerDate != null && headerDate.isEqual(today)) {
            stringBuilder.append(context.resources.getString(R.string.today))
            stringBuilder.append(", ")
        } else if (headerDate != null && headerDate.isEqual(tomorrow)) {
            stringBuilder.append(context.resources.getString(R.string.tomorrow))
            stringBuilder.append(", ")
        }
        // Russian puts the day before the month, and every other language gets the month first.
        // For tomorrow's date in an English locale, the result is the tomorrow string, ", ", the
        // month, a space, the day, ", " and the weekday.
        if (Locale.getDefault().language == "ru") {
            stringBuilder.append(date.formatDay())
            stringBuilder.append(" ")
            stringBuilder.append(date.formatMonth())
            stringBuilder.append(", ")
        } else {
            stringBuilder.append(date.formatMonth())
            stringBuilder.append(" ")
            stringBuilder.append(date.formatDay())
            stringBuilder.append(", ")
        }
        stringBuilder.append(date.formatWeekday())
        return stringBuilder.toString()
    }

    /**
     * The title comes from the media repository under a fixed key.
     */
    internal fun getUrgentSuggestedTitle(): String =
        mediaRepository.getMedia("driver.future_order.suggested_orders.urgent")

}
