package unnamed

import android.app.Application
import android.content.Intent
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.utils.NativeText

/**
 * State of the legal page screen: the app bar shows the page title the screen was opened with.
 */
class LegalPageViewModel(application: Application) : BaseStateViewModel<AlignedRiderState>(application) {

    val argsReader = ArgsReader()

    override fun createInitialState(): AlignedRiderState = AlignedRiderState()

    /** Reads the launch extras (LegalPageActivity.createIntent) into the state. */
    inner class ArgsReader {
        fun read(intent: Intent) {
            val title = intent.getStringExtra(TITLE_EXTRA) ?: return
            getState().appBarState.value.title.value = NativeText.Simple(title)
        }
    }

    companion object {
        const val TITLE_EXTRA = "EXTRA_LEGAL_PAGE_TITLE"
    }
}
