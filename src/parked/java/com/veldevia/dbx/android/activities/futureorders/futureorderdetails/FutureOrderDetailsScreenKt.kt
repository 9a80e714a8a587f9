/*
 * Renders the details screen for a future order with Jetpack Compose. FutureOrderDetailsScreen
 * wraps ScreenContent in AppThemeContainer and ComposeActivity, and every section reads a
 * MutableState field of FutureOrderDetailsScreenState, so changing one field recomposes only the
 * sections that read it. A scrolling column stacks status, schedule and badges, route, generic
 * fields and a closing spacer. Inside one Box, a loading overlay and a bottom-anchored CTA and
 * payment panel are layered over that column, and a full-size map is animated in when
 * isMapVisibleState is true. The closing spacer and the panel height both switch on the same
 * PaymentState, so the last fields can scroll clear of the panel, and scroll offsets go back to
 * the caller through state.onScroll.
 */
@file:JvmName("FutureOrderDetailsScreenKt")

package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.veldevia.dbx_lib.composeables.CtaButton
import com.veldevia.dbx_lib.composeables.CtaButtonState
import com.veldevia.dbx_lib.composeables.CtaButtonType
import com.veldevia.dbx_lib.composeables.RouteStopType
import com.veldevia.dbx_lib.composeables.RouteView
import com.veldevia.dbx_lib.composeables.RouteViewState
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivity
import com.veldevia.dbx_lib.composeables.alignedrider.TopBarState
import com.veldevia.dbx_lib.composeables.stickyShadow
import com.veldevia.dbx_lib.composeables.toNativeText
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.resolve
import com.veldevia.dbx_lib.utils.str
import com.veldevia.gettdesign.R
import com.veldevia.gettdesign.util.GettColorAsState
import com.veldevia.gettdesign.util.GettTextStyleAsState

import unnamed.AnnotatedText
import unnamed.AppTheme
import unnamed.AppThemeContainer
import unnamed.BadgeDimens
import unnamed.BadgeFlow
import unnamed.BadgeView
import unnamed.BannerStatus
import unnamed.CtaState
import unnamed.DistanceLabel
import unnamed.GenericField
import unnamed.GenericFieldItem
import unnamed.ItemContent
import unnamed.MapOnRoute
import unnamed.MapStateHolder
import unnamed.MessageStatus
import unnamed.MultiColorTextState
import unnamed.RideStop
import unnamed.SettingsSpacer
import unnamed.StatusBannerState
import unnamed.StatusState
import unnamed.TextParams

/**
 * Top bar state with its title text nested in its own mutable state, so the title can change
 * without replacing the TopBarState.
 */
private val topBarState = mutableStateOf(TopBarState(mutableStateOf("Future job".toNativeText())))
/**
 * Banner built from two coloured text segments drawn in one centred title-secondary style; title1
 * and title2 pair a label with a Long value.
 */
private val jobAcceptedBanner = StatusBannerState(
    message = mutableStateOf(
        MultiColorTextState(
            strings = mutableStateOf(
                value = listOf(
                    AnnotatedText(
                        text = NativeText.Simple("The job is yours!"),
                        colorToken = GettColorAsState.TextPositive,
                    ),
                    AnnotatedText(
                        text = NativeText.Simple("Please make sure you’re there on time"),
                        colorToken = GettColorAsState.TextSecondary,
                    )
                )
            ),
            textParams = mutableStateOf(
                TextParams(
                    GettTextStyleAsState.TitleSecondary,
                    TextAlign.Center
                )
            )
        )
    ),
    title1 = mutableStateOf(value = NativeText.Simple("Order ID")),
    title2 = mutableStateOf(value = 3494954949L),
    startColor = mutableStateOf(value = GettColorAsState.BackgroundInteractive)
)

/**
 * Wraps the banner in StatusState.Banner, the case for which Status draws BannerStatus and
 * isStatusVisible becomes true.
 */
private val bannerState = mutableStateOf(StatusState.Banner(jobAcceptedBanner))

/**
 * Starts at MapStateHolder.Initial.
 */
private val bottomSheetState = mutableStateOf<MapStateHolder>(MapStateHolder.Initial)

private val scheduledAtText = "10:15, Thu, Aug 02".toNativeText()

private val estRideDurationText = "20 min ride est. ".toNativeText()

