/*
 * Hosts the design-system demo: start launches the activity, and onCreate applies a theme overlay,
 * then shows DemoScreen, whose back button finishes the activity.
 */
package com.veldevia.gettdesign.demoscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import unnamed.ThemeOverlays

class DesignLibraryDemoActivity : ComponentActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, DesignLibraryDemoActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The overlay is set before super.onCreate so the theme is in place before the window and
        // content are created.
        setTheme(ThemeOverlays.getThemeOverlay(this))
        super.onCreate(savedInstanceState)

        setContent {
            DemoScreen(
                onBackPressed = { finish() }
            )
        }
    }
}
