/*
 * Renders a scrollable list of location search rows in Jetpack Compose, with an optional header
 * above it, an optional fixed button at the bottom and a fading shadow at the top. LocationsList
 * reads the visible flag, location results, header and button parameters from LocationsListState
 * and passes rows into LocationsListPage. LocationsListPage fills a LazyColumn through
 * buildLocationItems, and each row is drawn by LocationsListItemRow. Taps on a row, its more
 * button or the bottom button go through small invoke helpers, which pass a LocationResult to the
 * single click callback only when both the result and the callback are non-null.
 */
package com.veldevia.dbx_lib.composeables

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.databinding.LocationItemShimmerBinding
import com.veldevia.dbx_lib.composeables.alignedrider.ScreenConfiguration
import com.veldevia.dbx_lib.composeables.alignedrider.rememberScreenConfiguration
import com.veldevia.gettdesign.R
import unnamed.AppTheme
import unnamed.HeaderTitleParams
import unnamed.LocationItem
import unnamed.LocationResult
import unnamed.LocationsFloatingButtonParams
import unnamed.LocationsListState

/**
 * Adds one lazy item per location, in list order, and then always adds the 128dp footer item. The
 * list therefore has at least one item even when the list of locations is empty; for example,
 * three locations give four items.
 */
private fun buildLocationItems(
    locationItems: List<LocationItem>,
    onLocationItemClick: ((LocationResult) -> Unit)?,
    lazyColumnScope: LazyListScope
) {
    locationItems.forEach { item ->
        lazyColumnScope.item {
            LocationsListItemRow(item, onLocationItemClick)
        }
    }

    // The footer adds scrollable space below the last row, so that row can scroll up past the
    // bottom button that LocationsListPage draws over the bottom of the list.
    lazyColumnScope.item {
        LocationsListLastDummyItem()
    }
}

/**
 * Shows nothing when the header is hidden; otherwise it shows one line of text, 30dp tall
 * including its 12dp top padding.
 */
@Composable
fun HeaderTitle(headerTitle: HeaderTitleParams) {
    if (headerTitle.isVisible) {
        Text(
            text = headerTitle.text,
            modifier = Modifier
                .wrapContentWidth(Alignment.Start)
                .height(30.dp)
                .padding(start = 32.dp, top = 12.dp, end = 16.dp),
            color = AppTheme.colors.textPrimary,
            maxLines = 1,
            style = AppTheme.typography.body
        )
    }
}

/**
 * Skips all composition while the list is hidden, so the remembered scroll state leaves the
 * composition and the list starts at the top again when it reappears. Otherwise it maps the
 * state's locations to rows and draws the page, in a Column under the header when one is visible.
 */
@Composable
fun LocationsList(
    state: LocationsListState,
    onItemClick: MutableState<((LocationResult) -> Unit)?> = mutableStateOf(null),
    onScroll: (() -> Unit)? = null
) {
    if (!state.isVisible.value) {
        return
    }

    // Rows are rebuilt from the current locations and searched text on every recomposition, so a
    // change to either updates every row's highlighting.
    val listItems = state.locations.value.map { it.toLocationItem(state.searchedText) }
    val listState = rememberLazyListState()
    val screenConfiguration = rememberScreenConfiguration()
    val coroutineScope = rememberCoroutineScope()

    // isScrollInProgress is read during composition, so this function recomposes when scrolling
    // starts or stops, and onScroll runs on each of those recompositions while a scroll is in
    // progress.
    if (listState.isScrollInProgress && onScroll != null) {
        onScroll()
    }

    val headerTitle = state.headerTitle.value
    // Both branches draw the same page; the only difference is whether a Column places the header
    // above it.
    if (headerTitle != null && headerTitle.isVisible) {
        Column {
            HeaderTitle(headerTitle)
            LocationsListPage(state, onItemClick.value, listItems, listState, screenConfiguration)
        }
    } else {
        LocationsListPage(state, onItemClick.value, listItems, listState, screenConfiguration)
    }
}

