/*
 * Describes one location row with its text, an optional image and tint, a shimmer flag, and
 * optional results for the row and its more-info button.
 */
package unnamed

import com.veldevia.dbx_lib.composeables.LocationItemImageTint

data class LocationItem(
    val title: String,
    val subTitle: String,
    val imageRes: Int? = null,
    val isShimmer: Boolean = false,
    val searchedText: String = "",
    val imageTint: LocationItemImageTint = LocationItemImageTint.IconInformative,
    val moreInfoButtonResult: LocationActionResult? = null,
    val result: LocationActionResult? = null
)
