/*
 * Builds the feedback screen's state: an app bar titled with the feedback string resource, whose
 * back action finishes the activity through the current state.
 */
package unnamed

import android.app.Application
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.utils.NativeText
import androidx.compose.runtime.mutableStateOf

class FeedbackViewModel(application: Application) :
    BaseStateViewModel<AlignedRiderState>(application) {

    /**
     * The back lambda calls getState() only when it is invoked, not while this initial state is
     * being built.
     */
    override fun createInitialState() = AlignedRiderState(
        appBarState = mutableStateOf(
            AppBarState(
                title = mutableStateOf(NativeText.Resource(R.string.feedback_title)),

                onBackAction = mutableStateOf({ getState().finishActivity() })

            )
        )

    )

    fun screenState(): AlignedRiderState = getState()
}
