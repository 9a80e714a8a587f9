/*
 * Fixed set of demo screen sections, each pairing a display title with a drawable resource id for
 * its icon.
 */
package com.veldevia.gettdesign.demoscreen

import com.veldevia.gettdesign.R

sealed class DemoSection(val title: String, val icon: Int?) {
    data object Colors : DemoSection("Colors", R.drawable.colors_24px)
    data object TextStyles : DemoSection("Typography", R.drawable.match_case_24px)
    data object Drawables : DemoSection("Iconography", R.drawable.mood_24px)
}
