/*
 * Maps each promotion card state to four Android color resource ids: progress, condition label,
 * current goal and target goal. MISSING_STYLE and ACTIVE_STYLE supply separate sets of these
 * resources.
 */
package com.veldevia.dbx_lib.features.cbp.data

import com.veldevia.dbx.android.R

/**
 * The fields hold resource ids, not color values, so they must be resolved through the app
 * resources before drawing.
 */
enum class CardStyle(
    val progressColor: Int,
    val conditionLabelColor: Int,
    val currentGoalColor: Int,
    val targetColor: Int
) {
    MISSING_STYLE(
        R.color.missing_promo_progress_color,
        R.color.missing_promo_condition_label_color,
        R.color.missing_promo_current_goal_color,
        R.color.missing_promo_target_goal_color
    ),
    ACTIVE_STYLE(
        R.color.active_promo_progress_color,
        R.color.active_promo_condition_label_color,
        R.color.active_promo_current_goal_color,
        R.color.active_promo_target_goal_color
    )
}
