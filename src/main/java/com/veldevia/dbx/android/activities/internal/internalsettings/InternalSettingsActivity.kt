package com.veldevia.dbx.android.activities.internal.internalsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.model.PlaceDetails
import kotlin.reflect.KClass
import unnamed.ComposeHost

/**
 * The internal settings hub the drawer's Internal Settings item opens: the view model's list of
 * configuration rows and dev tools. A place picked in the address search comes back to the view
 * model; a route saved in the route editor refreshes the mock route row.
 */
internal class InternalSettingsActivity : BaseViewModelActivity<InternalSettingsActivityViewModel>() {

    override fun getViewModelClass(): KClass<InternalSettingsActivityViewModel> = InternalSettingsActivityViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        ComposeHost.setContent(this) {
            ComposeActivityEntry(viewModel.state) { _, _, _ ->
                InternalSettingsScreen(viewModel.state)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            SEARCH_ADDRESS_REQUEST_CODE ->
                (data?.getSerializableExtra("PLACE") as? PlaceDetails)?.let { viewModel.placeDetailsSubject.onNext(it) }
            else -> viewModel.refreshSubject.onNext(Unit)
        }
    }

    companion object {
        private const val SEARCH_ADDRESS_REQUEST_CODE = 8888

        fun start(context: Context) {
            context.startActivity(Intent(context, InternalSettingsActivity::class.java))
        }
    }
}
