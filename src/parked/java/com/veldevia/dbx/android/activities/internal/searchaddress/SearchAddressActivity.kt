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
    override val viewModelClass: KClass<SearchAddressViewModel>
        get() = SearchAddressViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        setContent {
            SearchAddressScreen(viewModel.state)
        }
        // Read later, when a place is picked, to find the address being edited.
        viewModel.launchIntent = intent
    }


    companion object {
        /**
         * Starts the screen for a result itself and returns the intent it used. The picked place
         * comes back under "PLACE".
         */
        fun createIntent(activity: Activity, requestCode: Int = 8888, prefilledAddress: PlaceDetails? = null): Intent {
            val intent = Intent(activity, SearchAddressActivity::class.java)
            if(prefilledAddress != null){
                intent.putExtra("EDIT_SEARCH_ADDRESS", prefilledAddress)
            }
            activity.startActivityForResult(intent, requestCode)
            return intent
        }
    }
}
