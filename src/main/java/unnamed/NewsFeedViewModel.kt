package unnamed

import android.app.Application
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.utils.NativeText

/**
 * State of the news feed screen; the feed itself is the content cards list the layout holds.
 */
class NewsFeedViewModel(application: Application) : BaseStateViewModel<AlignedRiderState>(application) {

    override fun createInitialState(): AlignedRiderState = AlignedRiderState().also {
        it.appBarState.value.title.value = NativeText.Resource(R.string.news_feed_title)
    }

    fun viewState(): AlignedRiderState = getState()
}
