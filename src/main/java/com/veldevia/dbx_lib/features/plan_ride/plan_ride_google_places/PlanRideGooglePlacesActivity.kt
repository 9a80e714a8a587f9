/*
 * Place-search screen. Each edit in the action-bar search field is sent to the view model,
 * predictions fill the list, and tapping one asks the view model to select it. The view model
 * answers through onPlaceDetailsLoaded. When the caller's key is PLAN_RIDE_PLACE_DETAILS, a
 * confirmation dialog must be accepted first; any other key returns the result at once. The chosen
 * details are kept in the saved state, so a recreated screen goes through the same path again.
 */
package com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup.LayoutParams
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.PlaceDetails
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import unnamed.ActivityPlanRideGooglePlacesBinding
import unnamed.AnalyticsTracker
import unnamed.GpsDisruptionMonitor
import unnamed.PlanRidePlacesContract
import unnamed.PlanRidePlacesView
import unnamed.TripActivity
import androidx.appcompat.app.ActionBar

class PlanRideGooglePlacesActivity : TripActivity(), PlanRidePlacesView, TextWatcher,
    GooglePlacesAdapter.OnPlaceClickListener {

    /**
     * The activity itself is passed as the adapter's click listener, and taps arrive in
     * onPlaceSelected.
     */
    private val adapter = GooglePlacesAdapter(this)
    private lateinit var binding: ActivityPlanRideGooglePlacesBinding
    private var placeDetails: PlaceDetails? = null
    /**
     * Inside the class, this instance field shadows the companion property of the same name, so
     * the saved state uses "PLACE_DETAILS_KEY".
     */
    private val placeDetailsKey = "PLACE_DETAILS_KEY"
    private val viewModel: PlanRidePlacesContract by inject()
    private lateinit var searchText: EditText
    /**
     * Tags the confirmation dialog, so the button callbacks react only to that dialog.
     */
    private val requestCode = 120

    companion object {
        const val RESULT_KEY = "RESULT_KEY"
        const val PLAN_RIDE_PLACE_DETAILS = "PLAN_RIDE_PLACE_DETAILS"
        const val INTERNAL_MOCK_LOCATION_PLACE_DETAILS = "INTERNAL_MOCK_LOCATION_PLACE_DETAILS"

        fun createIntent(context: Context, resultKey: String): Intent {
            val intent = Intent(context, PlanRideGooglePlacesActivity::class.java)
            intent.putExtra(RESULT_KEY, resultKey)

            return intent
        }

        fun getMockLocationKey() = INTERNAL_MOCK_LOCATION_PLACE_DETAILS
        fun getPlaceDetailsKey() = PLAN_RIDE_PLACE_DETAILS
        fun getResultKey() = RESULT_KEY

        // The names the settings screen asks under.
        fun newIntent(context: Context, resultKey: String): Intent = createIntent(context, resultKey)
        /**
         * Passing this key to createIntent turns on the confirmation dialog in
         * onPlaceDetailsLoaded.
         */
        fun defaultSearchType() = PLAN_RIDE_PLACE_DETAILS
        /**
         * Without a different JVM name, the getter would clash with the getPlaceDetailsKey()
         * function declared above.
         */
        @get:JvmName("placeDetailsKeyName")
        val placeDetailsKey: String get() = getPlaceDetailsKey()
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)

        // Restored details go through onPlaceDetailsLoaded before the layout is set. This either
        // shows the confirmation again or returns the result and finishes.
        savedInstanceState?.getSerializable(placeDetailsKey)?.let {
            val tempPlaceDetails = it as PlaceDetails
            placeDetails = tempPlaceDetails
            onPlaceDetailsLoaded(tempPlaceDetails)
        }

        binding = ActivityPlanRideGooglePlacesBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Inflated without a parent, then placed as the action bar's custom view filling its width
        // and height.
        searchText =
            layoutInflater.inflate(R.layout.plan_ride_google_places_edit_text, null) as EditText
        setupToolbarWithCurrentTitle(true)

        supportActionBar?.let {
            it.setCustomView(searchText, ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.setDisplayShowCustomEnabled(true)
        }

        viewModel.attachView(this, supportLoaderManager, Handler(Looper.getMainLooper()))

        binding.recyclerView.layoutManager = LinearLayoutManager(baseContext)
        binding.recyclerView.adapter = adapter
        searchText.addTextChangedListener(this)

        intent?.let { pIntent ->
            val intentExtra = pIntent.getStringExtra(RESULT_KEY)
            // Only for the mock-location key, the monitor's last valid location is sent to
            // analytics.
            if (intentExtra == INTERNAL_MOCK_LOCATION_PLACE_DETAILS) {
                val serviceLocator = getKoin()
                val gpsDisruptionMonitor = serviceLocator.get<GpsDisruptionMonitor>()
                val location = gpsDisruptionMonitor.lastValidLocation
                serviceLocator.get<AnalyticsTracker>().trackLastValidLocation(location)
            }
        }
    }

    override fun showMessage(message: String) {
        // Messages reuse the progress display rather than a dialog.
        super.showProgress(message, 0)
    }

    override fun showPredictions(predictions: List<GooglePlaceObject>) {
        adapter.setPlaces(predictions)
    }

    override fun showUnsupportedArea() {
        // The progress display is closed first so it does not sit behind the dialog.
        this.hideProgressDialog()

        val options = DBXDialogItem.Builder()
            .setTitle(getString(R.string.plan_ride_unsupported_area_title))
            .setMessage(getString(R.string.plan_ride_unsupported_area_subtitle))
            .setPositiveText(getString(R.string.global_ok))
            .setCancelable(true)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()

        showDialog(options)
    }

    override fun onPlaceDetailsLoaded(place: PlaceDetails) {
        this.placeDetails = place
        // Cancel is disabled on the confirmation dialog, so it must be closed with confirm or
        // cancel.
        if (intent.getStringExtra(RESULT_KEY) == PLAN_RIDE_PLACE_DETAILS) {
            val options = DBXDialogItem.Builder()
                .setTitle(getString(R.string.plan_ride_ride_towards_title))
                .setMessage(place.formattedAddress)
                .setPositiveText(getString(R.string.plan_ride_ride_confirm_action).uppercase())
                .setNegativeText(getString(R.string.plan_ride_ride_cancel_action).uppercase())
                .setCancelable(false)
                .setRequestCode(requestCode)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
            showDialog(options)
        } else {
            returnResult()
        }
    }

    override fun onPlaceSelected(googlePlaceObject: GooglePlaceObject) {
        viewModel.selectPlace(googlePlaceObject)
    }

    private fun returnResult() {
        val intent = Intent()
        // With no details selected, the caller still gets RESULT_OK but with no extras. For key
        // "X", the extras are {"X": details, RESULT_KEY: "X"}.
        placeDetails?.let {
            val args = Bundle()
            // getIntent() is needed because the local intent shadows the activity's property.
            args.putSerializable(getIntent().getStringExtra(RESULT_KEY), it)
            args.putString(RESULT_KEY, getIntent().getStringExtra(RESULT_KEY))
            intent.putExtras(args)
        }

        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            searchText.hint = ""
        } else {
            searchText.hint = resources.getString(R.string.plan_ride_search_placeholder)
        }
        // Every change, including clearing the field to an empty string, starts a new search.
        viewModel.searchPlaces(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onDestroy() {
        super.onDestroy()
        viewModel.showLoading()
    }

    override fun onPause() {
        this.hideProgressDialog()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Searches again with the current text so the predictions are up to date after returning.
        viewModel.searchPlaces(searchText.text.toString())
    }

    override fun onPositiveButtonClick(requestCode: Int?) {
        super.onPositiveButtonClick(requestCode)
        // A null request code or any other code leaves the screen open.
        if (requestCode == this.requestCode) {
            returnResult()
        }
    }

    override fun onNegativeButtonClick(requestCode: Int?) {
        super.onNegativeButtonClick(requestCode)
        if (requestCode == this.requestCode) {
            // Clearing the selection keeps a cancelled place out of the saved state and out of any
            // later result.
            placeDetails = null
            this.hideProgressDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If nothing is selected, null is stored, and on restore getSerializable yields null so
        // nothing is replayed.
        outState.putSerializable(placeDetailsKey, placeDetails)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
