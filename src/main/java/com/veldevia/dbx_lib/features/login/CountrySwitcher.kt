/*
 * Hosts a Compose country switcher inside a classic View, so XML layouts can use it. The setters
 * store the country and the click callback in a state holder, which Content passes to
 * CountrySwitcherContent inside AppTheme.
 */
package com.veldevia.dbx_lib.features.login

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import unnamed.AppTheme
import unnamed.CountrySwitcherContent
import unnamed.CountrySwitcherState

class CountrySwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    /**
     * One holder per view, so values set before composition are still there when Content runs.
     */
    private val state = CountrySwitcherState()

    fun setCountry(country: Country) {
        state.country.value = country
    }

    fun setCallback(onClick: (Int) -> Unit) {
        state.onClick.value = onClick
    }

    @Composable
    override fun Content() {
        AppTheme {
            CountrySwitcherContent(state)
        }
    }
}
