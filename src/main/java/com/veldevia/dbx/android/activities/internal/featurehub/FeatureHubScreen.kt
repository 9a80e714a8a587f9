/*
 * Draws the flags screen: a search field above a scrollable list of setting items, both taken from
 * FlagsState. The whole screen is laid out left-to-right in every locale. The text field and the
 * list share one Column, and the list's scroll state also drives focus clearing.
 */
package com.veldevia.dbx.android.activities.internal.featurehub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.ContentState
import com.veldevia.dbx_lib.composeables.GettTextField
import com.veldevia.dbx_lib.composeables.SettingListItem
import unnamed.AppTheme
import unnamed.FlagsState

@Composable
fun FlagsScreen(
    state: FlagsState,
) {
    val focusManager = LocalFocusManager.current
    // This one state object feeds both the LazyColumn and the scroll check below, so the check
    // watches this list's own scrolling.
    val listState = rememberLazyListState()
    // Hide the keyboard while the list is being scrolled
    if (listState.isScrollInProgress) {
        focusManager.clearFocus()
    }
    // Forces left-to-right layout for everything inside, even in right-to-left locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .padding(bottom = 20.dp)
        ) {
            GettTextField(
                type = ContentState.Basic(state.searchField().value),
                modifier = Modifier.padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 8.dp),
            )
            // Column measures children in order, so fillMaxSize here takes only the height left
            // below the text field.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                val flagItems = state.flagItems().value
                // Emits one SettingListItem per entry, in list order; an empty list leaves only
                // the search field.
                items(flagItems) {
                    SettingListItem(item = it)
                }
            }
        }
    }
}
