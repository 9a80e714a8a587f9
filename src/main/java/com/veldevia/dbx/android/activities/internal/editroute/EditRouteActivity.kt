/*
 * Hosts the route editor. A pre-filled place list from the intent is pushed into the view model,
 * the Compose screen renders the view model's state, and results arriving under the place-search
 * request code feed selected places back to the view model.
 */
package com.veldevia.dbx.android.activities.internal.editroute

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.os.bundleOf
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.model.PlaceDetails

class EditRouteActivity: BaseViewModelActivity<EditRouteViewModel>() {

  override fun getViewModelClass() = EditRouteViewModel::class

  @Suppress("UNCHECKED_CAST")
  override fun initViews(savedInstanceState: Bundle?) {
    // Unchecked cast: only the outer List type is checked, not its elements. The value is null
    // when the extra is missing or not a list.
    val placesToSubmit = (intent.extras?.get(PRE_POPULATED_ROUTE_BUNDLE_EXTRA) as? List<PlaceDetails>)
    // Nothing is published when no list was passed.
    placesToSubmit?.let(viewModel.placesSubject::onNext)

    setContent {
      EditRouteScreen(viewModel.state)
    }
  }

  fun publishSelectedPlace(resultCode: Int, data: Intent?) {
    // On API 33 and later the typed getSerializable is used. Older releases use the untyped call
    // with a safe cast, so a wrong type also gives null.
    val place = data?.extras?.let { bundle ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable(SELECTED_PLACE_EXTRA, PlaceDetails::class.java)
      else bundle.getSerializable(SELECTED_PLACE_EXTRA) as? PlaceDetails
    }

    // Cancelled results and results without a place are dropped.
    if (resultCode == Activity.RESULT_OK && place != null) {
      viewModel.selectedPlaceSubject.onNext(place)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results under any other request code are ignored after the super call.
    when (requestCode) {
      PLACE_SEARCH_REQUEST_CODE -> publishSelectedPlace(resultCode, data)
    }
  }

  companion object {
    private const val PRE_POPULATED_ROUTE_BUNDLE_EXTRA = "PRE_POPULATED_ROUTE"

    private const val SELECTED_PLACE_EXTRA = "PLACE"

    private const val PLACE_SEARCH_REQUEST_CODE = 8888

    const val EDIT_ROUTE_REQUEST_CODE = 8887

    /** Opens the route editor for a result (the hub's mock route row). */
    fun start(activity: Activity, prePopulatedRoute: List<PlaceDetails> = emptyList()) {
      // createIntent already starts the activity for a result, so this call only delegates.
      createIntent(activity, prePopulatedRoute)
    }

    fun createIntent(activity: Activity, prePopulatedRoute: List<PlaceDetails> = emptyList()) = Intent(activity, EditRouteActivity::class.java)
      .also {
        // Both helpers default to an empty list, so the extra is always present when opened
        // through them.
        it.putExtras(bundleOf(PRE_POPULATED_ROUTE_BUNDLE_EXTRA to prePopulatedRoute))
        activity.startActivityForResult(it, EDIT_ROUTE_REQUEST_CODE)
      }
  }
}
