package unnamed

import androidx.compose.ui.unit.LayoutDirection
import com.veldevia.dbx_lib.composeables.ChipState
import com.veldevia.dbx_lib.composeables.ChipsState
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.ListItemLocation
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.composeables.alignedrider.Visibility
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.enums.BusyScreenVariant
import com.veldevia.dbx_lib.enums.DefaultStartingState
import com.veldevia.dbx_lib.features.driverProfile.DriverIdDisplayState
import com.veldevia.dbx_lib.features.featurehub.FeatureHubKey
import com.veldevia.dbx_lib.features.featurehub.FeatureHubState
import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState
import com.veldevia.gettdesign.R

/**
 * Builds the feature hub section: one row per known FeatureHubKey, showing server values merged
 * with local overrides.
 */
internal class FeatureHubItemFactory {
    private fun buildListItems(
        featureHubRepository: FeatureHubRepository,
        overrideFlags: Map<String, Any?>,
        onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>,
        onInputActionDoneClick: Callback2<String, String, Unit>,
        onInputActionResetClick: Callback<String>,
        onInputValueChange: Callback<FlagOverride>,
        onChipClicked: Callback2<String, String, Unit>
    ): List<ListItem> {
        // Server entries whose key is not a FeatureHubKey are dropped here, so unknown server
        // flags never get a row.
        val filtered = filteredServerValues(featureHubRepository)

        val presentItems: List<FeatureHubFlag<*>> =
            filtered.entries.map {
                FeatureHubFlag(
                    flagKey = it.key,
                    value = it.value,
                    type = FeatureHubKey.fromKey(it.key)?.state ?: return@map null
                )
            }.filterNotNull()
        // Known keys that the server did not return still get a row, built from a placeholder
        // value, so every FeatureHubKey stays editable.
        val notPresentItems = FeatureHubKey.entries
            .filterNot { presentItems.any { item -> item.key == it.key } }
            .map {
                val state = FeatureHubKey.fromKey(it.key)?.state
                // Placeholder value for a key the server did not return
                val placeholder: Any? = when (state) {
                    FeatureHubState.BooleanState -> false
                    FeatureHubState.BusyScreenVariantState -> BusyScreenVariant.DEFAULT
                    FeatureHubState.DefaultStartingState2 -> DefaultStartingState.START_FREE
                    FeatureHubState.DriverIdDisplayState2 -> DriverIdDisplayState.OLD_DRIVER_ID
                    FeatureHubState.FloatState -> 0.0f
                    FeatureHubState.GpsDisruptionFeatureState -> GPSDisruptionFeatureState.ON_WITH_MOCK_LOCATION_ENABLED
                    FeatureHubState.IntState -> 0
                    FeatureHubState.LongState -> 0L
                    FeatureHubState.StringState -> ""
                    null -> null
                }
                // A key without a state produces no row.
                if (state != null && placeholder != null) {
                    FeatureHubFlag(
                        flagKey = it.key,
                        value = FeatureHubValue(placeholder),
                        type = state
                    )
                } else {
                    null
                }
            }

        // Rows are ordered by key string, whatever their source. Present and placeholder keys
        // never overlap because of the filterNot above.
        val sortedItems = presentItems.plus(notPresentItems).filterNotNull().sortedWith(ByKeyComparator<FeatureHubFlag<*>>())
        // Position drives the row shape. With 3 rows this gives FIRST, MIDDLE, LAST. A single row
        // is FIRST because index 0 is matched before lastIndex.
        return sortedItems.mapIndexed { index, item ->
            val listItemLocation = when (index) {
                0 -> ListItemLocation.FIRST
                sortedItems.lastIndex -> ListItemLocation.LAST
                else -> ListItemLocation.MIDDLE
            }
            createItem(
                value = item,
                overrideFlags = overrideFlags,
                listItemLocation = listItemLocation,
                onToggleClick = onToggleClick,
                onInputActionDoneClick = onInputActionDoneClick,
                onActionReset = onInputActionResetClick,
                onInputValueChange = onInputValueChange,
                onChipClicked = onChipClicked
            )
        }.filterNotNull()
    }

    private fun describeOverride(isOverride: Boolean) = if (isOverride) {
        "Changed locally"
    } else {
        ""
    }

