/*
 * Renders a vertical list from a ReorderableListState in which icon-and-title rows can be dragged
 * by a handle to change their order, while plain text rows stay fixed. ReorderableList builds a
 * reorderable lazy-list state from the state's onMove and canDragOver callbacks and feeds
 * state.items, keyed by item.key, into a LazyColumn. Each item is sent by its subtype to one of
 * the two private row composables. The drag elevation is animated per row and passed down as
 * State. Row visibility is animated from each item's visibility flag. The sample state ignores
 * every move, so its order never changes.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.gettdesign.R
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import unnamed.AppTheme
import unnamed.ReorderableListState

/**
 * Sample state: a pickup, two drop-offs and a non-draggable "add a stop" entry.
 */
@JvmField
val sampleReorderableListState = ReorderableListState(
    items = listOf(
        DraggableItem.DraggableItemIconTextAction(
            _iconRes = mutableStateOf(IconState.ResourceState(R.drawable.ic_navigation_pickup, "")),
            _key = "1",
            _title = mutableStateOf("7 Harbor Lane"),
            _isDraggable = mutableStateOf(true),
            onClick = {},
            payload = Any()
        ),
        DraggableItem.DraggableItemIconTextAction(
            _iconRes = mutableStateOf(IconState.ResourceState(R.drawable.ic_map_markers_dropoff, "")),
            deleteIconRes = mutableStateOf(R.drawable.ic_operation_invalid),
            _key = "2",
            _title = mutableStateOf("22 Maple Close"),
            _isDraggable = mutableStateOf(true),
            onClick = {},
            payload = Any()
        ),
        DraggableItem.DraggableItemIconTextAction(
            _iconRes = mutableStateOf(IconState.ResourceState(R.drawable.ic_map_markers_dropoff, "")),
            deleteIconRes = mutableStateOf(R.drawable.ic_operation_invalid),
            _key = "3",
            _title = mutableStateOf("Central Library"),
            _isDraggable = mutableStateOf(true),
            onClick = {},
            payload = Any()
        ),
        DraggableItem.NonDraggableItem(
            IconState.ResourceState(R.drawable.ic_map_markers_dropoff, ""),
            "4",
            "Add a stop",
            onClick = {}
        ),
    ),
    onMove = { _, _ -> }
)

/**
 * Draws a bordered card holding an icon and title, with an optional drag handle inside it and an
 * optional delete icon laid over the outer Box's right edge. The card's 36.dp end padding leaves a
 * strip outside its border where the 24.dp trailing icon, aligned CenterEnd, sits without
 * overlapping the card.
 */
@Composable
private fun DraggableItemIconTextAction(
    item: DraggableItem.DraggableItemIconTextAction,
    elevation: State<Dp>,
    reorderState: ReorderableLazyListState
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        // One shape serves the shadow, background, border and clip, so all four follow the same
        // 12.dp corners.
        val shape = RoundedCornerShape(12.dp)
        // Modifier order matters here. The shadow is drawn before the background, so it stays
        // behind the card. The clip comes before clickable, so the ripple is bounded by the
        // rounded corners. The last padding is inner, so the click area includes it. Reading
        // elevation.value here makes the shadow follow the drag animation.
        Row(
            modifier = Modifier
                .padding(end = 36.dp)
                .heightIn(min = 48.dp)
                .elevatedShadow(shape, LocalView.current, true, elevation.value)
                .background(AppTheme.colors.background, shape)
                .border(BorderStroke(1.dp, AppTheme.colors.border), shape)
                .clip(shape)
                .clickable { item.onClick(item) }
                .padding(start = 12.dp, end = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes 90% of the width the card gives its content, leaving the rest to the handle.
            // For example, 300.dp of content width gives 270.dp to the icon and text and 30.dp to
            // the handle box.
            Row(
                modifier = Modifier.fillMaxWidth(0.9f),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconSourceImage(item.leadingIcon.value)
                Text(
                    text = item.primaryText.value,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyMedium
                )
            }
            // With no handle there is no detectReorder on the row, so a row with isDraggable false
            // cannot be picked up, although it still sits inside ReorderableItem.
            if (item.isDraggable.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .dragHandleArea()
                ) {
                    // detectReorder sits only on this 24.dp image, so a drag starts only from the
                    // handle. Clicks elsewhere on the card go to onClick.
                    Image(
                        painter = painterResource(R.drawable.ic_operation_drag_indicator),
                        contentDescription = "drag to reorder",
                        modifier = Modifier
                            .size(24.dp)
                            .detectReorder(reorderState)
                            .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(AppTheme.colors.iconSecondary)
                    )
                }
            }
        }
        // The delete icon is outside the card's clickable area, so a tap on it calls only
        // onDeleteClick.
        item.trailingIcon.value?.let { iconRes ->
            Icon(
                painter = painterResource(iconRes),
                contentDescription = "delete",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(24.dp)
                    .clickable { item.onDeleteClick(item) },
                tint = AppTheme.colors.iconPrimary
            )
        }
    }
}

