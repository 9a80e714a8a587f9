package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.busy_screens.BusyContainerFragment

/**
 * The busy screen shown as a dialog over the main screen: it hosts the busy pages
 * (BusyContainerFragment). The main screen dismisses it, found under [TAG], when the driver is
 * free again.
 */
class BusyDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.id = R.id.fl_busy_dialog_container
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added once; after recreation the child manager restores the pages itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(view.id, BusyContainerFragment.newInstance(), BusyContainerFragment.TAG)
                .commit()
        }
    }

    companion object {
        @JvmField
        val TAG: String = BusyDialogFragment::class.java.name
    }
}