    fun buildSection(
        featureHubRepository: FeatureHubRepository,
        overrideFlags: Map<String, Any?>,
        onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>,
        onInputActionDoneClick: Callback2<String, String, Unit>,
        onInputActionResetClick: Callback<String>,
        onValueChange: Callback<FlagOverride>,
        onResetAction: ActionCallback,
        onChipClicked: Callback2<String, String, Unit>
    ): ItemsSection {
        val listItems = buildListItems(
            featureHubRepository = featureHubRepository,
            overrideFlags = overrideFlags,
            onToggleClick = onToggleClick,
            onInputActionDoneClick = onInputActionDoneClick,
            onInputActionResetClick = onInputActionResetClick,
            onInputValueChange = onValueChange,
            onChipClicked = onChipClicked
        )
        // Reset is enabled from the repository's own overrides, not from the overrideFlags passed
        // in.
        return ItemsSection(
            items = listItems,
            customAction = TextActionState.TextAction(
                text = "Reset".toNativeTextSimple(),
                enabled = featureHubRepository.getOverrides().isNotEmpty(),
                onClick = onResetAction
            )
        )
    }

    /**
     * Returns only server values whose key matches some FeatureHubKey.key. An empty repository
     * gives an empty map.
     */
    private fun filteredServerValues(featureHubRepository: FeatureHubRepository): Map<String, FeatureHubValue<Any>> {
        val allFeatureHubKeys = FeatureHubKey.entries.map { it.key }.toSet()
        val featureHubValues = featureHubRepository.getFeatureHubValues()
        return featureHubValues.filterKeys { allFeatureHubKeys.contains(it) }
    }

