/*
 * Finds the library's drawable resources through reflection on the generated R.drawable class. It
 * lays them out in a four-column grid, where each cell draws the drawable as a small bitmap above
 * its resource name.
 */
package com.veldevia.gettdesign.demoscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.veldevia.gettdesign.R
import unnamed.AppTheme

/** Demo page showing every drawable of the design library with its name. */
@Composable
fun DrawablesContent() {
    val context = LocalContext.current
    // Each field of R.drawable is a static int holding a resource id, so getInt(null) reads it
    // without an instance. The list is built again on every recomposition because it is not
    // remembered.
    val drawables = R.drawable::class.java.fields.map { it.name to it.getInt(null) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.bg1()),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each pair is destructured into its field name and its resource id.
        items(drawables) { (name, id) ->
            Column {
                // When getDrawable returns null for an id, the cell shows only the name.
                ContextCompat.getDrawable(context, id)?.let {
                    // toBitmap rasterises every drawable at 96 by 96 pixels whatever its own size,
                    // and the image is then laid out at 48dp.
                    Image(
                        bitmap = it.toBitmap(96, 96).asImageBitmap(),
                        contentDescription = name,
                        modifier = Modifier.size(48.dp)
                    )
                }
                Text(
                    text = name,
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.text2()
                )
            }
        }
    }
}
