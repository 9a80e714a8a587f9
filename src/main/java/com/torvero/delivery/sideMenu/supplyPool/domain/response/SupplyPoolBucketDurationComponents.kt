/*
 * Parses a duration string shaped like "2h15m30s" into whole hours, minutes and seconds, and
 * formats them back for display.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolBucketDurationComponents(val duration: String) {

     val hour: Int
     val minute: Int
     val second: Int

    init {
        // "2h15m30s" splits into ["2","15","30",""]; fewer than three parts throws an index error.
        val array = duration.split("h", "m", "s")
        // Going through Float accepts decimals and truncates them, so "1.9" becomes 1.
        hour = array[0].toFloat().toInt()
        minute = array[1].toFloat().toInt()
        second = array[2].toFloat().toInt()
    }

    /**
     * Omits zero parts, so "0h45m0s" gives "45m " and all-zero gives an empty string.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder()
        if (hour > 0) {
            stringBuilder.append(hour)
            stringBuilder.append("h ")
        }
        if (minute > 0) {
            stringBuilder.append(minute)
            stringBuilder.append("m ")
        }
        if (second > 0) {
            stringBuilder.append(second)
            stringBuilder.append("s")
        }
        return stringBuilder.toString()
    }
}
