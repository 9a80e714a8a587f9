/*
 * Declares a view model for a map screen of boosts. Each observe method binds a callback to a
 * lifecycle owner for one stream: title, subtitle, loading, refresh, filter bounds, list items,
 * polygon suggestions, dialog items and messages. The other methods feed user actions and display
 * state into it.
 */
package unnamed

import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import kotlin.Function1 as Callback

/**
 * Loading and dialog-item observation come from BaseViewModel and are redeclared here as overrides
 * with the same signatures.
 */
interface MapScreenView : BaseViewModel {
    fun observeTitle(lifecycleOwner: LifecycleHolder, observer: Callback<String, Unit>)
    fun setAnimateCamera(shouldAnimateCamera: Boolean)
    fun clearSelection()
    override fun observeLoading(lifecycleOwner: LifecycleHolder, observer: Callback<Boolean, Unit>)
    fun observeSubtitle(lifecycleOwner: LifecycleHolder, observer: Callback<String, Unit>)
    /**
     * The refresh stream carries Unit, so observers receive only the fact of each event.
     */
    fun observeRefresh(lifecycleOwner: LifecycleHolder, observer: Callback<Unit, Unit>)
    override fun observeDialogItems(lifecycleOwner: LifecycleHolder, observer: Callback<DBXDialogItem, Unit>)

    fun setProgressVisible(isShowing: Boolean)

    fun scrollToTop()

    fun reset()

    fun selectBoost(selectedBoost: Boost)

    fun setDualPaneMode(isDualPaneMode: Boolean)

    fun observeFilter(lifecycleOwner: LifecycleHolder, observer: Callback<ZonesBoundsData, Unit>)

    fun setScrolledToBottom(scrolledToBottom: Boolean)

    fun observeItems(lifecycleOwner: LifecycleHolder, observer: Callback<List<ForecastBoostListItem>, Unit>)

    fun applyBoost(selectedBoost: Boost)

    fun setNightModeEnabled(isNightModeEnabled: Boolean)

    fun observeSuggestions(lifecycleOwner: LifecycleHolder, observer: Callback<List<BoostPolygonResult>, Unit>)

    fun showDetails()

    fun onHomeButtonClick()

    /** Back pressed; false when the caller still handles it. */
    fun isReady(): Boolean

    fun observeMessage(lifecycleOwner: LifecycleHolder, observer: Callback<MessageEvent, Unit>)
}
