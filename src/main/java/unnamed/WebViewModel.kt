package unnamed

import android.app.Application
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/** State of the web view screen (WebViewActivity): its app bar and the request to close it. */
class WebViewModel(application: Application) : BaseStateViewModel<AlignedRiderState>(application) {

    val alignedRiderState: AlignedRiderState get() = getState()

    override fun createInitialState(): AlignedRiderState = AlignedRiderState()
}
