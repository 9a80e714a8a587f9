/*
 * Drives an internal screen that lists feature hub flags and lets the user override their server
 * values locally, with additional entry points for screens that edit the app's local flag store.
 * Row and app bar callbacks do not act directly: they push events into subjects subscribed in
 * onCreate, and each subscriber looks up the row by its resolved title, compares the new value
 * with the repository's server value, and then either stores or removes the override. The full
 * list is built once into flags and flagLocations, and search filtering works on that snapshot.
 * The header must be set before the list is built, because building the list writes into the
 * current app bar state.
 */
package unnamed

import android.app.Application
import android.os.Bundle

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection

import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.activities.internal.featurehub.FlagType
import com.veldevia.dbx_lib.composeables.ChipState
import com.veldevia.dbx_lib.composeables.ChipsState
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.ListItemLocation
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.composeables.alignedrider.handleBack
import com.veldevia.dbx_lib.features.featurehub.FeatureHubKey
import com.veldevia.dbx_lib.features.featurehub.FeatureHubState
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.resolve
import com.veldevia.gettdesign.R
import com.veldevia.gettdesign.util.GettColorAsState

import io.reactivex.rxjava3.core.Observable as EventStream
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Screen model for local feature flag overrides. Row callbacks push events into subjects, and
 * every click handler runs behind throttleClicks, so rapid repeated taps are collapsed before they
 * reach the repository.
 */
