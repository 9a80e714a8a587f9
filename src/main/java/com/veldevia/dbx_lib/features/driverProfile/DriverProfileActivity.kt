/*
 * Shows the driver profile by embedding a view-binding layout inside a Compose entry screen. When
 * the layout is inflated, observeViewModel subscribes to view-model streams with this activity as
 * owner. Those streams fill in the driver id, the id-and-phone line, the profile image and the car
 * details.
 */
package com.veldevia.dbx_lib.features.driverProfile

import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject
import unnamed.ActivityDriverProfileBinding
import androidx.core.content.ContextCompat as ContextColors
import unnamed.DriverProfileViewModel
import unnamed.ImageLoader

class DriverProfileActivity : BaseViewModelActivity<DriverProfileViewModel>() {
    private val imageLoader: ImageLoader by inject()

    override fun getViewModelClass(): KClass<DriverProfileViewModel> = DriverProfileViewModel::class

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setContent {
            // The three content parameters go unused, and observeViewModel runs each time the
            // factory inflates a new binding.
            ComposeActivityEntry(viewModel.screenState) { _, _, _ ->
                AndroidViewBinding({ inflater, parent, attachToParent ->
                    ActivityDriverProfileBinding.inflate(inflater, parent, attachToParent).also { observeViewModel(it) }
                })
            }
        }
    }

    private fun observeViewModel(binding: ActivityDriverProfileBinding) {
        viewModel.observeDriverId(this) { id ->
            binding.dpfDriverId.text = id
        }

        // The id-and-phone value is formatted into the dpf_driver_id string resource.
        viewModel.observeDriverIdAndPhone(this) { idAndPhone ->
            binding.dpfDriverIdApprove.dpfDriverIdText.text = getString(R.string.dpf_driver_id, idAndPhone)
        }

        viewModel.observeImageUrl(this) { imageUrl ->
            if (imageUrl.isNotEmpty()) {
                // Passes the no-image driver drawable and the c1 color resolved against this
                // activity along with the URL.
                imageLoader.loadImage(
                    binding.dpfDriverImage,
                    imageUrl,
                    R.drawable.ic_noimage_driver_profile,
                    0,
                    ContextColors.getColor(this, R.color.c1)
                )
            }
        }

        viewModel.observeCar(this) { car ->
            binding.dpfCarInfo.dpfCarModel.text = car.model
            binding.dpfCarInfo.dpfColorSyncMark.text = car.color

            // A pending color shows the approve mark next to that color's text; without one, both
            // views are GONE and take no layout space.
            if (car.colorToApprove != null) {
                binding.dpfCarInfo.dpfColorApprove.visibility = View.VISIBLE
                binding.dpfCarInfo.dpfColorAtLeftFromApproveMark.visibility = View.VISIBLE
                binding.dpfCarInfo.dpfColorAtLeftFromApproveMark.text = car.colorToApprove
            } else {
                binding.dpfCarInfo.dpfColorApprove.visibility = View.GONE
                binding.dpfCarInfo.dpfColorAtLeftFromApproveMark.visibility = View.GONE
            }
        }
    }
}
