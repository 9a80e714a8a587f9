/*
 * For each promotion status, holds the title and text color resources for eligible and
 * non-eligible breakdown entries; ConditionalPromotion.Status picks one of these.
 */
package com.veldevia.dbx_lib.features.cbp.data

import androidx.annotation.ColorRes
import com.veldevia.dbx.android.R

enum class EligibilityBreakdownStyle(
	@ColorRes val eligibleTitleColor: Int,
	@ColorRes val eligibleTextColor: Int,
	@ColorRes val nonEligibleTitleColor: Int,
	@ColorRes val nonEligibleTextColor: Int) {

	ACTIVE_STYLE(R.color.black,
		R.color.c4,
		R.color.c8,
		R.color.c8),
	REWARDED_STYLE(R.color.c7,
		R.color.c4,
		R.color.c7,
		R.color.c7),
	MISSED_STYLE(R.color.c7,
		R.color.c7,
		R.color.c8,
		R.color.c8)
}