class FeatureFlagsViewModel(
    application: Application,
    private val util: FeatureHubItemFactory,
    private val featureHubRepository: FeatureHubRepository,
    private val featureFlagStore: FeatureFlagStore
) : BaseStateViewModel<FlagsState>(application) {
    /**
     * Unfiltered list from the last build. Filtering only chooses which of these items to publish,
     * so clearing the search can restore all of them.
     */
    private val flags = mutableListOf<ListItem>()
    /**
     * Each item's list location at build time, kept at the same index as its item in flags.
     * Filtering overwrites locations on the shared item objects, so these saved values are what
     * put the full list back in its original shape.
     */
    private val flagLocations = mutableListOf<ListItemLocation?>()

    // ---------- Subjects ----------
    val flagTypeSubject = BehaviorSubject.create<FlagType>()
    /**
     * Fed by every lambda that resetAction returns, both from the app bar's Reset action and from
     * the section's onResetAction.
     */
    private val resetSubject = PublishSubject.create<Unit>()
    /**
     * Row callbacks from the item factory feed these subjects rather than calling handlers
     * directly, so every row click gets the same throttling.
     */
    private val toggleSubject = PublishSubject.create<ToggleClickParams>()
    /**
     * Done on an input row; the value is the raw text the user typed.
     */
    private val valueChangeSubject = PublishSubject.create<FlagOverride>()
    /**
     * Reset on an input row; only the key is set.
     */
    private val removeSubject = PublishSubject.create<FlagOverride>()
    /**
     * Fires on each text change. Its subscriber is not throttled, so every keystroke re-evaluates
     * whether the action button is enabled.
     */
    private val dirtyCheckSubject = PublishSubject.create<FlagOverride>()
    /**
     * Chip click; the value is the chip id.
     */
    private val selectSubject = PublishSubject.create<FlagOverride>()

    // ---------- Current overrides ----------
    private val overrideFlags = featureHubRepository.getOverrideFlags()

    // ---------- Lifecycle ----------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Every subscription below goes through addDisposable, so none of them outlives the model.
        super.onCreate(savedInstanceState)
        addDisposable(
            EventStream.just(Unit).take(1).subscribe {
                updateHeader(featureHubRepository.getOverrideFlags())
                refreshFlags()
            }
        )
        addDisposable(
            resetSubject.throttleClicks().subscribe {
                // Clears every override in the repository, then rebuilds the whole list so that
                // all rows show server values again.
                featureHubRepository.resetOverrides()
                refreshFlags()
            }
        )
        addDisposable(
            toggleSubject.groupBy { it.item }.flatMap { it.throttleClicks() }
                .subscribe { onItemChecked(it.item, it.checked) }
        )
        addDisposable(
            valueChangeSubject.throttleClicks().subscribe { applyOverride(it.key, it.value) }
        )
        addDisposable(
            removeSubject.throttleClicks().subscribe { markServerValue(it.key) }
        )
        addDisposable(
            dirtyCheckSubject.subscribe { updateDirty(it) }
        )
        addDisposable(
            selectSubject.throttleClicks().subscribe { applySelection(it) }
        )
    }

    // ---------- Create initial state ----------
    override fun createInitialState(): FlagsState {
        return createState()
    }

    private fun createState(): FlagsState {
        // The search field's callback filters the list on every text change. Its direction is
        // forced to left-to-right so that flag keys read the same in any locale.
        val searchState = TextFieldState(
            hint = mutableStateOf("Search your flag".toNativeTextSimple()),
            onValueChanged = mutableStateOf<(String) -> Unit>({ searchText ->
                AppLogger.log("onSearchValueChange $searchText")
                filterFlags(searchText)
            }),
            forcedLayoutDirection = mutableStateOf<LayoutDirection?>(LayoutDirection.Ltr)
        )
        return FlagsState(searchState = mutableStateOf(searchState))
    }

    // ========== IMPLEMENTATION ==========
    private fun updateHeader(overrideFlags: HashMap<String, Any>) {
        // Replaces the whole app bar state. Reset starts enabled only if some override already
        // exists.
        state.appBarState.value = AppBarState(
            title = mutableStateOf(
                NativeText.Resource(com.veldevia.dbx.android.R.string.rollout_service_internal_settings_title)
            ),
            bgColorState = mutableStateOf(GettColorAsState.BackgroundInverse),
            textAction = mutableStateOf(
                TextActionState.TextAction(
                    "Reset".toNativeTextSimple(),
                    overrideFlags.isNotEmpty(),
                    onAction = resetAction()
                )
            ),
            onBackAction = mutableStateOf<() -> Unit>({ state.handleBack() })
        )
    }

    /**
     * Returns a new lambda on each call, but every one of them only emits into resetSubject, so
     * all reset paths share one throttle.
     */
    private fun resetAction(): () -> Unit = { resetSubject.onNext(Unit) }

    private fun refreshFlags() {
        state.flags.value = buildFlags()
    }

    // ---------- Build flags list ----------
    private fun buildFlags(): List<ListItem> {
        val listItems = mutableListOf<ListItem>()

        // Each row callback turns into an event on its subject. A chip click becomes
        // FlagOverride(key, chipId), and an input reset becomes FlagOverride(key) with no value.
        val featureHubListData = util.buildSection(
            featureHubRepository = featureHubRepository,
            overrideFlags = overrideFlags,
            onToggleClick = { item, checked -> toggleSubject.onNext(ToggleClickParams(item, checked)) },
            onInputActionDoneClick = { key, newValue -> valueChangeSubject.onNext(FlagOverride(key, newValue)) },
            onInputActionResetClick = { key -> removeSubject.onNext(FlagOverride(key)) },
            onValueChange = { flagOverride -> dirtyCheckSubject.onNext(flagOverride) },
            onResetAction = resetAction(),
            onChipClicked = { id, key -> selectSubject.onNext(FlagOverride(key, id)) }
        )

        listItems.addAll(featureHubListData.items)

        // The snapshot is taken here, before any filtering can change item locations.
        flags.clear()
        flags.addAll(listItems)
        flagLocations.clear()
        flagLocations.addAll(listItems.map { it.mutableItemLocation?.value })

        val appBarState = state.appBarState.value

        // Overwrites the Reset action that updateHeader set with the section's own action, which
        // is why updateHeader must already have run.
        appBarState.textAction.value = featureHubListData.customAction

        return listItems

    }

    /**
     * Filter flags based on search input
     */
    private fun filterFlags(searchText: String) {

        // An empty query restores each item's saved location by index, then publishes the full
        // snapshot.
        if (searchText.isEmpty()) {
            // if search text empty, show all items
            flags.forEachIndexed { index, item ->
                flagLocations.getOrNull(index)?.let { item.mutableItemLocation?.value = it }
            }
            state.flags.value = flags
        } else {
            // Filter items by search text
            val filteredItems = mutableListOf<ListItem>()
            // Matches a case-insensitive substring of the resolved title. For example, the query
            // "pay" keeps a row titled "driver_Payments".
            flags.forEach { item ->
                if (item.title.value.resolve(
                        GetTaxiDriverBoxApp.getAppContext()
                    ).contains(
                        searchText, ignoreCase = true
                    )
                ) {
                    filteredItems.add(item)
                }
            }
            // When nothing matches, a single placeholder row is shown in place of an empty list.
            if (filteredItems.isEmpty()) {
                filteredItems.add(
                    ListItem.RegularItem(
                        title = mutableStateOf("No flags found".toNativeTextSimple()),
                        listItemLocation = ListItemLocation.SINGLE_ITEM
                    )
                )
            }

            // Locations are recomputed for the visible subset. One match becomes SINGLE_ITEM, two
            // become FIRST and LAST, and four become FIRST, MIDDLE, MIDDLE and LAST.
            if (filteredItems.size == 1) {
                filteredItems[0].mutableItemLocation?.value = ListItemLocation.SINGLE_ITEM
            } else {
                filteredItems.forEachIndexed { index, item ->
                    val location = when (index) {
                        0 -> ListItemLocation.FIRST
                        filteredItems.size - 1 -> ListItemLocation.LAST
                        else -> ListItemLocation.MIDDLE
                    }
                    item.mutableItemLocation?.value = location
                }
            }

            // Update state with the filtered items
            state.flags.value = filteredItems
        }
    }

    private fun onItemChecked(
        item: ListItem.ToggleItem,
        checked: Boolean,
    ) {
        // The row's resolved title is the flag key used to look up the server value and to store
        // the override.
        val key = item.title.value.resolve(GetTaxiDriverBoxApp.getAppContext())
        item.setToggleChecked(checked)
        val repo = featureHubRepository.getServerFlags()

        // serverValue is null when the flag is missing or not a Boolean. In that case any checked
        // state counts as a local change.
        val serverValue = repo[key]?.value as? Boolean
        item.subtitle.value =
            (if (checked == serverValue) "" else "Changed locally")
                .toNativeTextSimple()

        // Toggling to match the server removes the override; otherwise the new state is stored.
        // For example, with server true, switching off stores false, and switching back on removes
        // the override.
        persistOverride(
            key = item.title.value.resolve(
                GetTaxiDriverBoxApp.getAppContext()
            ), isRemove = (repo[key]?.value == checked), value = checked
        )

        val appBarState = state.appBarState.value

        // Reset is enabled after any toggle, including one that just removed an override.
        appBarState.textAction.value = TextActionState.TextAction(
            "Reset".toNativeTextSimple(),
            isEnable = true,
            onAction = resetAction()
        )
    }

    /**
     * Parses the typed text according to the flag's declared type. The result is stored only when
     * it parses and differs from the server value; every other case removes the override. For
     * example, for an Int flag with server value 10: "12" is stored, "10" removes the override,
     * and "abc" or "" parse to null and also remove it.
     */
    private fun applyOverride(key: String, newValue: String?) {
        val repo = featureHubRepository.getServerFlags()
        val fhKey = FeatureHubKey.fromKey(key)
        // A key unknown to FeatureHubKey gives a null type, so any text for it parses to null and
        // leads to removal.
        val type =
            fhKey?.type
        // Only the first row whose title equals the key, ignoring case, is updated. Nothing
        // happens if that row is not an input row or if the text is null.
        state.flags.value.firstOrNull {
            it.title.value.resolve(GetTaxiDriverBoxApp.getAppContext()).equals(key, ignoreCase = true)
        }?.let { item ->
            if (item is ListItem.InputItem && newValue != null) {

                // Parse the input according to the flag's type; empty or unknown types give null
                val value: Any? = if (newValue.isNotEmpty()) {
                    when (type) {
                        is FeatureHubState.Float -> newValue.toFloatOrNull()
                        is FeatureHubState.Int -> newValue.toIntOrNull()
                        is FeatureHubState.Long -> newValue.toLongOrNull()
                        is FeatureHubState.String -> newValue
                        else -> null
                    }
                } else {
                    null
                }

                var isRemove = true
                if (value != null && value != repo[key]?.value) {
                    isRemove = false
                }
                item.subtitle.value =
                    (if (isRemove) "" else "Changed locally").toNativeTextSimple()
                persistOverride(
                    key = key, isRemove = isRemove, value = value
                )

                // After a stored override, the field is cleared, its hint shows the applied value,
                // and the button switches to the restore icon.
                if (!isRemove) {
                    val textState = item.textFieldState.value.textFieldState.value.textFieldState.value
                    textState.textValue.value = TextFieldValue("")
                    textState.hint.value = "override value: $value".toNativeTextSimple()
                    item.textFieldState.value.actionButtonState.value.actionButtonIcon.value =
                        R.drawable.ic_operation_restore
                }

                state.appBarState.value.textAction.value =
                    TextActionState.TextAction(
                        "Reset".toNativeTextSimple(),
                        isEnable = true,
                        onAction = resetAction()
                    )
            }
        }
    }

    /**
     * Always removes the override for the key, then resets the row to show the server value. The
     * action button gets the valid icon and is disabled until updateDirty enables it again on the
     * next edit.
     */
    private fun markServerValue(key: String) {
        val repo = featureHubRepository.getServerFlags()
        val normalizeKey = key
        state.flags.value.firstOrNull {
            it.title.value.resolve(GetTaxiDriverBoxApp.getAppContext()).equals(normalizeKey, ignoreCase = true)
        }?.let { item ->
            if (item is ListItem.InputItem) {
                persistOverride(
                    key = key, isRemove = true, value = null
                )
                item.subtitle.value = "".toNativeTextSimple()
                item.textFieldState.value.textFieldState.value.textFieldState.value.hint.value =
                    "server value: ${repo[normalizeKey]?.value?.normalizeNumber()}".toNativeTextSimple()

                val textFieldActionButtonState =
                    item.textFieldState.value.actionButtonState.value

                textFieldActionButtonState.actionButtonIcon.value =
                    R.drawable.ic_operation_valid
                textFieldActionButtonState.isEnabled.value = false
            }
        }
    }

    /**
     * Enables the input row's action button only when the text is non-empty and differs, ignoring
     * case, from the server value's normalized string. For example, with server 10: "10" disables
     * it, "11" enables it, and "" disables it. If the flag is missing on the server, the text is
     * compared with the string "null".
     */
    private fun updateDirty(
        flagOverride: FlagOverride,
    ) {
        val repo = featureHubRepository.getServerFlags()
        state.flags.value.firstOrNull {
            it.title.value.resolve(GetTaxiDriverBoxApp.getAppContext()).equals(
                flagOverride.key, ignoreCase = true
            )
        }?.let { item ->
            if (item is ListItem.InputItem) {
                val textFieldActionButtonState =
                    item.textFieldState.value.actionButtonState.value

                textFieldActionButtonState
                    .isEnabled.value =
                    flagOverride
                        .value
                        ?.isNotEmpty() == true && !flagOverride
                            .value.equals(
                                repo[flagOverride.key]?.value?.normalizeNumber().toString(),
                                ignoreCase = true
                            )
            }
        }
    }

    /**
     * Marks the clicked chip as selected and clears selection on every other filter chip, so
     * exactly one chip reflects the choice. The chip id is then compared, as a string and ignoring
     * case, with the normalized server value. For example, with server 2: chip "3" is stored as
     * Int 3 and marked changed locally, while chip "2" removes the override.
     */
    private fun applySelection(
        params: FlagOverride,
    ) {
        val repo = featureHubRepository.getServerFlags()
        val normalizeKey = params.key

        val matchingItem =
            state.flags.value.firstOrNull {
                it.title
                    .value.resolve(GetTaxiDriverBoxApp.getAppContext()).equals(normalizeKey, ignoreCase = true)
            }
        // Does nothing unless the row is a chips row whose chip state holds data.
        if (matchingItem != null && matchingItem is ListItem.ChipsItem) {
            if (matchingItem.chipState.value is ChipsState.Data) {
                var updatedChips = (matchingItem.chipState.value as ChipsState.Data).chips

                updatedChips.value.find { chip ->
                    chip.id.equals(params.value, ignoreCase = true)
                }?.let { chipItem ->
                    (chipItem as ChipState.FilterChip).isSelected.value =
                        true
                }
                updatedChips.value.filterNot { chip ->
                    chip.id.equals(params.value, ignoreCase = true)
                }.map { chip ->
                    (chip as? ChipState.FilterChip)?.isSelected?.value =
                        false
                }

                // Compare server value with the selected value
                val serverValue =
                    repo[params.key]?.value?.normalizeNumber().toString()

                // Find the item in our current flags to update its subtitle
                val flagItem =
                    state.flags.value.firstOrNull {
                        it.title.value.resolve(GetTaxiDriverBoxApp.getAppContext())
                            .equals(params.key, ignoreCase = true)
                    }
                if (flagItem != null) {
                    flagItem.subtitle.value = (if (serverValue.equals(params.value, ignoreCase = true)) {
                        // Same as server value - no change needed
                        ""
                    } else {
                        // Different from server value - show "Changed locally"
                        "Changed locally"
                    }).toNativeTextSimple()
                    // Persist the override
                    persistOverride(
                        key = params.key, isRemove = serverValue.equals(
                            params.value, ignoreCase = true
                        ), value = params.value?.toInt()
                    )
                }
            }
        }
    }

    /**
     * Stores a feature flag override, or removes it when [isRemove] is set.
     */
    fun <T> persistOverride(
        key: String,
        isRemove: Boolean,
        value: T?,
    ) {
        // Drop the override
        if (isRemove) {
            // The key is removed from the local map as well as from the repository, so later
            // rebuilds do not see an override that no longer exists.
            overrideFlags.remove(key)
            featureHubRepository.removeOverride(key)
        } else {
            // Otherwise store the override locally
            featureHubRepository.setOverride(key, value)
        }
        createState()
    }

    // ---------- The legacy flags screen: the app's local flags (FeatureFlagStore) ----------
    private var stateSaver: StateSaver? = null

    /** The screen shows each local flag's stored value (its toggle tagged with the flag's key). */
    fun attach(saver: StateSaver) {
        // The saver gets a snapshot of all local flags at attach time and is held until detach.
        stateSaver = saver
        saver.saveState(featureFlagStore.getAllFlags())
    }

    fun detach() {
        stateSaver = null
    }

    /** A toggle switched on the screen: the local flag under its key takes the new value. */
    fun setFlag(key: String, isActivated: Boolean) {
        // Writes straight to the local store. Nothing on screen is refreshed here.
        featureFlagStore.setFlag(key, isActivated)
    }

    // ---------- The feature flags screen (FeatureFlagsActivity): the same local flags, and its two tools ----------
    private var flagsView: FeatureFlagsView? = null

    /** The screen shows each local flag's stored state (its checkbox tagged with the flag's key). */
    fun attachView(view: FeatureFlagsView) {
        flagsView = view
        // Only Boolean values reach the view; flags with other value types are dropped. For
        // example, a ("a" to true, "b" to "x") store gives the view just a = true.
        view.applyFlagStates(featureFlagStore.getAllFlags().mapNotNull { (key, value) -> (value as? Boolean)?.let { key to it } }.toMap())
    }

    fun detachView() {
        flagsView = null
    }

    /**
     * Same write path as setFlag.
     */
    fun setFlagState(key: String, isActivated: Boolean) = setFlag(key, isActivated)

    /** "Add promised perk". */
    fun onMainButtonClick() {
        // A safe call, so the click does nothing while no view is attached.
        flagsView?.openAddPromisedPerk()
    }

    /** "Driver status mode". */
    fun onSecondaryButtonClick() {
        // Likewise does nothing once detachView has cleared the view.
        flagsView?.openDriverStatusSettings()
    }
}
