/*
 * Maps each of three status bar color choices to a theme color. The lookup reads the composable
 * theme, so callers must invoke it from composition.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import unnamed.AppTheme

sealed class StatusBarColorType {
    data object White : StatusBarColorType()
    data object Gray : StatusBarColorType()
    data object Transparent : StatusBarColorType()

    @Composable
    fun getStatusAndNavigationColor(): Color {
        /**
         * The when has no else branch because it covers every sealed subclass, so a new subclass
         * makes this stop compiling until a branch is added.
         */
        return when (this) {
            White -> AppTheme.colors.white
            Gray -> AppTheme.colors.gray
            Transparent -> AppTheme.colors.transparent
        }
    }
}
