/*
 * Renders a searchable catalog of every GettColorAsState entry as a three-column grid of rounded
 * swatches, each labeled with its name and formatted value. Two pieces of remembered state drive
 * it: the search text, which narrows the grid by case-insensitive name match, and the focused
 * entry, which opens a dialog with an enlarged swatch. ColorItem reports taps to ColorsContent
 * through its onClick lambda, and ColorsContent toggles the focused entry. Colors are resolved
 * through colorOf, and text and background tints come from AppTheme.
 */
package com.veldevia.gettdesign.demoscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.veldevia.gettdesign.util.GettColorAsState
import unnamed.AppTheme
import unnamed.colorOf
import unnamed.formatColor

@Composable
fun ColorsContent() {
    var searchQuery by remember { mutableStateOf("") }
    // Null means no dialog is shown; a non-null value is the entry whose enlarged swatch the
    // dialog displays.
    var focusedColor by remember {
        mutableStateOf<GettColorAsState?>(null)
    }

    val allColors = GettColorAsState.entries
    // Keyed on the query so the filter reruns only when the text changes. A blank query, including
    // one of only spaces, returns the full list; otherwise "BG" would keep any entry whose name
    // contains "bg", "Bg" or "BG".
    val filteredColors = remember(searchQuery, allColors) {
        if (searchQuery.isBlank()) allColors
        else allColors.filter {
            it.name.contains(searchQuery, ignoreCase = true)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.bg1())
            .padding(horizontal = 16.dp)
    ) {
        // --- Search bar ---
        TextField(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            textStyle = AppTheme.typography.bodyMedium,
            label = { Text(text = "Search") },
            leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = AppTheme.colors.text1(),
                unfocusedTextColor = AppTheme.colors.text1(),
                disabledTextColor = AppTheme.colors.text1(),
                focusedContainerColor = AppTheme.colors.bg1(),
                unfocusedContainerColor = AppTheme.colors.bg1(),
                disabledContainerColor = AppTheme.colors.bg1(),
                errorContainerColor = AppTheme.colors.bg1(),
                cursorColor = AppTheme.colors.accent(),
                errorCursorColor = AppTheme.colors.error(),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
                focusedTrailingIconColor = AppTheme.colors.text3(),
                unfocusedTrailingIconColor = AppTheme.colors.text3(),
                disabledTrailingIconColor = AppTheme.colors.text3(),
                errorTrailingIconColor = AppTheme.colors.text3(),
            )
        )

        // --- Color Grid ---
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Tapping the entry that is already focused clears it, and tapping any other entry
            // replaces it. So tapping A sets A, tapping A again sets null, and tapping B from A
            // sets B.
            items(filteredColors) { color ->
                ColorItem(
                    color = color,
                    onClick = {
                        focusedColor = if (focusedColor == color) null else color
                    }
                )
            }
        }
    }

    if (focusedColor != null) {
        Dialog(
            onDismissRequest = { focusedColor = null }
        ) {
            // A delegated var cannot be smart-cast, so the non-null check above is restated with
            // the not-null assertion.
            ColorSwatch(color = focusedColor!!)
        }
    }
}

@Composable
fun ColorItem(
    color: GettColorAsState,
    onClick: () -> Unit
) {
    Column {
        // The clip comes before clickable so the press ripple is cut to the same rounded corners
        // as the painted background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .height(100.dp)
                .clickable { onClick() }
                .background(colorOf(color), RoundedCornerShape(12.dp))
        )
        // Name first, then the resolved color's formatted value, so each cell shows the entry and
        // the value it currently maps to.
        Text(
            text = color.name,
            style = AppTheme.typography.bodyLarge,
            color = AppTheme.colors.text1()
        )
        Text(
            text = formatColor(colorOf(color)),
            style = AppTheme.typography.bodyLarge,
            color = AppTheme.colors.text1()
        )
    }
}

@Composable
fun ColorSwatch(color: GettColorAsState) {
    // aspectRatio(1f) makes the dialog content square at full width; the swatch below takes
    // whatever height the caption leaves over.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
    ) {
        // Выбираем не state, а реально цвет
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(colorOf(color), RoundedCornerShape(12.dp))
        )

        // The caption uses the smaller caption style and secondary text color, unlike the grid
        // cells, which use bodyLarge and the primary text color.
        Text(
            text = color.name,
            modifier = Modifier.padding(top = 8.dp),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.text2()
        )
    }
}
