package com.veldevia.dbx.android.activities.internal

import com.veldevia.dbx_lib.model.PlaceDetails
import java.io.Serializable
import java.util.concurrent.TimeUnit

data class MockRouteResult(
  val route: List<PlaceDetails>,
  val polyline: String,
  val durationInMinuets: Int,
): Serializable {

  /**
   * Two stops give "{A} -> {B}", each address braced; an empty route gives an empty string.
   */
  /** What MockRouteService is started with: the encoded polyline (its SERVICE_PARAMS extra). */
  val serviceParams: String get() = polyline

  /** The route's duration in seconds (MockRouteService's DURATION extra). */
  val duration: Long get() = TimeUnit.MINUTES.toSeconds(durationInMinuets.toLong())

  fun describeRoute(): String = route.joinToString(separator = " -> ", transform = ::formatAddress)

  companion object {
    private fun formatAddress(placeDetails: PlaceDetails): CharSequence {
      return "{${placeDetails.formattedAddress}}"
    }
  }
}
