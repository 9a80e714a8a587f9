package unnamed

import android.content.Context

/** A map layer that draws the boost zones (BoostPromotionOverlay). */
interface PolygonRenderer {

    /** Replaces what was drawn with these zones; null only clears. */
    fun showBoostPromotions(context: Context, boostPromotionsData: MutableList<BoostPolygonResult>?)
}
