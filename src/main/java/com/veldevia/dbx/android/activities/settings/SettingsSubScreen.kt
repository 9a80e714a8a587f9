package com.veldevia.dbx.android.activities.settings

/** The settings screen's destinations; the route is the name. */
enum class SettingsSubScreen {
    Main,
    AutoAccept;

    fun route(): String = name
}
