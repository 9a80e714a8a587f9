/*
 * Hosts the address search screen and launches it for a result. The screen is bound to the view
 * model's state. The intent's "EDIT_SEARCH_ADDRESS" extra, when present, is handed to the view
 * model through launchIntent so a picked place can inherit the edited address's index.
 */
package com.veldevia.dbx.android.activities.internal.searchaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.model.PlaceDetails
import kotlin.reflect.KClass
import unnamed.SearchAddressScreen

class SearchAddressActivity : BaseViewModelActivity<SearchAddressViewModel>() {
    override fun getViewModelClass(): KClass<SearchAddressViewModel> = SearchAddressViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        setContent {
            SearchAddressScreen(viewModel.state)
        }
        // The view model reads the prefilled address from this intent only when a place is picked,
        // so it does not need to be set before setContent.
        viewModel.launchIntent = intent
    }


    companion object {
        /** Opens the search for a result (the hub's mock location row, the route editor's stops). */
        fun start(activity: Activity, placeDetails: PlaceDetails? = null) {
            // createIntent already starts the activity, so the returned intent is discarded here
            // and the result arrives under the default request code 8888.
            createIntent(activity, prefilledAddress = placeDetails)
        }

        /**
         * Besides building the intent, this calls startActivityForResult itself, so the returned
         * intent has already been launched and the result is delivered under requestCode.
         */
        fun createIntent(activity: Activity, requestCode: Int = 8888, prefilledAddress: PlaceDetails? = null): Intent {
            val intent = Intent(activity, SearchAddressActivity::class.java)
            if(prefilledAddress != null){
                // This key must match the one the view model reads.
                intent.putExtra("EDIT_SEARCH_ADDRESS", prefilledAddress)
            }
            activity.startActivityForResult(intent, requestCode)
            return intent
        }
    }
}
