package com.veldevia.dbx.android.activities.offer

/** Phases of the radar reveal: circles grow (ENTERING), cover the screen (FILLED), then fade. */
enum class RadarAnimationState {
    IDLE,
    ENTERING,
    FILLED,
    FADING_OUT,
}