/**
 * Holds a single badge, so ScheduleAtEstRideDurationAndBadges would show it inline through the
 * single-line layout.
 */
private val hotBadges = listOf(
    ItemContent.IconBadge(
        text = mutableStateOf("Hot".toNativeText()),
        icon = mutableStateOf(R.drawable.ic_nature_stars),
        textColor = mutableStateOf(GettColorAsState.IconNegative)
    )
)

/**
 * Holds two badges, and a size above 1 selects the multi-line layout with BadgeFlow.
 */
private val rideBadges = listOf(
    ItemContent.IconBadge(
        text = mutableStateOf("Hot".toNativeText()),
        icon = mutableStateOf(R.drawable.ic_nature_stars),
        textColor = mutableStateOf(GettColorAsState.IconNegative)
    ),
    ItemContent.IconBadge(
        text = mutableStateOf("Trending".toNativeText()),
        icon = mutableStateOf(R.drawable.ic_nature_tree),
        textColor = mutableStateOf(GettColorAsState.IconPrimary)
    )
)

// region Route
private val firstRouteState = RouteViewState.Route(
    firstStop = RideStop(
        rssId = RouteStopType.Pickup(),
        addressTitle = "51 Sample St. 000000 Testville".toNativeText(),
        addressSubTitle = "Second floor, Entrance B".toNativeText(),
        ridePriceAndDistanceLabel = DistanceLabel(
            text = "9.6 km".toNativeText(),
            iconId = R.drawable.ic_navigation_my_location,
            contentColor = GettColorAsState.IconInteractive
        )
    ),
    lastStop = RideStop(
        rssId = RouteStopType.Dropoff(),
        addressTitle = "8 Example Rd. Testville".toNativeText(),
        addressSubTitle = "4th floor, Entrance A".toNativeText()
    ),
    middleStops = listOf(
        RideStop(
            rssId = RouteStopType.Stop(1),
            addressTitle = "London bridge".toNativeText(),
        ),
        RideStop(
            rssId = RouteStopType.Stop(2),
            addressTitle = "London Eye".toNativeText(),
        )
    ),
)
/**
 * Same pickup and dropoff shape as firstRouteState but with an empty middleStops list, where
 * firstRouteState has Stop(1) and Stop(2).
 */
private val secondRouteState = RouteViewState.Route(
    firstStop = RideStop(
        rssId = RouteStopType.Pickup(),
        addressTitle = "Sample Society of Archives, 1 Demo Street, Testville, AB1".toNativeText(),
        addressSubTitle = "Second floor, Entrance B".toNativeText(),
        ridePriceAndDistanceLabel = DistanceLabel(
            text = "9.6 km".toNativeText(),
            iconId = R.drawable.ic_navigation_my_location,
            contentColor = GettColorAsState.IconInteractive
        )
    ),
    lastStop = RideStop(
        rssId = RouteStopType.Dropoff(),
        addressTitle = "8 Example Rd. Testville".toNativeText(),
        addressSubTitle = "4th floor, Entrance A".toNativeText()
    ),
    middleStops = emptyList(),
)
// endregion

//region Payment - Generic Fields
private val shortPaymentFields = listOf(
    GenericField(
        text = "Card".toNativeText(),
        icon = R.drawable.ic_payment_credit_card,
    ),
    GenericField(
        text = "Private".toNativeText(),
        icon = R.drawable.ic_human_person,
    ),
    GenericField(
        text = "This ride with multi stops, Please follow the instructions.".toNativeText(),
        icon = R.drawable.ic_object_chat_bubble,
    ),
    GenericField(
        text = "Acme Standard".toNativeText(),
        icon = R.drawable.ic_vehicle_taxi,
    )
)

/**
 * Twelve entries, the same four fields repeated three times; GenericFields composes every entry at
 * once in a plain Column, so the outer vertical scroll is what makes a list this long reachable.
 */
