/*
 * Models the rows of a grouped list as a sealed hierarchy whose text, icon, colour and control
 * fields are Compose MutableState holders, so code that writes to a holder changes what an
 * observing row shows without building a new item. Each subclass redeclares the shared fields as
 * overrides and forwards them, with its own onClick and listItemLocation, to the ListItem
 * constructor. Rows that can move pass a location holder, and getEffectiveItemLocation prefers its
 * value over the fixed location. The extension properties at the end expose the type, resolved
 * location and click under the names the settings list reads.
 */
package com.veldevia.dbx_lib.composeables

import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.Function0 as ActionCallback
import unnamed.Callback2
import unnamed.InputFieldState
import unnamed.ListItemTrailing
import unnamed.SecondaryLine

/**
 * Data model for composable group list items. Each [ListItem] is associated with a [ListItemType] and holds its
 * Title, Subtitle, Secondary Line, Leading Icon Resource and Title's Optional [GettColorAsState] as observable state.
 *
 * @property listItemType - type of the item
 * @property title - title text of the item
 * @property subtitle - subtitle text of the item
 * @property secondaryLine - optional secondary line of the item
 * @property titleColor - optional colour of the Title's text
 * @property leadingIcon - optional icon resource at row's start
 * @property onItemClick - nullable lambda function to execute on click action triggered for this item
 * @property itemLocation - location of the item, used when [mutableItemLocation] holds no value
 * @property mutableItemLocation - optional observable location of the item
 * @property payload - Holds injected data of any type attached to the item
 */
