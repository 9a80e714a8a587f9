/*
 * Base activity that sets up the theme, the system bar colors and a font-scale limit for its
 * subclasses. attachBaseContext clamps the font scale first. onCreate then applies the theme
 * before the base creation and sets up the bars after it. Each subclass only supplies the style
 * that setupSystemBars reads.
 */
package com.veldevia.dbx.android.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import com.veldevia.gettdesign.theme.ThemeType
import unnamed.BackgroundStyle
import unnamed.ThemeOverlays
import unnamed.TripActivity
import unnamed.AppLogger
import unnamed.ThemeSwitcher
import unnamed.setLightNavigationBars
import unnamed.setLightStatusBars

abstract class ThemedActivity : TripActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so the window and views built there pick
        // it up.
        applyTheme()
        super.onCreate(savedInstanceState)
        setupSystemBars()
    }

    abstract fun getSystemBarColors(): BackgroundStyle

    open fun applyTheme(){
        // The overlay is set first, and the Light theme type is applied on top of it.
        setTheme(ThemeOverlays.getThemeOverlay(this))
        ThemeSwitcher.applyThemeType(this, ThemeType.Light)
    }
    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
    }

    @Suppress("DEPRECATION")
    open fun setupSystemBars() {
        enableEdgeToEdge()
        // These colors are set after enableEdgeToEdge so they replace what it set: the navigation
        // bar takes the style's default color and the status bar its inverse.
        window.navigationBarColor = getSystemBarColors().resolveDefaultColor(this)
        window.statusBarColor = getSystemBarColors().resolveInverseColor(this)
        window.setLightNavigationBars(true)
        window.setLightStatusBars(true)
    }

    fun openHelpCenter(helpCenterKey: String) {
        AppLogger.log("showHelpCenterScreen")
        startActivity(HelpCenterActivity.newIntent(this, helpCenterKey))
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        newBase?.let {
            val config = Configuration(it.resources.configuration)

            // Limit the font scale to at most 1.3
            val fontScale = it.resources.configuration.fontScale
            // Example: a system scale of 1.5 becomes 1.3, while 1.0 or 1.3 pass through unchanged.
            config.fontScale = if (fontScale > 1.3f) 1.3f else fontScale

            applyOverrideConfiguration(config)
        }
    }

    companion object
}