    private fun <T> createItem(
        value: FeatureHubFlag<T>,
        overrideFlags: Map<String, Any?>,
        listItemLocation: ListItemLocation,
        onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>,
        onInputActionDoneClick: Callback2<String, String, Unit>,
        onActionReset: Callback<String>,
        onInputValueChange: Callback<FlagOverride>,
        onChipClicked: Callback2<String, String, Unit>
    ): ListItem? {
        // containsKey counts a key mapped to null as overridden.
        val hasOverride = overrideFlags.containsKey(value.key)
        // Any exception while building one row, such as a failed cast of its value, drops that row
        // instead of failing the whole section.
        return try {
            when (value.type) {
                FeatureHubState.BooleanState -> createToggleItem(value, hasOverride, listItemLocation, onToggleClick, overrideFlags)
                FeatureHubState.FloatState,
                FeatureHubState.IntState,
                FeatureHubState.LongState,
                FeatureHubState.StringState -> createInputItem(
                    value,
                    hasOverride,
                    overrideFlags,
                    onInputActionDoneClick,
                    onActionReset,
                    listItemLocation,
                    onInputValueChange
                )

                FeatureHubState.BusyScreenVariantState,
                FeatureHubState.DefaultStartingState2,
                FeatureHubState.DriverIdDisplayState2,
                FeatureHubState.GpsDisruptionFeatureState -> createChipItem(
                    value,
                    listItemLocation,
                    overrideFlags,
                    hasOverride,
                    onChipClicked
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun <T> createChipItem(
        value: FeatureHubFlag<T>,
        listItemLocation: ListItemLocation,
        overrideFlags: Map<String, Any?>,
        isOverride: Boolean,
        onChipClicked: Callback2<String, String, Unit>
    ): ListItem.ChipsItem {
        // There is one chip per enum entry. A chip is selected when its value equals the override,
        // if one exists, or else the converted server value. The chip key is the entry value as a
        // string, and a click reports that id with the flag key.
        val chipStates: Iterable<ChipState.FilterChip> = when (value.type) {
            FeatureHubState.BusyScreenVariantState -> {
                BusyScreenVariant.entries.map {
                    ChipState.FilterChip(
                        key = it.value.toString(),
                        text = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        selected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.convert() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            FeatureHubState.DefaultStartingState2 -> {
                DefaultStartingState.entries.map {
                    ChipState.FilterChip(
                        key = it.value.toString(),
                        text = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        selected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.convert() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            FeatureHubState.DriverIdDisplayState2 -> {
                DriverIdDisplayState.entries.map {
                    ChipState.FilterChip(
                        key = it.value.toString(),
                        text = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        selected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.convert() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            FeatureHubState.GpsDisruptionFeatureState -> {
                GPSDisruptionFeatureState.entries.map {
                    ChipState.FilterChip(
                        key = it.value.toString(),
                        text = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        selected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.convert() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            else -> {
                // createItem only routes the four enum-backed states here, so this branch gives no
                // chips.
                emptyList()
            }
        }
        val chips = chipStates

        val chipsState = ChipsState.Data(chips.asState())

        return ListItem.ChipsItem(
            type = ListItemType.FEATURE_HUB,
            title = value.key.toNativeTextSimple().asState(),
            subtitle = describeOverride(isOverride).toNativeTextSimple().asState(),
            chipsState = chipsState.asState(),
            listItemLocation = listItemLocation
        )
    }

    /**
     * inputText is a captured local that lives only inside this state's callbacks. It is rebuilt
     * empty whenever the item is recreated.
     */
    private fun <T> createInputState(
        value: FeatureHubFlag<T>,
        isOverride: Boolean,
        overrideFlags: Map<String, Any?>,
        onActionDone: Callback2<String, String, Unit>,
        onActionReset: Callback<String>,
        onValueChange: Callback<FlagOverride>
    ): MutableState<InputState> {
        var inputText = ""
        // The hint shows the override when one exists, else the server value, so the field starts
        // empty in both cases.
        val valueHint = if (isOverride) {
            "override value: ${overrideFlags[value.key].convert()}"
        } else {
            "server value: ${value.value.value.convert()}"
        }
        // Int and Long share one keyboard option, Float uses another, and String falls back to a
        // third.
        return InputState(
            textFieldState = TextFieldWithTitleAndErrorState(
                textFieldState = TextFieldState(
                    hintText = valueHint.toNativeTextSimple().asState(),
                    keyboardOptionState = when (value.type) {
                        is FeatureHubState.IntState, is FeatureHubState.LongState -> androidx.compose.ui.text.input.d.b.e()
                        is FeatureHubState.FloatState -> androidx.compose.ui.text.input.d.b.b()
                        else -> androidx.compose.ui.text.input.d.b.h()
                    }.asState(),
                    isError = false.asState(),
                    singleLine = false.asState(),
                    layoutDirection = LayoutDirection.Ltr.asState(),
                    visibility = Visibility.Default.asState(),
                    onValueChange = { newValue: String ->
                        inputText = newValue
                        onValueChange(FlagOverride(key = value.key, value = newValue))
                    }.asState()
                )
            ),
            textFieldActionButton = TextFieldActionButtonState(
                iconRes = (if (isOverride && inputText.isEmpty()) R.drawable.ic_operation_restore else R.drawable.ic_operation_valid).asState(),
                enabled = ((isOverride && inputText.isEmpty()) || inputText.isNotEmpty()).asState(),
                visible = true.asState(),
                onClick = {
                    if (isOverride && inputText.isEmpty()) {
                        // An overridden flag with nothing typed is reset rather than set to an
                        // empty string.
                        onActionReset(value.key)
                    } else {
                        // inputText is cleared after either action, so the next press with no new
                        // typing takes the reset path again when overridden.
                        onActionDone(value.key, inputText)
                    }
                    inputText = ""
                }.asState()
            )
        ).asState()
    }

    private fun <T> createInputItem(
        value: FeatureHubFlag<T>,
        isOverride: Boolean,
        overrideFlags: Map<String, Any?>,
        onActionDone: Callback2<String, String, Unit>,
        onActionReset: Callback<String>,
        listItemLocation: ListItemLocation,
        onValueChange: Callback<FlagOverride>
    ): ListItem.InputItem {
        return ListItem.InputItem(
            type = ListItemType.FEATURE_HUB,
            title = value.key.toNativeTextSimple().asState(),
            explanation = describeOverride(isOverride).toNativeTextSimple().asState(),
            inputState = createInputState(
                value = value,
                isOverride = isOverride,
                overrideFlags = overrideFlags,
                onActionDone = onActionDone,
                onActionReset = onActionReset,
                onValueChange = onValueChange
            ),
            listItemLocation = listItemLocation
        )
    }

    /**
     * Both values are cast to Boolean. A non-Boolean value, or an override key mapped to null,
     * throws, and createItem then drops the row.
     */
    private fun createToggleItem(value: FeatureHubFlag<*>, isOverride: Boolean, listItemLocation: ListItemLocation, onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>, overrideFlags: Map<String, Any?>): ListItem.ToggleItem =
        ListItem.ToggleItem(
            type = ListItemType.FEATURE_HUB,
            title = value.key.toNativeTextSimple().asState(),
            subtitle = describeOverride(isOverride).toNativeTextSimple().asState(),
            customState = (if (isOverride) overrideFlags[value.key] as Boolean else value.value.value as Boolean).asState(),
            onToggleClick = onToggleClick,
            listItemLocation = listItemLocation
        )


    /**
     * Orders FeatureHubFlag items by key using compareValues. Any other element type fails the
     * cast with ClassCastException.
     */
    class ByKeyComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as FeatureHubFlag<*>).key, (b as FeatureHubFlag<*>).key)
        }
    }

    companion object

}
