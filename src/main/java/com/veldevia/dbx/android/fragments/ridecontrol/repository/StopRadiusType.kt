package com.veldevia.dbx.android.fragments.ridecontrol.repository

import androidx.compose.ui.graphics.Color

/**
 * The radii StopRadiusPainter can draw around pickup and stop points. The key names the radius in
 * StopRadiusPainter.radiusByType and its visibility flag in the painter's preferences.
 */
enum class StopRadiusType(val key: String, val title: String, val defaultRadius: Int, val color: Color) {
    RADIUS_TO_MARK_AS_VISITED("radius_to_mark_as_visited", "Mark as visited", 50, Color(0xFF2E7D32)),
    RADIUS_TO_PLAY_SOUND_ALERT("radius_to_play_sound_alert", "Sound alert", 300, Color(0xFF1565C0)),
    RADIUS_TO_ENABLE_ARRIVED("radius_to_enable_arrived", "Enable arrived", 200, Color(0xFFC62828)),
    SMALL_RADIUS("small_radius", "Driver radius", 50, Color(0xFFF9A825)),
    BIG_RADIUS("big_radius", "Rider radius", 150, Color(0xFF6A1B9A));

    companion object {
        /** The type whose key is [key]; an unknown key is an error. */
        fun fromKey(key: String): StopRadiusType =
            entries.firstOrNull { it.key == key } ?: throw IllegalArgumentException("Unknown stop radius key: $key")
    }
}
