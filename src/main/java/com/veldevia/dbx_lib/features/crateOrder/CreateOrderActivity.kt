/*
 * Shows the order-creation Compose screen over PlanRideViewModel and feeds a place picked in
 * another screen back into it. When a result arrives for CREATE_ORDER_REQUEST, the place id and
 * its PlaceDetails are read from the intent and pushed as a pair into the view model's
 * place-selection stream.
 */
package com.veldevia.dbx_lib.features.crateOrder

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.model.PlaceDetails
import kotlin.Pair
import unnamed.CreateOrderScreen
import unnamed.PlanRideViewModel

class CreateOrderActivity : BaseViewModelActivity<PlanRideViewModel>() {

    override fun getViewModelClass() = PlanRideViewModel::class
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(
            ComposeView(this).apply {
                setContent {
                    CreateOrderScreen(
                        state = viewModel.state()
                    )
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == Companion.CREATE_ORDER_REQUEST) {
            // The id comes back as a string; a non-numeric value makes toInt throw.
            val placeId =
                data?.getStringExtra(PlanRideGooglePlacesActivity.RESULT_KEY)?.toInt()
            val place =
                placeId?.let {
                    // Each place is stored under an extra keyed by its own id, so id 7 is read
                    // from extra "7"; a missing extra leaves place null and nothing is emitted.
                    data?.getSerializableExtra(
                        placeId.toString()
                    ) as PlaceDetails?
                }
            place?.also {
                viewModel.getPlaceSelections().onNext(Pair(placeId, place))
            }
        }
    }

    companion object {
        const val CREATE_ORDER_REQUEST = 1666
    }

}
