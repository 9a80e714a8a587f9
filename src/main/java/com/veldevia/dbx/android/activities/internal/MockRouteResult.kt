package com.veldevia.dbx.android.activities.internal

import com.veldevia.dbx_lib.model.PlaceDetails
import java.io.Serializable

data class MockRouteResult(
  val route: List<PlaceDetails>,
  val polyline: String,
  val durationInMinuets: Int,
): Serializable {

  /**
   * Two stops give "{A} -> {B}", each address braced; an empty route gives an empty string.
   */
  fun describeRoute(): String = route.joinToString(separator = " -> ", transform = ::formatAddress)

  companion object {
    private fun formatAddress(placeDetails: PlaceDetails): CharSequence {
      return "{${placeDetails.formattedAddress}}"
    }
  }
}
