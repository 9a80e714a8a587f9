/*
 * Renders a scrolling list with one card per GettTextStyleAsState entry, in declaration order.
 * Each card converts its entry with toTextStyle and shows the entry's name in that style. Below
 * the name it shows the font size and a weight label from GettFontsWeights. Colours and label
 * typography come from AppTheme.
 */
package com.veldevia.gettdesign.demoscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.gettdesign.util.GettTextStyleAsState
import unnamed.AppTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import unnamed.GettFontsWeights
import unnamed.SettingsSpacer
import unnamed.toTextStyle

// Card showing a sample of one text style with its size and font weight
@Composable
private fun TextStyleCard(textStyle: GettTextStyleAsState) {

    // heightIn sets only a 120dp minimum, so a card grows for large styles instead of clipping.
    // Padding comes after background, so the rounded fill covers the padded area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 120.dp)
            .background(
                AppTheme.colorPalette.surfaceBackground,
                RoundedCornerShape(24.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The name is drawn in its own style, so this line is the visual sample.
        Text(
            text = textStyle.name,
            color = AppTheme.colorPalette.textPrimary, style = textStyle.toTextStyle()
        )

        SettingsSpacer(modifier = Modifier.height(24.dp))

        // Size and weight come from calling toTextStyle again, so they describe the style used for
        // the sample above.
        Text(
            text = "Size: ${textStyle.toTextStyle().fontSize}",
            color = AppTheme.colorPalette.textPrimary,
            style = AppTheme.typography.labelS
        )

        Text(
            text = "Font: ${GettFontsWeights.nameOf(textStyle.toTextStyle().fontWeight)}",
            color = AppTheme.colorPalette.textPrimary,
            style = AppTheme.typography.labelS
        )
    }
}


@Composable
fun TextStylesContent() {

    val textStylePalette = GettTextStyleAsState.entries


    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colorPalette.contentBackground),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // No key is passed, so cards are identified by position, and each enum entry gets one
        // card.
        items(textStylePalette) { textStyles ->
            TextStyleCard(textStyle = textStyles)
        }
    }
}
