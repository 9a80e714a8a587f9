/*
 * Builds the feature-hub settings section: one list row per known FeatureHubKey, showing either
 * the server value or a local override. buildSection calls buildListItems. That method keeps only
 * server values for known keys, adds placeholder values for keys the server lacks, sorts
 * everything by key and marks each row FIRST, MIDDLE or LAST. createItem then picks a toggle,
 * text-input or chip-group builder from the flag's FeatureHubState. Every builder reads
 * overrideFlags: a key found there gets the "Changed locally" subtitle, and its override value
 * replaces the server value in the row's state. The callbacks are passed through to the rows, and
 * the factory keeps no state of its own between calls.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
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

class FeatureHubItemFactory {
    /**
     * Produces the rows in key order. A row whose builder throws is dropped by the final
     * filterNotNull. Row positions are assigned before the builders run.
     */
    private fun buildListItems(
        featureHubRepository: FeatureHubRepository,
        overrideFlags: Map<String, Any?>,
        onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>,
        onInputActionDoneClick: Callback2<String, String, Unit>,
        onInputActionResetClick: Callback<String, Unit>,
        onInputValueChange: Callback<FlagOverride, Unit>,
        onChipClicked: Callback2<String, String, Unit>
    ): List<ListItem> {
        val filtered = filteredServerValues(featureHubRepository)

        val presentItems: List<FeatureHubFlag<*>> =
            filtered.entries.map {
                // A server entry whose key resolves to no FeatureHubKey state becomes null here
                // and is removed by filterNotNull.
                FeatureHubFlag(
                    key = it.key,
                    value = it.value,
                    type = FeatureHubKey.fromKey(it.key)?.state ?: return@map null
                )
            }.filterNotNull()
        // Keys the server did not return still get a row, built from a default value. For example,
        // a missing Boolean flag shows as off and a missing Int flag shows as 0.
        val notPresentItems = FeatureHubKey.entries
            .filterNot { presentItems.any { item -> item.key == it.key } }
            .map {
                val state = FeatureHubKey.fromKey(it.key)?.state
                // Placeholder value for a key the server did not return
                val placeholder: Any? = when (state) {
                    FeatureHubState.Boolean -> false
                    FeatureHubState.BusyScreenVariant -> BusyScreenVariant.DEFAULT.value
                    FeatureHubState.DefaultStartingState -> DefaultStartingState.START_FREE.value
                    FeatureHubState.DriverIdDisplayState -> DriverIdDisplayState.OLD_DRIVER_ID.value
                    FeatureHubState.Float -> 0.0f
                    FeatureHubState.GPSDisruptionFeatureState -> GPSDisruptionFeatureState.ON_WITH_MOCK_LOCATION_ENABLED.value
                    FeatureHubState.Int -> 0
                    FeatureHubState.Long -> 0L
                    FeatureHubState.String -> ""
                    null -> null
                }
                // Without a resolvable state there is no builder to dispatch to, so the key is
                // skipped.
                if (state != null && placeholder != null) {
                    FeatureHubFlag(
                        key = it.key,
                        value = FeatureHubValue(placeholder),
                        type = state
                    )
                } else {
                    null
                }
            }

        // Sorting by key makes the row order independent of the order of the server map and of the
        // enum.
        val sortedItems = presentItems.plus(notPresentItems).filterNotNull().sortedWith(ByKeyComparator<FeatureHubFlag<*>>())
        return sortedItems.mapIndexed { index, item ->
            val listItemLocation = when (index) {
                // The index is checked against 0 first, so a single-row list gets FIRST rather
                // than LAST.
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

    /**
     * Gives the subtitle shared by all three row kinds. It is empty when the row shows the server
     * value.
     */
    private fun describeOverride(isOverride: Boolean) = if (isOverride) {
        "Changed locally"
    } else {
        ""
    }

    /**
     * Wraps the rows in an ItemsSection with a "Reset" text action. That action is enabled only
     * when the repository itself reports at least one override; the overrideFlags argument is not
     * consulted for this.
     */
    fun buildSection(
        featureHubRepository: FeatureHubRepository,
        overrideFlags: Map<String, Any?>,
        onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>,
        onInputActionDoneClick: Callback2<String, String, Unit>,
        onInputActionResetClick: Callback<String, Unit>,
        onValueChange: Callback<FlagOverride, Unit>,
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
        return ItemsSection(
            items = listItems,
            customAction = TextActionState.TextAction(
                actionName = "Reset".toNativeTextSimple(),
                isEnable = featureHubRepository.getOverrides().isNotEmpty(),
                onAction = onResetAction
            )
        )
    }

    /**
     * Keeps only server entries whose key equals some FeatureHubKey.key. The keys are first
     * collected into a set, so each lookup is a set membership test.
     */
    private fun filteredServerValues(featureHubRepository: FeatureHubRepository): Map<String, FeatureHubValue<out Any>> {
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
        onActionReset: Callback<String, Unit>,
        onInputValueChange: Callback<FlagOverride, Unit>,
        onChipClicked: Callback2<String, String, Unit>
    ): ListItem? {
        // containsKey counts a key mapped to null as overridden, so such a row shows "Changed
        // locally" and reads its value from the override.
        val hasOverride = overrideFlags.containsKey(value.key)
        // Any exception from a builder, such as a failing cast of an override value in
        // createToggleItem, becomes null. buildListItems then drops that one row instead of
        // failing the whole section.
        return try {
            when (value.type) {
                FeatureHubState.Boolean -> createToggleItem(value, hasOverride, listItemLocation, onToggleClick, overrideFlags)
                FeatureHubState.Float,
                FeatureHubState.Int,
                FeatureHubState.Long,
                FeatureHubState.String -> createInputItem(
                    value,
                    hasOverride,
                    overrideFlags,
                    onInputActionDoneClick,
                    onActionReset,
                    listItemLocation,
                    onInputValueChange
                )

                FeatureHubState.BusyScreenVariant,
                FeatureHubState.DefaultStartingState,
                FeatureHubState.DriverIdDisplayState,
                FeatureHubState.GPSDisruptionFeatureState -> createChipItem(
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

    /**
     * Builds one FilterChip per entry of the enum that matches the flag's state. Each chip's id is
     * the entry's value as a string, and a click passes that id plus the flag key to
     * onChipClicked.
     */
    private fun <T> createChipItem(
        value: FeatureHubFlag<T>,
        listItemLocation: ListItemLocation,
        overrideFlags: Map<String, Any?>,
        isOverride: Boolean,
        onChipClicked: Callback2<String, String, Unit>
    ): ListItem.ChipsItem {
        val chipStates: List<ChipState> = when (value.type) {
            FeatureHubState.BusyScreenVariant -> {
                BusyScreenVariant.entries.map {
                    ChipState.FilterChip(
                        _id = it.value.toString(),
                        title = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        isSelected = if (overrideFlags.containsKey(value.key)) {
                            // The override is compared to the entry value exactly as stored,
                            // without normalizeNumber. Only the server value below is normalized
                            // before comparing, so an override must already have the entry value's
                            // type to select a chip.
                            overrideFlags[value.key] == it.value
                        } else {
                            // The server value goes through normalizeNumber before the equality
                            // check. At most one chip per group is selected, the one whose value
                            // matches.
                            value.value.value.normalizeNumber() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            // Same construction as the BusyScreenVariant branch, but over the DefaultStartingState
            // entries.
            FeatureHubState.DefaultStartingState -> {
                DefaultStartingState.entries.map {
                    ChipState.FilterChip(
                        _id = it.value.toString(),
                        title = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        isSelected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.normalizeNumber() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            // Same construction, over the DriverIdDisplayState entries.
            FeatureHubState.DriverIdDisplayState -> {
                DriverIdDisplayState.entries.map {
                    ChipState.FilterChip(
                        _id = it.value.toString(),
                        title = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        isSelected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.normalizeNumber() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            // Same construction, over the GPSDisruptionFeatureState entries.
            FeatureHubState.GPSDisruptionFeatureState -> {
                GPSDisruptionFeatureState.entries.map {
                    ChipState.FilterChip(
                        _id = it.value.toString(),
                        title = "${it.name} (${it.value})".toNativeTextSimple().asState(),
                        isSelected = if (overrideFlags.containsKey(value.key)) {
                            overrideFlags[value.key] == it.value
                        } else {
                            value.value.value.normalizeNumber() == it.value
                        }.asState()
                    ) { id ->
                        onChipClicked(id, value.key)
                    }
                }
            }

            else -> {
                // createItem routes only the four states above here, so through that path this
                // branch is never reached. It yields a row with no chips.
                emptyList()
            }
        }
        val chips = chipStates

        val chipsState = ChipsState.Data(chips.asState())

        return ListItem.ChipsItem(
            listItemType = ListItemType.FEATURE_HUB,
            title = value.key.toNativeTextSimple().asState(),
            subtitle = describeOverride(isOverride).toNativeTextSimple().asState(),
            chipState = chipsState.asState(),
            listItemLocation = listItemLocation
        )
    }

    /**
     * inputText is a local captured by both callbacks. It holds the latest typed text from
     * onValueChanged until the action click, which clears it. The icon and isEnabled are computed
     * once, while inputText is still empty, so they depend only on isOverride: an overridden field
     * gets the restore icon and is enabled, any other field gets the valid icon and is disabled.
     * The click branch, by contrast, reads inputText at click time.
     */
    private fun <T> createInputState(
        value: FeatureHubFlag<T>,
        isOverride: Boolean,
        overrideFlags: Map<String, Any?>,
        onActionDone: Callback2<String, String, Unit>,
        onActionReset: Callback<String, Unit>,
        onValueChange: Callback<FlagOverride, Unit>
    ): MutableState<InputFieldState> {
        var inputText = ""
        // Shows which value is in effect. With override 5 the hint reads "override value: 5";
        // without an override it shows the normalized server value.
        val valueHint = if (isOverride) {
            "override value: ${overrideFlags[value.key]?.normalizeNumber()}"
        } else {
            "server value: ${value.value.value.normalizeNumber()}"
        }
        return InputFieldState(
            textFieldState = TextFieldWithTitleAndErrorState(
                textFieldState = TextFieldState(
                    hint = valueHint.toNativeTextSimple().asState(),
                    keyboardType = when (value.type) {
                        is FeatureHubState.Int, is FeatureHubState.Long -> KeyboardType.Number
                        is FeatureHubState.Float -> KeyboardType.Decimal
                        else -> KeyboardType.Text
                    }.asState(),
                    isSingleLine = false.asState(),
                    forcedLayoutDirection = LayoutDirection.Ltr.asState(),
                    keyboardState = Visibility.Visible.asState(),
                    onValueChanged = { newValue: String ->
                        inputText = newValue
                        onValueChange(FlagOverride(key = value.key, value = newValue))
                    }.asState()
                ).asState()
            ).asState(),
            actionButtonState = TextFieldActionButtonState(
                actionButtonIcon = (if (isOverride && inputText.isEmpty()) R.drawable.ic_operation_restore else R.drawable.ic_operation_valid).asState(),
                isEnabled = ((isOverride && inputText.isEmpty()) || inputText.isNotEmpty()).asState(),
                shouldShowActionButton = true.asState(),
                actionButtonClick = {
                    if (isOverride && inputText.isEmpty()) {
                        // Clicking with an override and no typed text removes the override for
                        // this key. Otherwise the typed text is submitted as the new value, even
                        // when it is empty.
                        onActionReset(value.key)
                    } else {
                        onActionDone(value.key, inputText)
                    }
                    inputText = ""
                }.asState()
            ).asState()
        ).asState()
    }

    /**
     * Wraps the field state from createInputState in an InputItem titled with the flag key.
     */
    private fun <T> createInputItem(
        value: FeatureHubFlag<T>,
        isOverride: Boolean,
        overrideFlags: Map<String, Any?>,
        onActionDone: Callback2<String, String, Unit>,
        onActionReset: Callback<String, Unit>,
        listItemLocation: ListItemLocation,
        onValueChange: Callback<FlagOverride, Unit>
    ): ListItem.InputItem {
        return ListItem.InputItem(
            listItemType = ListItemType.FEATURE_HUB,
            title = value.key.toNativeTextSimple().asState(),
            subtitle = describeOverride(isOverride).toNativeTextSimple().asState(),
            textFieldState = createInputState(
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
     * The checked state comes from the override when the key has one, otherwise from the server
     * value. Both are cast to Boolean, so a null or non-Boolean value throws, and createItem turns
     * that into a dropped row.
     */
    private fun createToggleItem(value: FeatureHubFlag<*>, isOverride: Boolean, listItemLocation: ListItemLocation, onToggleClick: Callback2<ListItem.ToggleItem, Boolean, Unit>, overrideFlags: Map<String, Any?>): ListItem.ToggleItem =
        ListItem.ToggleItem(
            listItemType = ListItemType.FEATURE_HUB,
            title = value.key.toNativeTextSimple().asState(),
            subtitle = describeOverride(isOverride).toNativeTextSimple().asState(),
            toggleCheckedState = (if (isOverride) overrideFlags[value.key] as Boolean else value.value.value as Boolean).asState(),
            onToggleChange = onToggleClick,
            listItemLocation = listItemLocation
        )


    /**
     * Casts both arguments to FeatureHubFlag, so it can only sort lists of FeatureHubFlag.
     * compareValues orders the keys as Strings, lexicographically.
     */
    class ByKeyComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as FeatureHubFlag<*>).key, (b as FeatureHubFlag<*>).key)
        }
    }

    companion object

}
