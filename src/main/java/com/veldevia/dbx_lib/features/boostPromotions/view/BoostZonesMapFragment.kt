/*
 * Shows boost zones on a map view, as a fragment sharing the activity's view model. Nothing is
 * observed until the map is ready. At that point onMapReady builds the map delegate, style and
 * polygon overlay, subscribes to the bounds, polygon and button-visibility streams, and calls
 * reset. Bounds changes move or animate the camera through zoomToBounds, which records the
 * resulting zoom. onCameraIdle and onCameraMoveStarted compare against that zoom and the
 * awaitingAnimatedZoom flag, so the fragment's own animated zooms don't clear the selection. Every
 * lifecycle callback is forwarded to the MapView.
 */
package com.veldevia.dbx_lib.features.boostPromotions.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.veldevia.dbx.android.R
import com.google.android.gms.maps.model.LatLngBounds
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import unnamed.BaseMapPresenter
import unnamed.BoostPromotionOverlay
import unnamed.DbxBaseFragment
import unnamed.ForecastBoostsViewModel
import unnamed.FragmentBoostPromotionsZonesMapBinding
import com.google.android.gms.maps.GoogleMap as GoogleMapHolder
import unnamed.AppLogger
import com.google.android.gms.maps.CameraUpdateFactory as MapCameraUpdateFactory
import unnamed.MapDelegate
import com.google.android.gms.maps.OnMapReadyCallback as MapReadyCallback
import unnamed.MapScreenView
import unnamed.MapStyleController
import unnamed.isDarkMode

