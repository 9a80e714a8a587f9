/*
 * Drives the address search. Typed text is debounced into autocomplete requests whose results fill
 * the list. Empty text brings back the recent searches. A picked row is resolved to PlaceDetails,
 * saved to recents and returned under "PLACE" with RESULT_OK. The locations and loading subjects
 * are merged into one stream that feeds the single list state, so whichever emitted last is what
 * is shown. onCreate wires all subscriptions, and the edit index comes from launchIntent at
 * selection time.
 */
package com.veldevia.dbx.android.activities.internal.searchaddress

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.veldevia.dbx_lib.composeables.LocationListItem
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.repositories.google.GoogleRepository
import com.veldevia.gettdesign.util.GettColorAsState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseStateViewModel
import unnamed.FinishActivityParams
import unnamed.LocationActionResult
import unnamed.RecentSearchStore
import unnamed.SearchAddressState
import unnamed.TextFieldState
import unnamed.shareRefCount
import unnamed.throttleFirstMillis

class SearchAddressViewModel(
    application: Application, utils: RecentSearchStore,  googleRepository: GoogleRepository
): BaseStateViewModel<SearchAddressState>(application) {
    var launchIntent: Intent? = null
    private val application: Application
    private val addressUtils: RecentSearchStore
    private val googleRepository: GoogleRepository
    /**
     * Holds the latest autocomplete results. It starts empty so the merged stream has a value at
     * subscription.
     */
    private val locations: BehaviorSubject<List<LocationListItem>> = BehaviorSubject.createDefault(emptyList<LocationListItem>())
    /**
     * Fed by the text field on every change, before any debouncing.
     */
    private val queryText: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Fed by the row callback given to SearchAddressState.
     */
    private val placeSelections: PublishSubject<LocationActionResult> = PublishSubject.create<LocationActionResult>()
    /**
     * Its Boolean is ignored. Each emission, including the initial true replayed at subscription,
     * reloads the recent searches.
     */
    private val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault<Boolean>(true)
    /**
     * Kept so a newer query can cancel an older request before it overwrites the list with stale
     * results.
     */
    private var searchJob: Job? = null

    init {
        this.application = application
        this.addressUtils = utils
        this.googleRepository = googleRepository
    }

    /**
     * A null result makes the selection path stop without finishing the screen.
     */
    private suspend fun getPlaceId(placeId: String): PlaceDetails? {
        val placeDetails = withContext(Dispatchers.IO) {
            return@withContext googleRepository.getPlaceDetails(placeId)
        }
        return placeDetails
    }

    /**
     * Each prediction keeps its index. A prediction for which createPlaceItem returns null is
     * dropped, so the list can be shorter than the response.
     */
    private suspend fun searchAutoComplete(query: String): List<LocationListItem> {
        val items = withContext(Dispatchers.IO) {
            val autocompleteResult: List<GooglePlaceObject> = googleRepository.getAutocompleteResults(query)
            return@withContext autocompleteResult.mapIndexedNotNull {
                    index, prediction ->
                addressUtils.createPlaceItem(index, query, prediction)
            }
        }

        return items
    }


    private fun showLocations(mergedLocations: List<LocationListItem>) {

        // Replaces the list shown on screen wholesale; items are never merged with earlier ones.
        state.locationListState.value.locationListTypes.value =
                mergedLocations

    }


    override fun createInitialState(): SearchAddressState {
        return SearchAddressState(
            textFieldState = mutableStateOf(TextFieldState(
                        title =
                            mutableStateOf("Search your address".toNativeTextSimple()),
                        onValueChanged = mutableStateOf({ newValue: String -> queryText.onNext(newValue) })
            ))){
            // Row taps go through the subject so onCreate can handle them in one place.
            placeSelections.onNext(it)
        }.apply {
            appBarState.value = AppBarState(
                title = mutableStateOf("Search Address".toNativeTextSimple()),
                bgColorState = mutableStateOf(GettColorAsState.BackgroundBase),
                onBackAction = mutableStateOf({
                    // Back ends the screen with RESULT_CANCELED and no data intent.
                    this@SearchAddressViewModel.state.finishActivity(FinishActivityParams(Activity.RESULT_CANCELED))
                })
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val queryObservable = locations.shareRefCount()

        // On subscription the replayed true maps to the recent list, so recents show before
        // anything is typed.
        val placesObservable = loading.map {
            addressUtils.getRecentSearchItems(application)
        }.shareRefCount()


        // Both sources replay on subscribe, locations first with its empty list, then the recents,
        // so the screen starts with the recents.
        Observable.merge(queryObservable, placesObservable)
            .shareRefCount()
            .subscribe { it: List<LocationListItem> ->
                showLocations(it)
            }.autoDispose()


        // With 400 ms debounce, typing "ca" then "cat" quickly searches only "cat".
        // distinctUntilChanged skips a settled text equal to the previous one, such as a character
        // added and removed.
        queryText.debounce(400, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe {
                // Cancelling before the empty check also stops a pending search from replacing the
                // recents after the field is cleared.
                searchJob?.cancel()
                if (it.isNotEmpty()) {
                    // Runs on Main so the subject emits there; searchAutoComplete moves the
                    // network call to IO itself.
                    searchJob = viewModelScope.launch(Dispatchers.Main) {
                        val locations = searchAutoComplete(it)
                        this@SearchAddressViewModel.locations.onNext(locations)
                    }
                } else {
                    // Emitting on loading reloads recents into the list in place of the
                    // autocomplete results.
                    loading.onNext(true)
                }
            }.autoDispose()


        placeSelections.throttleFirstMillis().subscribe { it: LocationActionResult ->
            if(it is LocationActionResult.AutoComplete) {
                // A row with a null or empty place ID is ignored and the screen stays open.
                it.location.placeID.takeIf { it.isNullOrEmpty() == false }?.let { placeId ->
                    viewModelScope.launch {
                        val placeDetails = getPlaceId(placeId)
                        // The place is saved to recents before the result is built.
                        placeDetails?.let {place ->
                            addressUtils.saveRecentPlace(application, place)
                            val resultIntent = Intent()

                            // On API 33 and above the typed getSerializable is used, and on older
                            // versions a cast. With no launch intent or no extra this is null and
                            // the fetched indexId stays.
                            val prefilledAddress = launchIntent?.extras?.run {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    getSerializable("EDIT_SEARCH_ADDRESS", PlaceDetails::class.java)
                                } else
                                    getSerializable("EDIT_SEARCH_ADDRESS") as? PlaceDetails

                            }

                            // An edited address keeps the index of the one it replaces
                            prefilledAddress?.let {
                                place.indexId = it.indexId
                            }

                            // The caller reads the chosen place under the "PLACE" key.
                            val bundle = bundleOf(
                                "PLACE" to place
                            )
                            resultIntent.putExtras(bundle)
                            state.finishActivity(FinishActivityParams(Activity.RESULT_OK, resultIntent))
                        }

                    }

                }
            }else if(it is LocationActionResult.Suggestion){
                // Suggestion rows already carry PlaceDetails, so this path needs no fetch and
                // finishes synchronously.
                val place = it.placeDetails
                addressUtils.saveRecentPlace(application, place)
                val resultIntent = Intent()

                val prefilledAddress = launchIntent?.extras?.run {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getSerializable("EDIT_SEARCH_ADDRESS", PlaceDetails::class.java)
                    } else
                        getSerializable("EDIT_SEARCH_ADDRESS") as? PlaceDetails
                }

                prefilledAddress?.let {
                    // Same rule as the autocomplete path: an edited address keeps the index of the
                    // one it replaces.
                    place.indexId = it.indexId
                }

                val bundle = bundleOf(
                    "PLACE" to place
                )
                resultIntent.putExtras(bundle)
                state.finishActivity(FinishActivityParams(Activity.RESULT_OK, resultIntent))
            }
        }.autoDispose()
    }
}
