package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem

/**
 * Contract of the screen view models (DriverPortalViewModel implements it; screen contracts such as
 * FutureOrderDetailsScreen extend it). NotOrderBaseActivity forwards its lifecycle and the dialog
 * buttons through it.
 */
interface BaseViewModel {
    fun getDismissRequests(): SingleLiveEvent<Unit>
    fun getToastMessages(): SingleLiveEvent<String>
    fun getOrientation(): MutableLiveData<Int>
    fun getPermissionsRequests(): SingleLiveEvent<Unit>
    fun getCloseScreen(): SingleLiveEvent<Unit>
    fun getLoadingVisible(): MutableLiveData<Boolean>
    fun getBackEvents(): SingleLiveEvent<Unit>
    fun getScreenState(): MutableLiveData<ToolbarState>
    fun getCancelEvents(): SingleLiveEvent<Unit>
    fun getDialogItems(): SingleLiveEvent<DBXDialogItem>
    fun getNavigationEvents(): SingleLiveEvent<NavigationEvent>

    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onPause()
    fun onSaveState(outState: Bundle?)
    fun restoreState(savedInstanceState: Bundle?)

    fun observeCloseScreen(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)
    fun observeScreenState(lifecycleOwner: LifecycleOwner, observer: (ToolbarState) -> Unit)
    fun observeDialogItems(lifecycleOwner: LifecycleOwner, observer: (DBXDialogItem) -> Unit)
    fun observeLoading(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit)
    fun observeUrlRedirects(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun launchOrRequestPermissions()

    /** Positive dialog button with this request code; true when the view model handled it. */
    fun isEnabled(requestCode: Int): Boolean = false

    /** Negative dialog button with this request code; true when the view model handled it. */
    fun isSupported(requestCode: Int): Boolean = false
}
