package com.veldevia.dbx_lib.features.driver_earnings.earnings_transactions_breakdown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.AppBaseActivity
import com.veldevia.dbx_lib.model.DataManager
import unnamed.EarningsModel
import unnamed.OrderTextFormatter
import unnamed.StringUtils
import unnamed.resolve

/**
 * The details of a day or an earnings group that the driver tapped on the weekly summary: its
 * title and amount, as the earnings model's current request holds them.
 */
class TransactionsDetailsActivity : AppBaseActivity() {

    private val model: EarningsModel = resolve(EarningsModel::class.java)

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_earnings_details_summary)
        val request = model.dayDetailsRequest ?: return
        val settings = DataManager.getInstance().systemSetting
        findViewById<TextView>(R.id.title).text = request.title
        findViewById<TextView>(R.id.amount).text = OrderTextFormatter.formatStyledDecimal(1f,
            StringUtils.formatCurrencySymbol(settings.currencySymbol), request.total, settings.regionID)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TransactionsDetailsActivity::class.java)
    }
}
