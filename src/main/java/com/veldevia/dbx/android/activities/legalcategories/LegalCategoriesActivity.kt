/*
 * Shows the legal categories screen: a Compose scaffold hosts an XML view binding whose three rows
 * display titles from the view model's state. Taps on the rows are sent to the view model as
 * events. The binding is kept in Compose state, and a LaunchedEffect keyed on it and on the state
 * value writes the row texts whenever either one changes.
 */
package com.veldevia.dbx.android.activities.legalcategories

import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.databinding.ActivityLegalCategoriesBinding
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderComposeScaffold
import com.veldevia.dbx_lib.model.DataManager
import kotlin.reflect.KClass

class LegalCategoriesActivity : BaseViewModelActivity<LegalCategoriesViewModel>() {

    override fun getViewModelClass(): KClass<LegalCategoriesViewModel> = LegalCategoriesViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        setContent {
            // Stays null until the AndroidViewBinding update block runs. Holding it in state lets
            // the LaunchedEffect below restart once the views exist.
            var binding by remember { mutableStateOf<ActivityLegalCategoriesBinding?>(null) }
            AlignedRiderComposeScaffold(viewModel.screenState) { _, _, _ ->
                AndroidViewBinding(ActivityLegalCategoriesBinding::inflate) {
                    // The update block can run again on recomposition, so bindBinding may set the
                    // same listeners and visibility more than once.
                    binding = this
                    bindBinding(this)
                }
            }
            // Restarts when the binding first appears or when the view model replaces
            // ScreenUiParams. For example, it runs with ("", "", "") and then again with the
            // provider's titles.
            LaunchedEffect(
                binding,
                viewModel.screenState.legalCategories.value
            ) {
                // The first run can happen before inflation, when binding is null; that run writes
                // nothing.
                binding
                    ?.run {
                        val legalCategoriesState = viewModel.screenState.legalCategories.value

                        this.txtTermsConditions.text = legalCategoriesState.termsAndConditions
                        this.txtPrivacyPolicy.text = legalCategoriesState.privacyPolicy
                        this.txtSafeguarding.text = legalCategoriesState.safeguardingPolicy
                    }
            }
        }
    }

    /**
     * Connects each row container to its matching LegalCategoryEvent. The view model turns each
     * event into the page to open.
     */
    fun bindBinding(binding: ActivityLegalCategoriesBinding) {
        binding.containerTermsAndConditions.setOnClickListener {
            viewModel.selectionSubject.onNext(LegalCategoriesViewModel.LegalCategoryEvent.TermsAndConditions)
        }
        binding.containerPrivacyPolicy.setOnClickListener {
            viewModel.selectionSubject.onNext(LegalCategoriesViewModel.LegalCategoryEvent.PrivacyPolicy)
        }
        binding.containerSafeguarding.setOnClickListener {
            viewModel.selectionSubject.onNext(LegalCategoriesViewModel.LegalCategoryEvent.SafeguardingPolicy)
        }

        // The safeguarding entry is only shown in region 2
        binding.containerSafeguarding.visibility =
            if (DataManager.getInstance().systemSetting.regionID == 2) {
                // The region is read each time bindBinding runs and is not observed, so visibility
                // follows the setting as of the last bind.
                View.VISIBLE
            } else View.GONE
    }
}