sealed class ListItem(
    open val listItemType: ListItemType = ListItemType.NONE,
    open val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    open val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    open val secondaryLine: MutableState<SecondaryLine?> = mutableStateOf(null),
    open val leadingIcon: MutableState<Int?> = mutableStateOf(null),
    open val titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
    open val onItemClick: ActionCallback<Unit>? = null,
    open val itemLocation: ListItemLocation,
    open val mutableItemLocation: MutableState<ListItemLocation?>? = null,
    open var payload: Any? = null,
) {
    /** Optional text at the row's end (the settings screen's summaries). */
    var trailing: MutableState<ListItemTrailing?> = mutableStateOf(null)
        /**
         * Only ListItem and its subclasses can replace the holder, and the secondary constructors
         * do so after delegating. Any caller can still change the row's end text through
         * trailing.value.
         */
        protected set

    /**
     * A plain row with an optional arrow flag. Because this is a data class, equals, hashCode and
     * copy cover only primary-constructor properties. So trailing is ignored by equality, and
     * copy() starts again from an empty trailing holder.
     */
    data class RegularItem(
        override val listItemType: ListItemType = ListItemType.NONE,
        override val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val leadingIcon: MutableState<Int?> = mutableStateOf(null),
        override val secondaryLine: MutableState<SecondaryLine?> = mutableStateOf(null),
        override val titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
        override var payload: Any? = null,
        val onClick: ActionCallback<Unit>? = null,
        val hasArrow: Boolean = false,
        val listItemLocation: ListItemLocation,
    ) : ListItem(
        listItemType = listItemType,
        title = title,
        subtitle = subtitle,
        leadingIcon = leadingIcon,
        secondaryLine = secondaryLine,
        titleColor = titleColor,
        onItemClick = onClick,
        itemLocation = listItemLocation,
        payload = payload
    ) {
        /** The settings screen's form: its location named itemLocation, with an optional trailing text. */
        constructor(
            listItemType: ListItemType,
            itemLocation: ListItemLocation,
            title: MutableState<NativeText>,
            hasArrow: Boolean = false,
            onClick: ActionCallback<Unit>? = null,
            leadingIcon: MutableState<Int?> = mutableStateOf(null),
            titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
            trailing: MutableState<ListItemTrailing?> = mutableStateOf(null),
        ) : this(
            listItemType = listItemType,
            title = title,
            leadingIcon = leadingIcon,
            titleColor = titleColor,
            onClick = onClick,
            hasArrow = hasArrow,
            listItemLocation = itemLocation,
        ) {
            // This runs after the primary constructor and the base initializer. It swaps the
            // default null holder for the caller's own, so later writes to that holder reach the
            // row.
            this.trailing = trailing
        }
    }

    /**
     * A selectable row whose selection is held in isCheckedState. It takes no secondary line, so
     * the base keeps its default holder with a null value.
     */
    data class CheckmarkItem(
        override val listItemType: ListItemType = ListItemType.NONE,
        override val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val leadingIcon: MutableState<Int?> = mutableStateOf(null),
        override val titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
        override var payload: Any? = null,
        val onClick: ActionCallback<Unit>? = null,
        val isCheckedState: MutableState<Boolean>,
        val listItemLocation: ListItemLocation,
    ) : ListItem(
        listItemType = listItemType,
        title = title,
        subtitle = subtitle,
        leadingIcon = leadingIcon,
        titleColor = titleColor,
        onItemClick = onClick,
        itemLocation = listItemLocation,
        payload = payload
    ) {
        /** The settings screen's form: the row's type and check state named type and isChecked. */
        constructor(
            type: ListItemType,
            title: MutableState<NativeText>,
            isChecked: MutableState<Boolean>,
            listItemLocation: ListItemLocation,
            onClick: ActionCallback<Unit>?,
            subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
            leadingIcon: MutableState<Int?> = mutableStateOf(null),
            payload: Any? = null,
        ) : this(
            listItemType = type,
            title = title,
            subtitle = subtitle,
            leadingIcon = leadingIcon,
            payload = payload,
            onClick = onClick,
            isCheckedState = isChecked,
            listItemLocation = listItemLocation,
        )

        /**
         * isChecked, checkedState and isSelected all return the same holder instance. A write
         * through any one of them is seen through the others.
         */
        val isChecked: MutableState<Boolean> get() = isCheckedState
        val checkedState: MutableState<Boolean> get() = isCheckedState
        val isSelected: MutableState<Boolean> get() = isCheckedState
        /**
         * Reads payload at call time, so it follows later reassignments of the var.
         */
        val tag: Any? get() = payload
    }

    /**
     * A row carrying a chips state that starts as ChipsState.None unless another holder is passed.
     */
    data class ChipsItem(
        override val listItemType: ListItemType = ListItemType.NONE,
        override val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val leadingIcon: MutableState<Int?> = mutableStateOf(null),
        override val titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
        override var payload: Any? = null,
        val chipState: MutableState<ChipsState> = mutableStateOf(ChipsState.None),
        val onClick: ActionCallback<Unit>? = null,
        val hasArrow: Boolean = false,
        val listItemLocation: ListItemLocation,
    ) : ListItem(
        listItemType = listItemType,
        title = title,
        subtitle = subtitle,
        leadingIcon = leadingIcon,
        titleColor = titleColor,
        onItemClick = onClick,
        itemLocation = listItemLocation,
        payload = payload
    )

    /**
     * A switch row whose checked and enabled flags live in separate holders, with a required
     * two-argument callback typed on the row and a Boolean. mutableListItemLocation becomes the
     * base mutableItemLocation, so this row's resolved location can change after construction.
     * Here tag is a constructor property of its own, not an alias of payload as in CheckmarkItem.
     */
    data class ToggleItem(
        override val listItemType: ListItemType = ListItemType.NONE,
        override val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val secondaryLine: MutableState<SecondaryLine?> = mutableStateOf(null),
        override val leadingIcon: MutableState<Int?> = mutableStateOf(null),
        override val titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
        override var payload: Any? = null,
        val onClick: ActionCallback<Unit>? = null,
        val toggleCheckedState: MutableState<Boolean> = mutableStateOf(false),
        val onToggleChange: Callback2<ToggleItem, Boolean, Unit>,
        val toggleEnabledState: MutableState<Boolean> = mutableStateOf(true),
        val listItemLocation: ListItemLocation,
        val mutableListItemLocation: MutableState<ListItemLocation?>? = null,
        val itemId: String? = null,
        val tag: Any? = null,
    ) : ListItem(
        listItemType = listItemType,
        title = title,
        subtitle = subtitle,
        leadingIcon = leadingIcon,
        titleColor = titleColor,
        onItemClick = onClick,
        itemLocation = listItemLocation,
        mutableItemLocation = mutableListItemLocation,
        payload = payload
    ) {
        // This writes into the existing holder rather than replacing it. A caller that passed the
        // holder in, such as isEnable in the secondary constructor, sees the new value.
        fun setToggleEnabled(isEnabled: Boolean) {
            toggleEnabledState.value = isEnabled
        }

        // Like setToggleEnabled, this mutates the shared toggleCheckedState holder in place.
        fun setToggleChecked(isChecked: Boolean) {
            toggleCheckedState.value = isChecked
        }

        // A plain Boolean view of toggleCheckedState; its setter goes through setToggleChecked.
        var isChecked: Boolean
            get() = toggleCheckedState.value
            set(value) = setToggleChecked(value)

        // On the JVM, the setter of a property named isChecked is called setChecked(boolean),
        // which would clash with this function's signature. The annotation renames the function so
        // both can exist, and Java callers reach it as setCheckedValue.
        @JvmName("setCheckedValue")
        fun setChecked(isChecked: Boolean) = setToggleChecked(isChecked)

        // No isEnabled property exists, so this alias needs no JVM rename.
        fun setEnabled(isEnabled: Boolean) = setToggleEnabled(isEnabled)

        /** The settings screen's form: type, check and enabled states, location and toggle listener under its names. */
        constructor(
            type: ListItemType,
            title: MutableState<NativeText>,
            isChecked: MutableState<Boolean>,
            itemLocation: ListItemLocation,
            onClick: ActionCallback<Unit>?,
            onToggleListener: Callback2<ToggleItem, Boolean, Unit>,
            subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
            isEnable: MutableState<Boolean> = mutableStateOf(true),
            trailing: MutableState<ListItemTrailing?> = mutableStateOf(null),
        ) : this(
            listItemType = type,
            title = title,
            subtitle = subtitle,
            onClick = onClick,
            toggleCheckedState = isChecked,
            onToggleChange = onToggleListener,
            toggleEnabledState = isEnable,
            listItemLocation = itemLocation,
        ) {
            // As in RegularItem, this replaces the base's null trailing holder with the caller's,
            // after the primary constructor has run.
            this.trailing = trailing
        }
    }

    /**
     * An editable row whose field state is a required holder. Like ToggleItem, it forwards an
     * optional location holder so its location can change later.
     */
    data class InputItem(
        override val listItemType: ListItemType = ListItemType.NONE,
        override val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val subtitle: MutableState<NativeText> = mutableStateOf(NativeText.empty),
        override val leadingIcon: MutableState<Int?> = mutableStateOf(null),
        override val titleColor: MutableState<GettColorAsState?> = mutableStateOf(null),
        override var payload: Any? = null,
        val textFieldState: MutableState<InputFieldState>,
        val onClick: ActionCallback<Unit>? = null,
        val listItemLocation: ListItemLocation,
        val mutableListItemLocation: MutableState<ListItemLocation?>? = null,
    ) : ListItem(
        listItemType = listItemType,
        title = title,
        subtitle = subtitle,
        leadingIcon = leadingIcon,
        titleColor = titleColor,
        onItemClick = onClick,
        itemLocation = listItemLocation,
        mutableItemLocation = mutableListItemLocation,
        payload = payload
    )

    /**
     * Returns the value of [mutableItemLocation]; [itemLocation] is used only when it holds no value
     */
    fun getEffectiveItemLocation(): ListItemLocation {
        /**
         * Take a fixed location A. If mutableItemLocation is null, the result is A. If the holder
         * exists but holds null, the result is still A. If it holds B, the result is B. The
         * holder's value is read on every call, so a read during composition tracks later changes.
         */
        return mutableItemLocation?.value ?: this@ListItem.itemLocation
    }
}

/** The row's type, location and click under the names the settings list reads. */
val ListItem.type: ListItemType get() = listItemType
/**
 * This is recomputed on each access and does not cache the location.
 */
val ListItem.effectiveItemLocation: ListItemLocation get() = getEffectiveItemLocation()
/**
 * For every subclass this is the onClick passed to its constructor, because each forwards onClick
 * as onItemClick.
 */
val ListItem.onClick: ActionCallback<Unit>? get() = onItemClick