/**
 * Stacks three layers in one Box: the LazyColumn, the optional bottom button aligned to the bottom
 * edge, and an 8dp shadow strip at the top that fades in once the list is scrolled.
 */
@Composable
fun LocationsListPage(
    locationsList: LocationsListState,
    onLocationItemClick: ((LocationResult) -> Unit)? = null,
    listItems: List<LocationItem>,
    listState: LazyListState,
    isScreenConfigurationLandscapeState: State<ScreenConfiguration>,
) {
    val localContext = LocalContext.current

    // derivedStateOf turns the scroll position into a boolean, so the alpha target below changes
    // only when that boolean flips, not on every scrolled pixel.
    val isListScrolled =
        remember { derivedStateOf { isListScrolled(listState) } }

    // Fades the top shadow between 0 and 1 over 500 ms whenever isListScrolled changes.
    val topContainerTopShadowAlpha by animateFloatAsState(
        targetValue = if (isListScrolled.value) 1f else 0f,
        animationSpec = tween(500),
        label = "Top shadow alpha"
    )

    Box {
        // The list fills the whole Box, so the bottom button and top shadow are drawn over it
        // rather than beside it.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.colors.backgroundSecondary),
            state = listState
        ) {
            buildLocationItems(listItems, onLocationItemClick, this)
        }

        // The bottom button exists only when the state holds button parameters.
        locationsList.locationsFloatingButtonParams.value?.let { floatingButtonParams ->
            val leftRightPadding = (
                if (isScreenConfigurationLandscapeState.value == ScreenConfiguration.Landscape) {
                    10
                } else {
                    // In portrait the side value passed to customShadow is 10dp while the list can
                    // still scroll forward and 1dp once it has reached the end. In landscape it is
                    // always 10dp.
                    if (listState.canScrollForward) {
                        10
                    } else {
                        1
                    }
                }
            ).dp

            // navigationBarsPadding and imePadding keep the button above the navigation bar and
            // the soft keyboard, while the backgroundPrimary colour fills the area behind those
            // insets.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .background(color = AppTheme.colors.backgroundPrimary)
                    .navigationBarsPadding()
                    .imePadding()
            ) {
                // Clicking is enabled only when the button has an actionResult. invokeBottomAction
                // checks that result for null again before calling the callback.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .customShadow(RectangleShape, LocalContext.current, true, leftRightPadding)
                        .height(48.dp)
                        .background(color = AppTheme.colors.backgroundSecondary)
                        .clickableWithRipple(
                            enabled = floatingButtonParams.actionResult != null,
                            bounded = true,
                            onClick = {
                                invokeBottomAction(floatingButtonParams, onLocationItemClick)
                            }
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is optional; without it the centred Row holds only the text.
                    floatingButtonParams.imageRes?.let { imageRes ->
                        Image(
                            painter = painterResource(imageRes.toInt()),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .size(24.dp, 24.dp)
                        )
                    }

                    // The button text colour is chosen from the params' textColor value and mapped
                    // to a theme colour.
                    Text(
                        text = floatingButtonParams.text,
                        color = when (floatingButtonParams.textColor) {
                            LocationsPagerTextColorState.ButtonLinkMain -> AppTheme.colors.buttonLinkMain
                            LocationsPagerTextColorState.TextPrimary -> AppTheme.colors.textPrimary
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.body
                    )
                }
            }
        }

        // Draws the gradient behind an empty 8dp box at the top edge; its alpha comes from the
        // animated value above, so it is invisible until the list scrolls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(topContainerTopShadowAlpha)
                .height(8.dp)
                .align(Alignment.TopCenter)
                .drawBehind {
                    drawBackgroundGradient(localContext, this)
                }
        )
    }
}

/**
 * Shimmer rows and other rows without a result fall through here silently, even though their Row
 * is still clickable.
 */
