/*
 * Compose state for a country switcher: the selected country, UK by default, and a replaceable
 * click handler.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.features.login.Country

data class CountrySwitcherState(
    val country : MutableState<Country> = mutableStateOf(Country.UK),
    // the default click handler ignores the index
    val onClick : MutableState<(Int) -> Unit> = mutableStateOf<(Int) -> Unit>({ })
)
