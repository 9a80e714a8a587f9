/*
 * Orders circles by base radius, largest first, so smaller circles are drawn over larger ones.
 */
package com.veldevia.dbx.android.activities.offer

import unnamed.CircleParams

class RadarCircleComparator : Comparator<CircleParams> {
    override fun compare(
        o1: CircleParams,
        o2: CircleParams
    ): Int {
        // Larger radii (outer circles) come first
        return o2.baseRadiusDp.compareTo(o1.baseRadiusDp)
    }
}