/**
 * Draws a fixed row with a border but no background or shadow, and its text in the secondary
 * colour. It is never wrapped in ReorderableItem.
 */
@Composable
private fun NonDraggableItem(
    item: DraggableItem.NonDraggableItem
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the same 36.dp end padding and 12.dp corners as the draggable card, so both kinds
        // line up in one column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 36.dp)
                .heightIn(min = 48.dp)
                .border(BorderStroke(1.dp, AppTheme.colors.border), RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .clickable { item.onClick(item) }
                .padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When drawableRes is null, the row shows only its text.
            val iconRes = item.leadingIcon.value.drawableRes
            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = item.contentDescription.value
                )
            }
            Text(
                text = item.text.value,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Reorderable list based on reorderable library
 */
@Composable
fun ReorderableList(
    modifier: Modifier = Modifier,
    state: ReorderableListState,
) {
    // onMove receives the from and to positions while a row is dragged. canDragOver decides which
    // positions a dragged row may pass. The list draws state.items and never reorders them itself,
    // so rows change place only if onMove updates the items.
    val reorderListState = rememberReorderableLazyListState(
        onMove = state.onMove,
        canDragOver = state.canDragOver,
    )
    // The reorderable modifier and the LazyColumn state must come from the same reorderListState,
    // or drag offsets are tracked against the wrong list.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .reorderable(reorderListState),
        state = reorderListState.listState,
    ) {
        // Keys must be unique across all items, since LazyColumn rejects duplicate keys. Both
        // branches use item.key, so a key found while dragging maps back to the right row.
        items(state.items, key = { item -> item.key }) { item ->
            when (item) {
                is DraggableItem.DraggableItemIconTextAction -> {
                    // The key given here must equal the one given to items above, or the dragged
                    // row is not matched. Only this branch is wrapped, so NonDraggableItem rows
                    // never move themselves. The item animation is given by its current name
                    // (the library's default, animateItemPlacement, is gone from Compose 1.8 on).
                    ReorderableItem(reorderListState, key = item.key, defaultDraggingModifier = Modifier.animateItem()) { isDragging ->
                        val elevation = animateDpAsState(if (isDragging) 8.dp else 0.dp)
                        // A hidden row shrinks to zero height but stays in the list with its key.
                        // So it still counts as a position in the from and to indices passed to
                        // onMove.
                        AnimatedVisibility(
                            visible = item.visibility.value,
                            enter = expandVertically() + fadeIn(),
                            exit = shrinkVertically() + fadeOut()
                        ) {
                            // The 8.dp spacer sits inside the dragged item, so the gap moves with
                            // the card and collapses with it when hidden.
                            Column {
                                DraggableItemIconTextAction(item, elevation, reorderListState)
                                Spacer(
                                    Modifier
                                        .fillMaxWidth()
                                        .height(8.dp)
                                )
                            }
                        }
                    }
                }

                is DraggableItem.NonDraggableItem -> {
                    // Fixed rows get no trailing spacer, so a following row sits directly beneath
                    // them.
                    AnimatedVisibility(
                        visible = item.visibility.value,
                        enter = expandVertically() + fadeIn(),
                        exit = shrinkVertically() + fadeOut()
                    ) {
                        NonDraggableItem(item)
                    }
                }
            }
        }
    }
}