private fun invokeItemAction(
    item: LocationItem,
    onClickAction: ((LocationResult) -> Unit)?
) {
    val result = item.result
    if (result != null && onClickAction != null) {
        onClickAction(result)
    }
}

/**
 * Unlike the other two helpers, the result here is non-null by type, so only the callback can be
 * missing.
 */
private fun invokeResultAction(
    onClickAction: ((LocationResult) -> Unit)?,
    result: LocationResult
) {
    onClickAction?.invoke(result)
}

/**
 * Passes the bottom button's result to the same callback that row taps use.
 */
private fun invokeBottomAction(
    params: LocationsFloatingButtonParams,
    onClickAction: ((LocationResult) -> Unit)?
) {
    val result = params.actionResult
    if (result != null && onClickAction != null) {
        onClickAction(result)
    }
}

/**
 * Fills the whole draw area with a vertical gradient that runs from shadowColor at the top to
 * transparent at the bottom.
 */
private fun drawBackgroundGradient(
    contextWrapper: Context,
    drawScope: DrawScope
) {
    drawScope.drawRect(
        brush = Brush.verticalGradient(
            listOf(shadowColor(contextWrapper, true), Color.Transparent)
        )
    )
}

/**
 * Draws either a 64dp shimmer placeholder inflated from a view binding, or a real row with an
 * optional tinted icon, a title, an optional subtitle and an optional more button.
 */