class BoostZonesMapFragment : DbxBaseFragment(), MapReadyCallback,
    View.OnClickListener, GoogleMapHolder.OnCameraIdleListener, GoogleMapHolder.OnCameraMoveStartedListener {

    private val viewModel: MapScreenView by activityViewModel<ForecastBoostsViewModel>()
    private lateinit var zonesMapView: BoostPromotionOverlay
    /**
     * Null until onMapReady and again after onDestroyView, so every map call uses ?. and does
     * nothing in those windows.
     */
    private var googleMap : MapDelegate? = null
    /**
     * Zoom recorded after the last programmatic camera change; a later idle at a different zoom
     * counts as a user zoom.
     */
    private var zoomLevel: Float = 0F
    /**
     * Set while an animated zoomToBounds is in flight so that its own idle keeps the selection; a
     * user gesture resets it.
     */
    private var awaitingAnimatedZoom = false

    companion object {
        /**
         * The activity uses this both as fragment tag and back-stack name to find and pop the map.
         */
        val TAG = "BoostZonesMapFragment"
    }

    /**
     * The cast assumes onCreateView has already stored this fragment's binding.
     */
    fun getBinding() = viewBinding as FragmentBoostPromotionsZonesMapBinding

    private fun observeViewModel() {
        viewModel.observeFilter(this) {
            AppLogger.debug("Zoom to bounds")
            zoomToBounds(it.bounds, it.padding, it.shouldAnimateCamera)
        }

        viewModel.observeSuggestions(this) {
            AppLogger.debug("Zone polygons updated. Count = ${it.size}")
            // The overlay receives a mutable copy of the list; context!! requires the fragment to
            // be attached when polygons arrive.
            zonesMapView.showBoostPromotions(context!!, it.toMutableList())
        }

        viewModel.observeLoading(this) {
            AppLogger.debug("Show zoom button: $it")
            getBinding().btnZoomToBounds.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Styles the map from the device dark mode at setup time and assigns zonesMapView, which the
     * polygon observer needs.
     */
    fun setupMap(googleMapHolder: GoogleMapHolder) {
        val mapDelegate = MapDelegate(googleMapHolder)
        val styleController = MapStyleController(this.context, mapDelegate)
        styleController.setNightMode(requireContext().isDarkMode())
        styleController.applyStyle()
        zonesMapView = BoostPromotionOverlay(mapDelegate)
        googleMap = mapDelegate
        mapDelegate.addOnCameraIdleListener(this)
        mapDelegate.addOnCameraMoveStartedListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentBoostPromotionsZonesMapBinding.inflate(inflater, container, false)
        // MapView needs onCreate with the saved state before getMapAsync, and the lifecycle
        // overrides below keep it in step with the fragment.
        getBinding().mapView.onCreate(savedInstanceState)
        getBinding().mapView.getMapAsync(this)
        getBinding().btnZoomToBounds.setOnClickListener(this)
        return getBinding().root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.setNightModeEnabled(requireContext().isDarkMode())
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The button doesn't move the camera itself; it only sets the view model's animate
            // flag, and camera moves happen through the bounds observer.
            R.id.btnZoomToBounds -> viewModel.setAnimateCamera(true)
        }
    }

    override fun onResume() {
        super.onResume()
        getBinding().mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        getBinding().mapView.onStart()
    }

    override fun onPause() {
        getBinding().mapView.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        getBinding().mapView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        getBinding().mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Clears the map's overlays, then destroys the MapView; nulling googleMap turns later
        // camera callbacks and layout retries into no-ops.
        googleMap?.clear()
        getBinding().mapView.onDestroy()
        googleMap = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        getBinding().mapView.onLowMemory()
        super.onLowMemory()
    }

    override fun onMapReady(googleMapHolder: GoogleMapHolder) {
        AppLogger.debug("onMapReady")
        setupMap(googleMapHolder)
        // Observing starts only here because the handlers use zonesMapView and googleMap, both set
        // by setupMap; reset is called once observers are attached.
        observeViewModel()
        viewModel.reset()
    }

    override fun onCameraIdle() {
        // The first idle after an animated zoomToBounds ends that animation, so its zoom becomes
        // the new baseline and the selection is kept.
        if (awaitingAnimatedZoom) {
            awaitingAnimatedZoom = false
            zoomLevel = googleMap?.zoom ?: BaseMapPresenter.defaultZoomLevel
            return
        }
        // Any other idle at a zoom different from the baseline clears the selection without
        // updating the baseline. For example, with zoomLevel 12 and the user pinching to 14, every
        // later idle away from 12 clears again until the next zoomToBounds.
        if (zoomLevel != googleMap?.zoom) {
            viewModel.clearSelection()
        }
    }

    fun zoomToBounds(bounds: LatLngBounds, padding: Int, isAnimated: Boolean) {
        // Set before the move so that the idle following an animation is recognised; it stays set
        // if the move throws and the retry path is taken.
        awaitingAnimatedZoom = isAnimated
        try {
            if (isAnimated) {
                googleMap?.animateCamera(
                    MapCameraUpdateFactory.newLatLngBounds(
                        bounds,
                        padding
                    )
                )
            } else {
                googleMap?.moveCamera(
                    MapCameraUpdateFactory.newLatLngBounds(
                        bounds,
                        padding
                    )
                )
            }
        } catch (e: Exception) {
            // The map view may not be laid out yet; retry once layout has happened.
            if (getBinding().mapView.viewTreeObserver.isAlive) {
                // The listener removes itself first, so the retry runs on one layout pass only.
                getBinding().mapView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        getBinding().mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (isAnimated) {
                            googleMap?.animateCamera(
                                MapCameraUpdateFactory.newLatLngBounds(
                                    bounds,
                                    padding
                                )
                            )
                        } else {
                            googleMap?.moveCamera(
                                MapCameraUpdateFactory.newLatLngBounds(
                                    bounds,
                                    padding
                                )
                            )
                        }
                    }
                })
            }
        }finally {
            // After moveCamera this reads the new zoom; after animateCamera it reads the zoom at
            // the animation's start, which onCameraIdle replaces when it ends. With no map, the
            // default zoom level is stored.
            zoomLevel = googleMap?.zoom ?: BaseMapPresenter.defaultZoomLevel
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Reason 1 is the Maps SDK's gesture reason. A user drag or pinch cancels the pending
        // animated zoom, so the next idle is judged as a user move, and the view model is asked to
        // scroll to top.
        if (reason == 1) {
            awaitingAnimatedZoom = false
            viewModel.scrollToTop()
        }
    }
}
