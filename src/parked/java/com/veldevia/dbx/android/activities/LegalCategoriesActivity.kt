/*
 * Lists the terms, privacy and safeguarding documents and opens the chosen one in
 * LegalPageActivity. Titles and URLs come from LegalCategoriesModel, which is resolved lazily from
 * the activity's Koin scope. The activity is the click listener for all three rows. onClick tells
 * the rows apart by view id and hands that row's title and URL to LegalPageActivity.createIntent.
 * The safeguarding row is removed from the layout unless the system setting's region id is 2.
 */
package com.veldevia.dbx.android.activities

import android.os.Bundle
import android.view.View
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import unnamed.ActivityLegalCategoriesBinding
import unnamed.KoinAccess
import unnamed.LegalCategoriesModel

class LegalCategoriesActivity : AppBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityLegalCategoriesBinding

    /**
     * Resolved once from the activity's scope on first use, which happens in onCreateActivity when
     * the toolbar title is set.
     */
    private val viewModel: LegalCategoriesModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Qualifier and parameters are both passed as null, so the model is looked up by its class
        // alone.
        KoinAccess.scopeOf(this).get(LegalCategoriesModel::class, null, null)
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        binding = ActivityLegalCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showBackButton(true)
        setToolbarTitle(viewModel.getScreenTitle())
        binding.tvTermsAndConditions.text = viewModel.getTermsTitle()
        binding.tvPrivacyPolicy.text = viewModel.getPrivacyTitle()
        binding.tvSafeguardingPolicy.text = viewModel.getSafeguardingTitle()
        binding.llTermsAndConditions.setOnClickListener(this)
        binding.llPrivacyPolicy.setOnClickListener(this)
        binding.llSafeguardingPolicy.setOnClickListener(this)

        // The safeguarding policy entry is shown only for region 2
        binding.llSafeguardingPolicy.visibility =
            if (DataManager.getInstance().systemSetting.regionID == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The title and URL travel as intent extras. If the URL is empty, the legal page shows its
     * error view instead of loading anything.
     */
    private fun openPage(title: String, url: String) {
        val intent = LegalPageActivity.createIntent(this, title, url)
        startActivity(intent)
    }

    /**
     * Title and URL are read from the model again on every click rather than cached. A null view
     * or any other id is ignored, so clicks only act on the three registered rows.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llTermsAndConditions -> openPage(viewModel.getTermsTitle(), viewModel.getTermsUrl())
            R.id.llPrivacyPolicy -> openPage(viewModel.getPrivacyTitle(), viewModel.getPrivacyUrl())
            R.id.llSafeguardingPolicy -> openPage(viewModel.getSafeguardingTitle(), viewModel.getSafeguardingUrl())
        }
    }
}
