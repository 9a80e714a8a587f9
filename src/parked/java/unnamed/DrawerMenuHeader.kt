/*
 * Draws a drawer menu header with Compose. The header is a clickable full-width row holding a
 * round avatar loaded with Coil, a name, two icon-and-text attributes, and a trailing header field
 * view. Every composable reads its data from one DrawerMenuState through each field's `.value`,
 * and a click on the row calls the state's onHeaderClick. A fixed sample state is exposed for
 * previews.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.veldevia.dbx_lib.composeables.asMutableState
import com.veldevia.dbx_lib.composeables.clickableWithLabel
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.utils.asString
import com.veldevia.dbx_lib.utils.resolve
import com.veldevia.gettdesign.R

/**
 * Sample data built once at file initialisation. Every field and nested attribute is wrapped with
 * asMutableState so it has the same shape a live DrawerMenuState has.
 */
private val defaultState =
    DrawerMenuState(
        name = "Jordan".toNativeTextSimple().asMutableState(),
        imageUrl = "https://images.example/drivers/thumbnail/1000000000.jpg".toNativeTextSimple().asMutableState(),
        rating = HeaderInfoAttr(
            text = "4.99".asMutableState(),
            icon = R.drawable.ic_shape_star_full.asMutableState()
        ).asMutableState(),
        satisfaction = HeaderInfoAttr(
            text = "100%".asMutableState(),
            icon = R.drawable.ic_operation_check_box_checked.asMutableState()
        ).asMutableState(),
        header = HeaderField.HeaderFieldValue(
            field = true.asMutableState(),
            value = "3".asMutableState()
        ).asMutableState()
    )

/**
 * The getter hands back the same defaultState instance on every call, so any change made through
 * one caller is seen by all others.
 */
val previewDrawerMenuState: DrawerMenuState get() = defaultState

@Composable
fun Header(
    state: DrawerMenuState
) {
    // The top padding comes before clickableWithLabel, so that 16dp gap stays outside the click
    // area. The horizontal padding comes after it, so those 20dp inside the edges still respond to
    // taps. The click area is at least 90dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .heightIn(min = 90.dp)
            .clickableWithLabel(
                enabled = true,
                interactionSourceKey = true,
                onClick = { state.onHeaderClick() },
            )
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the avatar and text all the width left after HeaderFieldView. This
        // keeps the field view at the trailing end whatever the name length.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HeaderImage(state = state)
            Spacer(modifier = Modifier.width(16.dp))
            HeaderInfo(state = state)
        }

        HeaderFieldView(state.header.value)
    }
}

@Composable
fun HeaderImage(
    state: DrawerMenuState
) {
    // A new request is built on each recomposition. The stored image text is resolved with the
    // current context before it is passed as the request data, and crossfade fades the loaded
    // bitmap in.
    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(state.imageUrl.value.resolve(context))
        .crossfade(true)
        .build()

    // A 48dp size with Crop fills the circle clip with no empty bands, whatever the source aspect
    // ratio.
    SubcomposeAsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    ) {
        // The placeholder stays until the image has loaded
        if (painter.state is AsyncImagePainter.State.Success) {
            SubcomposeAsyncImageContent()
        } else {
            // Loading, Empty and Error all land here, so a failed load keeps showing the person
            // icon and never an empty circle.
            HeaderImagePlaceholder()
        }
    }
}

@Composable
fun HeaderImagePlaceholder() {
    // The size and circle shape match HeaderImage's 48dp clip, so the layout does not shift when
    // the real image replaces this placeholder.
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(FasterTheme.colors.backgroundPlace, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_human_person),
            contentDescription = "",
        )
    }
}

@Composable
private fun HeaderInfo(
    state: DrawerMenuState,
) {
    // The name sits above the attribute row with a 6dp gap, and the whole column is centred
    // against the avatar.
    Column(
        verticalArrangement = Arrangement.Center
    ) {
        HeaderInfoTitle(state = state)
        Spacer(modifier = Modifier.height(6.dp))
        HeaderInfoAttrs(state = state)
    }
}

@Composable
private fun HeaderInfoTitle(
    state: DrawerMenuState,
) {
    Text(
        text = state.name.value.asString(),
        color = FasterTheme.colors.contentBrightest,
        style = FasterTheme.typography.text3,
    )
}

@Composable
private fun HeaderInfoAttrs(
    state: DrawerMenuState
) {
    // The rating always comes first and satisfaction second, with 16dp between them.
    Row {
        HeaderInfoAttrItem(item = state.rating.value)
        Spacer(modifier = Modifier.width(16.dp))
        HeaderInfoAttrItem(item = state.satisfaction.value)
    }
}

@Composable
private fun HeaderInfoAttrItem(
    item: HeaderInfoAttr
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is nullable. When it is null, only the text is drawn, and spacedBy adds no gap
        // because there is a single child.
        item.icon.value?.let {
            // The tint replaces the drawable's own colours with the theme's iconAccent, so any
            // icon resource renders in one colour.
            Image(
                painter = painterResource(id = it),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(FasterTheme.colors.iconAccent),
            )
        }
        Text(
            text = item.text.value,
            style = FasterTheme.typography.numbers5,
            color = FasterTheme.colors.contentNormal,
        )
    }
}
