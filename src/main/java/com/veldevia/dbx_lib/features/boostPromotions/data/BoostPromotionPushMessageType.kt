package com.veldevia.dbx_lib.features.boostPromotions.data

/** The type of a push on the boost status channel: what changed. */
enum class BoostPromotionPushMessageType(val value: String) {
    LOAD_SEGMENTS_CHANGES("load_segments_changes"),
    LOAD_BOOST_CHANGES("load_boost_changes")
}