private val longPaymentFields = listOf(
    GenericField(
        text = "Card".toNativeText(),
        icon = R.drawable.ic_payment_credit_card,
    ),
    GenericField(
        text = "Private".toNativeText(),
        icon = R.drawable.ic_human_person,
    ),
    GenericField(
        text = "I’m wearing a red jacket".toNativeText(),
        icon = R.drawable.ic_object_chat_bubble,
    ),
    GenericField(
        text = "Acme Standard".toNativeText(),
        icon = R.drawable.ic_vehicle_taxi,
    ),
    GenericField(
        text = "Card".toNativeText(),
        icon = R.drawable.ic_payment_credit_card,
    ),
    GenericField(
        text = "Private".toNativeText(),
        icon = R.drawable.ic_human_person,
    ),
    GenericField(
        text = "I’m wearing a red jacket".toNativeText(),
        icon = R.drawable.ic_object_chat_bubble,
    ),
    GenericField(
        text = "Acme Standard".toNativeText(),
        icon = R.drawable.ic_vehicle_taxi,
    ),
    GenericField(
        text = "Card".toNativeText(),
        icon = R.drawable.ic_payment_credit_card,
    ),
    GenericField(
        text = "Private".toNativeText(),
        icon = R.drawable.ic_human_person,
    ),
    GenericField(
        text = "I’m wearing a red jacket".toNativeText(),
        icon = R.drawable.ic_object_chat_bubble,
    ),
    GenericField(
        text = "Acme Standard".toNativeText(),
        icon = R.drawable.ic_vehicle_taxi,
    )
)
//endregion

//region Payment - CTA
private val acceptCtaButton = CtaButtonState(
    type = mutableStateOf(CtaButtonType.Fill),
    text = mutableStateOf("Accept".toNativeText()),
)

/**
 * Uses the FillNegative button type, where the accept button uses Fill.
 */
private val cancelCtaButton = CtaButtonState(
    type = mutableStateOf(CtaButtonType.FillNegative),
    text = mutableStateOf("Cancel ride".toNativeText()),
)

/**
 * CtaState.Visible is the case that makes CtaAndPaymentType compose the bottom panel at all.
 */
private val acceptCtaState = CtaState.Visible(controllerState = acceptCtaButton)
private val cancelCtaState = CtaState.Visible(controllerState = cancelCtaButton)
//endregion

//region Payment - Fixed Price
private val fixedPriceState = PaymentState.Fixed("£32.80 Fixed".toNativeText())
//endregion

@Composable
fun FutureOrderDetailsScreen(state: FutureOrderDetailsScreenState) {
    // The composables below read AppTheme colours and typography, and the three parameters that
    // ComposeActivity passes to its content lambda are ignored.
    AppThemeContainer {
        ComposeActivity(state) { _, _, _ ->
            ScreenContent(state = state)
        }
    }
}

@Composable
private fun ScreenContent(state: FutureOrderDetailsScreenState) {
    // Remembered across recompositions, so the scroll offset survives state changes; its value is
    // the offset in pixels.
    val scrollState = rememberScrollState()
    // Created as true and held by a read-only delegate, so the verticalScroll enabled flag below
    // stays true in this function.
    val showMap by remember { mutableStateOf(true) }
    // Keyed on the offset, so each new scroll position restarts the effect and reports that
    // position to onScroll.
    LaunchedEffect(key1 = scrollState.value) {
        state.onScroll.invoke(scrollState.value)
    }

    // Children are drawn in order: the column, then the loading overlay, then the CTA panel, so
    // the panel sits above the overlay.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(color = AppTheme.colors.backgroundPrimary)
                .padding(start = 16.dp, end = 16.dp)
                .verticalScroll(
                    state = scrollState,
                    enabled = showMap
                )
        ) {
            Status(mapOfStatus = state.statusState)

            ScheduleAtEstRideDurationAndBadges(
                badges = state.badgesState,
                scheduledAt = state.scheduledAtState,
                est = state.estRideDurationState,
                isStatusVisible = state.statusState.value.let { it is StatusState.Banner || it is StatusState.Message }
            )

            Route(routeViewState = state.routeViewState)

            GenericFields(fields = state.fieldsState)

            // Reserves space at the end of the scrolled content that matches the panel height
            // chosen from the same payment state.
            StickySpacer(paymentTypeState = state.paymentTypeState)
        }

        // Placed after the column so that, when shown, the full-size overlay covers the scrolled
        // content.
        Loading(isLoading = state.isLoadingState)

        CtaAndPaymentType(
            modifier = Modifier.align(Alignment.BottomCenter),
            ctaState = state.ctaState,
            paymentTypeState = state.paymentTypeState,
            bottomSheetState = scrollState.canScrollForward
        )
    }

    AnimatedVisibility(
        visible = state.isMapVisibleState.value as Boolean,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(
            animationSpec = tween(durationMillis = 500)
        ).plus(
            scaleIn(
                animationSpec = tween(durationMillis = 300)
            )
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = 200)
        ).plus(
            scaleOut(
                animationSpec = tween(durationMillis = 300)
            )
        )
    ) {
        MapOnRoute(
            state.mapConfig,
            state.onMapAction,
            true
        )
    }
}

