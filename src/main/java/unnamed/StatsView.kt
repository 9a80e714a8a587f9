package unnamed

import androidx.lifecycle.LifecycleOwner
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType

/**
 * The stats screen (StatsFragment) as its presenter drives it. The presenter's names
 * (showItems, showInfoDialog …) lead to the screen's own.
 */
interface StatsView : LifecycleOwner {
    fun showDialog(title: String, message: String, negativeButton: String?, positiveButton: String, requestCode: Int)
    fun openHelpCenter(key: String)
    fun openStatistics(type: StatisticsType)
    fun showStats(list: List<StatisticsRow>)
    fun openFeedback()

    fun showItems(items: List<StatisticsRow>) = showStats(items)
    fun showHelpCenter(url: String) = openHelpCenter(url)
    fun showStatistics(type: StatisticsType) = openStatistics(type)
    fun showPassengerFeedbackDialog() = openFeedback()
    fun showInfoDialog(title: String, msg: String, learnMore: String?, closeBtn: String, requestCode: Int) =
        showDialog(title, msg, learnMore, closeBtn, requestCode)
}
