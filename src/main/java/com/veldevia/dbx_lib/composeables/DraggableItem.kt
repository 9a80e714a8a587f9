package com.veldevia.dbx_lib.composeables

import kotlin.Function1 as Callback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Subclasses choose whether the base states are built here from plain values or shared with the
 * caller's holders.
 */
sealed class DraggableItem(
    val key: String,
    val iconRes: MutableState<IconState>,
    val iconAccessibility: MutableState<String>,
    val title: MutableState<String>,
    val isDraggable: MutableState<Boolean>,
    val isVisible: MutableState<Boolean>,
) {
    /** Whether the row shows, under the name the reorderable list reads. */
    val visibility: MutableState<Boolean> get() = isVisible

    /**
     * isDraggable is always false. isVisible gets a new state seeded from _isVisible's value at
     * construction, not _isVisible itself.
     */
    data class NonDraggableItem(
        val _iconRes: IconState,
        val _key: String,
        val _title: String,
        val _iconAccessibility: String = "",
        val _isVisible: MutableState<Boolean> = mutableStateOf(false),
        val onClick: Callback<NonDraggableItem, Unit>,
    ) : DraggableItem(
        key = _key,
        iconRes = mutableStateOf(_iconRes),
        iconAccessibility = mutableStateOf(_iconAccessibility),
        title = mutableStateOf(_title),
        isDraggable = mutableStateOf(false),
        isVisible = mutableStateOf(_isVisible.value),
    ) {
        /** The states under the names the reorderable list and the route editor's builder use. */
        val leadingIcon get() = iconRes
        val text get() = title
        val contentDescription get() = iconAccessibility
    }

    /**
     * The base fields point at the caller's own states. Default states are created per instance,
     * so no two items share them.
     */
    data class DraggableItemIconTextAction(
        val _iconRes: MutableState<IconState>,
        val deleteIconRes: MutableState<Int?> = mutableStateOf(null),
        val _isVisible: MutableState<Boolean> = mutableStateOf(false),
        val _key: String,
        val _title: MutableState<String>,
        val _isDraggable: MutableState<Boolean>,
        val _iconAccessibility: MutableState<String> = mutableStateOf(""),
        val onClick: Callback<DraggableItemIconTextAction, Unit> = {},
        val onDeleteClick: Callback<DraggableItemIconTextAction, Unit> = {},
        var payload: Any? = null,
    ) : DraggableItem(
        key = _key,
        iconRes = _iconRes,
        iconAccessibility = _iconAccessibility,
        title = _title,
        isDraggable = _isDraggable,
        isVisible = _isVisible,
    ) {
        /** The states under the names the reorderable list and the route editor's builder use. */
        val leadingIcon get() = iconRes
        val trailingIcon get() = deleteIconRes
        val deleteIcon get() = deleteIconRes
        val primaryText get() = title
        val itemTitle get() = title
        val accessibilityLabel get() = iconAccessibility
        val draggableState get() = isDraggable

        /** The stop the row stands for (the route editor's EditRouteGeocode), or null for an empty slot. */
        val data: Any? get() = payload
    }
}