@Composable
private fun LocationsListItemRow(
    itemData: LocationItem,
    onItemClick: ((LocationResult) -> Unit)? = null
) {
    // Shimmer rows have a fixed 64dp height, while real rows only have a 64dp minimum so a
    // two-line title and a subtitle can make them taller.
    val rowSizeModifier = if (itemData.isShimmer) {
        Modifier
            .fillMaxWidth()
            .height(64.dp)
    } else {
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 64.dp)
    }

    // clickableWithRipple comes before padding and offset in the chain, so the click and ripple
    // area spans the full row width, including the 31dp start inset.
    Row(
        modifier = rowSizeModifier
            .clickableWithRipple(
                bounded = true,
                onClick = {
                    invokeItemAction(itemData, onItemClick)
                }
            )
            .padding(start = if (itemData.isShimmer) 0.dp else 31.dp)
            .offset(x = if (itemData.isShimmer) (-4).dp else 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shimmer rows get no start padding and are shifted 4dp left, so the inflated layout sets
        // its own insets.
        if (itemData.isShimmer) {
            AndroidViewBinding(LocationItemShimmerBinding::inflate)
        } else {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon and text take 87.5% of the row width, which leaves the rest for the
                // optional more button.
                Row(
                    modifier = Modifier.fillMaxWidth(0.875f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    itemData.imageRes?.let { imageRes ->
                        Image(
                            painter = painterResource(imageRes.toInt()),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp, 24.dp),
                            colorFilter = ColorFilter.tint(
                                when (itemData.imageTint) {
                                    LocationItemImageTint.IconInformative -> AppTheme.colors.iconInformative
                                    LocationItemImageTint.IconInteractive -> AppTheme.colors.iconInteractive
                                }
                            )
                        )
                    }

                    // Without an icon the text starts 40dp in, which equals the 24dp icon plus the
                    // 16dp gap, so titles line up across rows with and without icons.
                    Column(
                        modifier = Modifier
                            .padding(
                                start = if (itemData.imageRes == null) {
                                    40.dp
                                } else {
                                    16.dp
                                }
                            )
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        if (itemData.title.isNotEmpty()) {
                            // The guard matters for the loop below: with an empty searched text,
                            // indexOf would return the current index, index would never grow, and
                            // the loop would not end.
                            if (itemData.searchedText.isNotEmpty()) {
                                Text(
                                    text = buildAnnotatedString {
                                        val title = itemData.title
                                        val searchedText = itemData.searchedText
                                        append(title)
                                        addStyle(
                                            SpanStyle(
                                                color = AppTheme.colors.textPrimary,
                                                fontSize = AppTheme.typography.body.fontSize,
                                                fontFamily = AppTheme.typography.body.fontFamily
                                            ),
                                            0,
                                            title.length
                                        )
                                        // Highlight every case-insensitive occurrence of the searched text
                                        var index = 0
                                        // Each occurrence is styled after the whole-title base
                                        // span, so the highlight colour applies over that range.
                                        // For example, title "Main Main" with searched text "ma"
                                        // styles 0 to 2, then 5 to 7, then stops when no match is
                                        // found from index 7.
                                        while (index < title.length) {
                                            val start = title.indexOf(searchedText, index, ignoreCase = true)
                                            if (start == -1) break
                                            // Restarting the search at the end of the last match
                                            // keeps highlighted ranges from overlapping.
                                            index = start + searchedText.length
                                            addStyle(
                                                SpanStyle(
                                                    color = AppTheme.colors.textHighlight,
                                                    fontSize = AppTheme.typography.body.fontSize,
                                                    fontFamily = AppTheme.typography.body.fontFamily
                                                ),
                                                start,
                                                index
                                            )
                                        }
                                    },
                                    maxLines = 2
                                )
                            } else {
                                Text(
                                    text = itemData.title,
                                    color = AppTheme.colors.textPrimary,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = AppTheme.typography.body
                                )
                            }
                        }
                        if (itemData.subTitle.isNotEmpty()) {
                            Text(
                                text = itemData.subTitle,
                                modifier = Modifier.padding(top = 2.dp),
                                color = AppTheme.colors.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTheme.typography.caption
                            )
                        }
                    }
                }

                // The more button appears only when the row has its own moreInfoButtonResult;
                // tapping it sends that result through the row's callback instead of the row's
                // result.
                itemData.moreInfoButtonResult?.let { moreInfoResult ->
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(color = AppTheme.colors.backgroundPrimary)
                    )
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .wrapContentSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Clipping comes before clickableWithRipple so the ripple is round. The
                        // 8dp padding around the 24dp size gives a 40dp target, and the 40dp
                        // corner radius makes that target a circle.
                        Image(
                            painter = painterResource(R.drawable.ic_operation_more),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(RoundedCornerShape(40.dp))
                                .clickableWithRipple(
                                    bounded = true,
                                    onClick = {
                                        invokeResultAction(onItemClick, moreInfoResult)
                                    }
                                )
                                .padding(8.dp)
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.iconSecondary)
                        )
                    }
                }
            }
        }
    }
}

/**
 * An empty 128dp Surface in backgroundPrimary, used only as the trailing list item.
 */
@Composable
private fun LocationsListLastDummyItem() = Surface(
    modifier = Modifier
        .fillMaxWidth()
        .height(128.dp),
    color = AppTheme.colors.backgroundPrimary
) {
}

/**
 * True only once item 0 has scrolled fully out of view; scrolling partway through the first item
 * still returns false.
 */
private fun isListScrolled(listState: LazyListState) = listState.firstVisibleItemIndex > 0

/**
 * Builds a row with the place icon; imageTint and any other LocationItem fields keep their
 * defaults.
 */
private fun createPlaceLocationItem(
    title: String,
    subTitle: String,
    searchedText: String,
    result: LocationResult
): LocationItem = LocationItem(
    title = title,
    subTitle = subTitle,
    imageRes = R.drawable.ic_navigation_place,
    searchedText = searchedText,
    result = result
)

/**
 * Same as createPlaceLocationItem except that the row uses the clock icon.
 */
private fun createRecentLocationItem(
    title: String,
    subTitle: String,
    searchedText: String,
    result: LocationResult
): LocationItem = LocationItem(
    title = title,
    subTitle = subTitle,
    imageRes = R.drawable.ic_schedule_clock,
    searchedText = searchedText,
    result = result
)
