package com.veldevia.dbx_lib.features.boostPromotions.repository

/** The loading phase a boost error was met in. */
enum class BoostPromotionErrorType {
    ERROR_DEFAULT,
    ERROR_LOADING_SEGMENTS_ON_INIT,
    ERROR_LOADING_SEGMENTS_IN_POLLING,
    ERROR_LOADING_SEGMENTS_AFTER_PUSH_MESSAGE,
    ERROR_LOADING_BOOSTS_AFTER_INIT,
    ERROR_LOADING_BOOSTS_IN_POLLING,
    ERROR_LOADING_BOOSTS_AFTER_PUSH_MESSAGE,
    ERROR_LOADING_FORECAST_BOOSTS
}
