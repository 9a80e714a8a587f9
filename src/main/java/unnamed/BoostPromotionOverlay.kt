/*
 * Draws boost promotion zones on the map as filled polygons, each with a bitmap marker, and shows
 * or hides the markers as the zoom crosses a threshold. showBoostPromotions posts a clear, then
 * one polygon add and one marker add per zone, all to a handler on the main looper. Those posts
 * run in order, so old shapes are removed before new ones appear. The polygons and markers lists
 * change only inside those posted tasks. markersVisible is set when promotions are shown and
 * updated by the camera listener registered in init.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.core.view.drawToBitmap
import com.google.android.gms.maps.GoogleMap as GoogleMapHolder
import com.google.android.gms.maps.model.Marker as MapMarker
import com.google.android.gms.maps.model.MarkerOptions as MarkerOptions3
import com.google.android.gms.maps.model.Polygon as Marker
import com.google.android.gms.maps.model.PolygonOptions as MarkerOptions2

open class BoostPromotionOverlay(val map: GoogleMapWrapper<*>):
    PolygonRenderer{

    /**
     * Last visibility applied to the markers, so updateMarkersVisibility only touches them when
     * the zoom crosses the threshold.
     */
    var markersVisible = false

    private val polygons = mutableListOf<Marker>()
    private val markers = mutableListOf<MapMarker>()
    /**
     * One instance serves both the move-started and the idle callbacks.
     */
    private val cameraListener = CameraListener()

    init {
        map.setOnCameraMoveStartedListener(cameraListener)
        map.setOnCameraIdleListener(cameraListener)
    }

    /**
     * The zoom is read when this is called, not when the posted tasks run, so new markers take the
     * visibility of that moment. A null list still posts the clear, so the current zones are
     * removed and nothing replaces them.
     */
    final override fun showBoostPromotions(context: Context, boostPromotionsData: MutableList<BoostPolygonResult>?) {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        postClear(mainThreadHandler)
        markersVisible = isZoomAboveThreshold(map.getZoom())
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.boost_promotions_polygon_stoke_width).toFloat()
        boostPromotionsData?.forEach {
            // Color.parseColor throws IllegalArgumentException on a color string it cannot parse,
            // which stops the loop partway.
            val polygonOptions = MarkerOptions2()
                .addAll(it.points)
                .fillColor(Color.parseColor(it.fillColor))
                .strokeColor(Color.parseColor(it.strokeColor))
                .strokeWidth(strokeWidth)
                .zIndex(DEFAULT_Z_INDEX)
            postPolygon(polygonOptions,mainThreadHandler)

            val zoneMarkerData = it.zoneMarkerData
            // drawToBitmap needs a laid-out view, which is why createZoneMarkerView measures the
            // view and lays it out before returning it.
            val zoneMarkerIcon = BitmapDescriptorFactory.fromBitmap(createZoneMarkerView(context, zoneMarkerData).drawToBitmap())
            val markerOptions = MarkerOptions3()
                .position(zoneMarkerData.position)
                .icon(zoneMarkerIcon)

            postMarker(markerOptions, markersVisible, mainThreadHandler)
        }
    }

    fun postMarker(
        markerOptions: MarkerOptions3,
        shouldShow: Boolean,
        mainThreadHandler: Handler
    ) {
     // A marker that should be hidden is added and then hidden in the same task, so it never shows
     // up while zoomed out.
     mainThreadHandler.post {
            val mapMarker = map.addMarker(markerOptions)
            if (shouldShow.not()) mapMarker.setVisible(false)
            markers.add(mapMarker!!)
        }
    }

    fun postPolygon(polygonOptions: MarkerOptions2, mainThreadHandler: Handler) {
        mainThreadHandler.post {
            val mapPolygon = map.addPolygon(polygonOptions)
            polygons.add(mapPolygon!!)
        }
    }

    /**
     * Posted rather than run directly, so it is queued ahead of the adds posted after it and
     * cannot remove them.
     */
    fun postClear(mainThreadHandler: Handler) {
         mainThreadHandler.post {
            clearPolygons()
            clearMarkers()
        }
    }

    /**
     * Each marker is removed from the map before the list forgets it, or it would stay on screen
     * with nothing left to remove it.
     */
    private fun clearMarkers() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    private fun clearPolygons() {
        polygons.forEach{it.remove()}
        polygons.clear()
    }

    /**
     * The UNSPECIFIED specs let the view take its wrap-content size, and the layout at 0,0 gives
     * it non-zero bounds for the bitmap. The casts throw ClassCastException if a container's
     * background is not a GradientDrawable.
     */
    open fun createZoneMarkerView(context: Context, zoneMarkerData: ZoneMarkerData): View {
        val zoneMarkerView = LayoutInflater.from(context).inflate(R.layout.boost_promotion_marker_layout, null)
        zoneMarkerView.findViewById<TextView>(R.id.boost_label_text).text = zoneMarkerData.labelText
        zoneMarkerView.findViewById<TextView>(R.id.boost_description_text).text = zoneMarkerData.descriptionText
        ((zoneMarkerView.findViewById<View>(R.id.boost_label_container).background) as GradientDrawable).setColor(Color.parseColor(zoneMarkerData.labelColor))
        ((zoneMarkerView.findViewById<View>(R.id.boots_description_container).background) as GradientDrawable).setColor(Color.parseColor(zoneMarkerData.descriptionColor))
        //Is assigned with default layout parameters
            zoneMarkerView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        zoneMarkerView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        zoneMarkerView.layout(0, 0, zoneMarkerView.measuredWidth, zoneMarkerView.measuredHeight)
        return zoneMarkerView
    }

    /**
     * The threshold itself counts as above: at zoom 11 or exactly 10.7 markers show, and at 10.5
     * they are hidden.
     */
    open fun isZoomAboveThreshold(currentZoomLevel: Float) = currentZoomLevel >= ZOOM_THRESHOLD
    /**
     * Does nothing unless the visibility has changed, so the many camera events do not reset every
     * marker each time.
     */
    private fun updateMarkersVisibility() {
        val shouldDisplayMarkers = isZoomAboveThreshold(map.getZoom())
        if (shouldDisplayMarkers != markersVisible) {
            AppLogger.log("toggleMarkersVisibility shouldDisplayMarkers = $shouldDisplayMarkers")
            markersVisible = shouldDisplayMarkers
            markers.forEach { marker -> marker.setVisible(shouldDisplayMarkers) }
        }
    }

    /**
     * Checking both when a move starts and when the camera settles catches zoom changes whichever
     * way the camera moves.
     */
    private inner class CameraListener : GoogleMapHolder.OnCameraMoveStartedListener, GoogleMapHolder.OnCameraIdleListener {
        override fun onCameraMoveStarted(reason: Int) = updateMarkersVisibility()
        override fun onCameraIdle() = updateMarkersVisibility()
    }

    companion object {
        /**
         * High z-index keeps the zones above map shapes with lower z-index.
         */
        private const val DEFAULT_Z_INDEX = 10000f
        private const val ZOOM_THRESHOLD = 10.7
    }
}