@Composable
private fun Status(mapOfStatus: MutableState<StatusState>) {
    // Hidden composes nothing, while the Banner and Message cases each get 16dp of top padding and
    // a 16dp spacer below.
    when (val stateLoc = mapOfStatus.value) {
        StatusState.Hidden -> {
            // do nothing
        }

        is StatusState.Banner -> {
            BannerStatus(
                stateLoc.banner,
                Modifier.padding(top = 16.dp)
            )
            SettingsSpacer(Modifier.height(height = 16.dp))
        }

        is StatusState.Message -> {
            MessageStatus(
                stateLoc.message,
                Modifier.padding(top = 16.dp)
            )
            SettingsSpacer(Modifier.height(height = 16.dp))
        }
    }
}

@Composable
private fun EstRideDuration(estRideDuration: MutableState<NativeText>) {
    // Drawn in the secondary text colour and bodySecondary style, beneath the scheduled time.
    Text(
        text = estRideDuration.value.str(),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.bodySecondary
    )
}

@Composable
fun Route(routeViewState: MutableState<RouteViewState>) {
    // Empty composes nothing, and a Route is passed to RouteView with the current Android context.
    when (val stateLoc = routeViewState.value) {
        is RouteViewState.Route -> {
            RouteView(
                state = stateLoc,
                context = LocalContext.current,
            )
        }

        RouteViewState.Empty -> {
            // do nothing
        }
    }
}

@Composable
fun GenericFields(fields: MutableState<List<GenericField>>) {
    // Indents the fields 12dp from the start and top, in addition to the parent column's 16dp side
    // padding.
    Column(
        modifier = Modifier
            .padding(
                start = 12.dp,
                top = 12.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .fillMaxWidth(),
    ) {
        // Each field becomes its own GenericFieldItem in list order, and an empty list leaves only
        // the padded, empty column.
        fields.value.forEach {
            GenericFieldItem(it)
        }
    }
}

@Composable
private fun Loading(isLoading: MutableState<Boolean>) {
    // When true, a full-size box with the overlay background and a centred 24dp spinner blocks the
    // content behind it, and false composes nothing.
    when (isLoading.value) {
        true -> {
            //region ProgressBar

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = AppTheme.colors.backgroundOverlay)
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .size(size = 24.dp),
                    color = AppTheme.colors.backgroundPrimary,
                )
            }
            //endregion
        }

        false -> {
            // Do nothing
        }
    }
}

