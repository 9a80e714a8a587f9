/*
 * Date-picker filter whose default methods accept every date and every year.
 */
package unnamed

interface SelectableDates {

    fun isSelectableDate(utcTimeMillis: Long): Boolean = true

    fun isSelectableYear(year: Int): Boolean = true

}
