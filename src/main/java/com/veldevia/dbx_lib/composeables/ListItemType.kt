package com.veldevia.dbx_lib.composeables

/**
 * What a list row stands for; NONE for rows without a meaning of their own.
 */
enum class ListItemType {
    NONE,
    APPEARANCE_AUTOMATIC,
    APPEARANCE_DARK,
    APPEARANCE_LIGHT,
    APP_SOUND,
    APP_VERSION,
    AUTO_ACCEPT,
    AUTO_ACCEPT_DISTANCE_FILTER,
    AUTO_ACCEPT_RIDE_TYPE_FILTER,
    BRAZE_ID,
    CREATE_ORDER,
    CREATE_ORDER_HISTORY,
    DEBUG_LEGACY_SETTINGS,
    DELETE_ACCOUNT,
    DESIGN_LIBRARY,
    DRAW_STOP_RADIUS,
    ENV,
    FEATURE_HUB,
    GOING_HOME,
    GOING_HOME_FOOTER,
    GOING_HOME_SPACER,
    LEGAL,
    MOCK_LOCATION,
    MOCK_ROUTE,
    NAVIGATION_APP,
    SETTINGS,
    START_MODE_BUSY,
    START_MODE_FREE;

    companion object {
        fun isAppearance(type: ListItemType): Boolean =
            type == APPEARANCE_AUTOMATIC || type == APPEARANCE_LIGHT || type == APPEARANCE_DARK

        /** The night mode an appearance row stands for (0 automatic, 1 light, 2 dark); null for other rows. */
        fun toNightMode(type: ListItemType): Int? = when (type) {
            APPEARANCE_AUTOMATIC -> 0
            APPEARANCE_LIGHT -> 1
            APPEARANCE_DARK -> 2
            else -> null
        }
    }
}