@Composable
fun CtaAndPaymentType(
    modifier: Modifier,
    ctaState: MutableState<CtaState>,
    paymentTypeState: MutableState<PaymentState>,
    bottomSheetState: Boolean,
) {
    // With Hidden, neither the CTA button nor the payment text is composed, even if a fixed price
    // is set.
    when (ctaState.value) {
        CtaState.Hidden -> Unit
        is CtaState.Visible -> {
            val context = LocalContext.current

            // Panel height depends on the payment row: 140dp with a fixed price and 94dp without
            // one. StickySpacer reserves 138dp and 92dp for the same cases.
            val stickyPadding = when (paymentTypeState.value) {
                is PaymentState.Fixed -> 140.dp

                PaymentState.None -> 94.dp
            }

            // Adds the sticky shadow to the caller's bottom-centre modifier only while the content
            // can still scroll forward.
            val stickyModifier: Modifier = when (bottomSheetState) {
                true -> modifier.stickyShadow(RectangleShape, context, false)
                false -> modifier
            }

            Column(
                modifier = stickyModifier
                    .height(height = stickyPadding)
                    .background(color = AppTheme.colors.backgroundPrimary)
                    .padding(
                        start = 16.dp,
                        end = 16.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A fixed price is resolved with the context and centred 16dp below the panel top,
                // above the button.
                when (val state = paymentTypeState.value) {
                    is PaymentState.Fixed -> {
                        Box(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                text = state.text.resolve(context),
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .align(alignment = Alignment.Center),
                                color = AppTheme.colors.textPrimary,
                                style = AppTheme.typography.bodyPrimary
                            )
                        }
                    }

                    PaymentState.None -> Unit
                }

                // Reads ctaState again for the button itself; the Visible case places it 16dp
                // below whatever comes before it.
                when (val cta = ctaState.value) {
                    CtaState.Hidden -> Unit
                    is CtaState.Visible -> {
                        CtaButton(
                            Modifier.padding(top = 16.dp),
                            cta.button
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun StickySpacer(paymentTypeState: MutableState<PaymentState>) {
    // Heights are 130+8 = 138dp for Fixed and 84+8 = 92dp for None, each 2dp less than the
    // matching panel height in CtaAndPaymentType.
    SettingsSpacer(
        Modifier
            .fillMaxWidth()
            .height(
                height = when (paymentTypeState.value) {
                    is PaymentState.Fixed -> 130.dp + 8.dp

                    PaymentState.None -> 84.dp + 8.dp
                }
            )
    )
}

@Composable
private fun ScheduledAt(scheduledAt: MutableState<NativeText>) {
    // Drawn in the primary text colour and bodyPrimary style, above the estimated ride duration.
    Text(
        text = scheduledAt.value.str(),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.bodyPrimary
    )
}

@Composable
private fun ScheduleAtEstRideDurationAndBadges(
    badges: MutableState<List<ItemContent>>,
    scheduledAt: MutableState<NativeText>,
    est: MutableState<NativeText>,
    isStatusVisible: Boolean
) {
    // Top padding is 0dp when a status is shown, because Status already adds spacing, and 8dp
    // otherwise.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = when (isStatusVisible) {
                true -> 0.dp
                false -> 8.dp
            })
    ) {
        val badgeList = badges.value
        // Layout is chosen by badge count: 0 gives a single line with no badge, 1 gives a single
        // line with that badge, and 2 or more give the multi-line layout. For example, a two-badge
        // list makes size > 1 true and goes to BadgeFlow.
        if (badgeList.isEmpty()) {
            ScheduleAtAndBadgesSingleLine(
                scheduledAt = scheduledAt,
                est = est,
                firstBadge = null
            )
        } else {
            when (badgeList.size > 1) {
                true -> {
                    ScheduleAtAndBadgesMultiLine(
                        scheduledAt = scheduledAt,
                        est = est,
                        badges = badges.value
                    )
                }

                false -> {
                    ScheduleAtAndBadgesSingleLine(
                        scheduledAt = scheduledAt,
                        est = est,
                        firstBadge = badges.value.firstOrNull()
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ScheduleAtAndBadgesSingleLine(
    scheduledAt: MutableState<NativeText>,
    est: MutableState<NativeText>,
    firstBadge: ItemContent?
) {
    Column(modifier = Modifier) {
        // The schedule column and the optional badge are centred horizontally; if both do not fit
        // the width, the badge wraps to the next row with an 8dp gap, and 24dp of bottom padding
        // separates the block from the route.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 8.dp,
                    bottom = 24.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Column(modifier = Modifier) {
                ScheduledAt(scheduledAt = scheduledAt)
                SettingsSpacer(Modifier.height(height = 4.dp))
                EstRideDuration(estRideDuration = est)
            }
            // The badge is composed only when one is passed and is held at the fixed
            // BadgeDimens.height.
            firstBadge?.let { BadgeView(it, Modifier.height(BadgeDimens.height)) }
        }
    }
}

@Composable
private fun ScheduleAtAndBadgesMultiLine(
    scheduledAt: MutableState<NativeText>,
    est: MutableState<NativeText>,
    badges: List<ItemContent>
) {
    Column(modifier = Modifier) {
        // Time and duration stack with a 4dp gap, the same inner layout as the single-line variant
        // but with the badges moved below.
        Column(modifier = Modifier) {
            ScheduledAt(scheduledAt = scheduledAt)
            SettingsSpacer(Modifier.height(height = 4.dp))
            EstRideDuration(estRideDuration = est)
        }
        SettingsSpacer(Modifier.padding(top = 12.dp))
        // All badges are passed to BadgeFlow, and a 28dp spacer follows them before the route.
        BadgeFlow(badges)
        SettingsSpacer(Modifier.height(28.dp))
    }
}
