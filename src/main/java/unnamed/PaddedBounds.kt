/*
 * Pairs map LatLngBounds with an integer padding.
 */
package unnamed

import com.google.android.gms.maps.model.LatLngBounds

class PaddedBounds(val bounds: LatLngBounds, val padding: Int)
