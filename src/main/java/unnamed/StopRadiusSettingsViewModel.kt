/*
 * Backs a settings screen with one toggle per stop radius known to the painter, plus a Reset
 * action in the app bar. onCreate publishes the list once and then subscribes to two subjects:
 * toggle clicks coming from list items, and Reset clicks coming from the app bar action. A toggle
 * updates that item and the painter's visibility for its radius type, then refreshes whether Reset
 * is enabled. Reset disables all radii and rebuilds the list. The painter is the shared state that
 * every path reads and writes.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusType
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.ListItem.ToggleItem
import com.veldevia.dbx_lib.composeables.ListItemLocation
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.StatusBarColorType
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.composeables.alignedrider.handleBack
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.subjects.PublishSubject

class StopRadiusSettingsViewModel(
    application: Application,
    private val stopsRadiusPainter: StopRadiusPainter,
) : BaseStateViewModel<SettingsListState>(application) {

    private val items = mutableListOf<ListItem>()
    private val resetEvents = PublishSubject.create<Unit>()
    private val toggleEvents = PublishSubject.create<ToggleClickParams>()

    private fun buildItems(): List<ListItem> {
        // Orders the radius entries by radius value, smallest first, and turns each one into a
        // toggle item.
        val radiusItems = stopsRadiusPainter.radiusByType.toList()
            .sortedWith(PairDistanceComparator())
            .mapIndexed { i, item ->
                val radiusEntity = StopRadiusType.fromKey(item.first)
                val location = when (i) {
                    0 -> ListItemLocation.FIRST
                    // A single entry has index 0, which also equals size - 1. It still gets FIRST
                    // because the 0 branch is tested first. With three entries, the locations are
                    // FIRST, MIDDLE, LAST.
                    stopsRadiusPainter.radiusByType.size - 1 -> ListItemLocation.LAST
                    else -> ListItemLocation.MIDDLE
                }
                createRadiusItem(
                        radius = item.second,
                        radiusItem = radiusEntity,
                        listItemLocation = location,
                        onToggleClick = { itemToToggle, isChecked ->
                            toggleEvents.onNext(ToggleClickParams(itemToToggle, isChecked))
                        }
                )
            }

        // Reset is enabled only while the painter reports at least one enabled radius.
        val resetAction = TextActionState.TextAction(
                actionName = "Reset".toNativeTextSimple(),
                isEnable = stopsRadiusPainter.hasEnabledRadius,
            ) {
                resetEvents.onNext(Unit)
        }

        // Keeps a copy of the latest built items in the private list.
        items.clear()
        items.addAll(radiusItems)

        // Replaces the app bar action on every rebuild, so the enabled flag follows the painter
        // rather than the unconditional true set in the initial state.
        viewState.appBarState.value.textAction.value = resetAction

        return radiusItems
    }

    fun publishItems() {
        // Each call rebuilds from the painter, so toggle states and titles reflect its current
        // values.
        viewState.listItems.value = this.buildItems()
    }

    /**
     * Compares only the Int side of each pair. Equal radii keep their map order because sortedWith
     * is stable.
     */
    private class PairDistanceComparator : Comparator<Pair<String, Int>> {
        override fun compare(o1: Pair<String, Int>, o2: Pair<String, Int>): Int {
            return compareValues(o1.second, o2.second)
        }
    }

    override fun createInitialState(): SettingsListState {
        return buildInitialState()
    }

    /**
     * Until the first publishItems, Reset is enabled regardless of the painter. Back is routed
     * through handleBack on the view state.
     */
    fun buildInitialState(): SettingsListState {
        return SettingsListState().apply {
            appBarState.value = AppBarState(
                title = mutableState(NativeText.Resource(R.string.draw_stop_radius_internal_settings_title)),
                bgColorState = mutableState(GettColorAsState.BackgroundInverse),
                textAction = mutableState(TextActionState.TextAction(
                    actionName = "Reset".toNativeTextSimple(),
                    isEnable = true,
                ) {
                    resetEvents.onNext(Unit)
                }),
                onBackAction = mutableState({
                    viewState.handleBack()
                }),
            )
            statusBarColor.value = StatusBarColorType.Gray
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Emits once, so the list is built and published a single time when the view model is
        // created.
        addDisposable(
            Observable2.just(Unit)
                .take(1)
                .subscribe {
                    publishItems()
                })

        // Reset clicks pass through throttleFirstMillis, then clear every radius in the painter
        // and republish the list so the toggles show the cleared state.
        addDisposable(
                resetEvents
                    .throttleFirstMillis()
                    .subscribe {
                        stopsRadiusPainter.disableAllRadii()
                        publishItems()
                    },
            )

        // Toggle clicks pass through throttleFirstMillis before being applied.
        addDisposable(
            toggleEvents
                .throttleFirstMillis()
                .subscribe { toggleClickParams ->
                    applyToggle(toggleClickParams.item, toggleClickParams.checked)
                },
            )
    }

    private fun applyToggle(item: ToggleItem, isChecked: Boolean) {
        // Items without an id are ignored. Otherwise the item's checked flag is set before the
        // painter is told.
        val id = item.itemId ?: return
        item.setToggleChecked(isChecked)
        val updatedType = StopRadiusType.fromKey(id)
        stopsRadiusPainter.setRadiusVisible(updatedType, isChecked)

        // Recomputes Reset's enabled flag, so turning off the last visible radius disables Reset.
        viewState.appBarState.value.textAction.value = TextActionState.TextAction(
            actionName = "Reset".toNativeTextSimple(),
            isEnable = stopsRadiusPainter.hasEnabledRadius,
        ) {
            resetEvents.onNext(Unit)
        }
    }

    private fun createRadiusItem(
        radius: Int,
        radiusItem: StopRadiusType,
        listItemLocation: ListItemLocation,
        onToggleClick: (ToggleItem, Boolean) -> Unit,
        ): ToggleItem {
        // The title shows the type's title and the radius in metres. The initial checked state is
        // read from the painter, and the radius value is stored as the tag.
        return ToggleItem(
            listItemType = ListItemType.FEATURE_HUB,
            title = mutableState("${radiusItem.title}  ($radius m)".toNativeTextSimple()),
            itemId = radiusItem.key,
            toggleCheckedState = mutableState(stopsRadiusPainter.isRadiusVisible(radiusItem.key)),
            onToggleChange = onToggleClick,
            listItemLocation = listItemLocation,
            tag = radius
        )
    }


}
