/*
 * Pager adapter over a fixed list of dates: page i is a SupplyPoolDateFragment for dates[i],
 * titled with tabFormat. setSelectedDate only records a date; getTabView reads it when a tab is
 * built, so tabs built earlier keep their weight until they are built again.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The supply pool's pages, one per date, each listing that date's buckets; the tab of the selected date is bold.
 */
class DatePagerAdapter(fm: FragmentManager, private val dates: List<Date>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * "EEE d" gives the short weekday and day of month, such as "Wed 1" in an English locale.
     */
    private val tabFormat = SimpleDateFormat("EEE d", Locale.getDefault())
    private var selectedDate: Date? = null

    override fun getCount() = dates.size

    override fun getItem(position: Int): Fragment = SupplyPoolDateFragment.newInstance(dates[position])

    override fun getPageTitle(position: Int): CharSequence = tabFormat.format(dates[position])

    fun setSelectedDate(date: Date) {
        selectedDate = date
    }

    /**
     * indexOf matches Date equality, that is the same millisecond; a date not in the list maps to
     * page 0.
     */
    fun positionOf(date: Date) = dates.indexOf(date).coerceAtLeast(0)

    fun getDateAt(position: Int): Date? = dates.getOrNull(position)

    fun getTabView(position: Int, parent: ViewGroup): View = TextView(parent.context).apply {
        text = getPageTitle(position)
        gravity = Gravity.CENTER
        // Bold only for an exact millisecond match with the selected date.
        setTypeface(null, if (dates[position] == selectedDate) Typeface.BOLD else Typeface.NORMAL)
    }
}
