package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlaceObject
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.GooglePlacesAdapter
import org.koin.android.ext.android.inject

/**
 * A place search over the main screen: a text field whose every change searches the places, and
 * the predictions below it. A chosen prediction loads the place's details (onPlaceDetailsLoaded,
 * for the subclass). The host activity hears through [Listener].
 */
abstract class BaseGoogleAutocompleteFragment : Fragment(), PlanRidePlacesView, TextWatcher,
    GooglePlacesAdapter.OnPlaceClickListener {

    /** What the host activity hears from the search. */
    interface Listener {
        /** The driver closed the search without choosing a place. */
        fun onSearchCancelled()

        /** The search is done and is to be closed. */
        fun onCloseDestinationSearch()
    }

    internal val viewModel: PlanRidePlacesContract by inject()
    private val adapter = GooglePlacesAdapter(this)
    private var searchText: EditText? = null

    /** The host activity, when it listens. */
    protected val listener: Listener?
        get() = activity as? Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_google_autocomplete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_google_autocomplete).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.ib_google_autocomplete_close).setOnClickListener {
            listener?.onSearchCancelled()
        }
        searchText = view.findViewById<EditText>(R.id.et_google_autocomplete_search).also {
            it.addTextChangedListener(this)
        }
        viewModel.attachView(this, LoaderManager.getInstance(this), Handler(Looper.getMainLooper()))
    }

    override fun onDestroyView() {
        searchText?.removeTextChangedListener(this)
        searchText = null
        super.onDestroyView()
    }

    /** Opened again while shown: the search runs again on the text in the field. */
    fun refresh() {
        viewModel.searchPlaces(searchText?.text?.toString().orEmpty())
    }

    override fun showMessage(message: String) {
        (activity as? BaseDriverActivity)?.showProgress(message, 0)
    }

    override fun showPredictions(predictions: List<GooglePlaceObject>) {
        (activity as? BaseDriverActivity)?.hideProgressDialog()
        adapter.setPlaces(predictions)
    }

    override fun showUnsupportedArea() {
        val host = activity as? BaseDriverActivity ?: return
        host.hideProgressDialog()
        host.showDialog(
            DBXDialogItem.Builder()
                .setTitle(getString(R.string.plan_ride_unsupported_area_title))
                .setMessage(getString(R.string.plan_ride_unsupported_area_subtitle))
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true)
                .build()
        )
    }

    override fun onPlaceSelected(googlePlaceObject: GooglePlaceObject) {
        viewModel.selectPlace(googlePlaceObject)
    }

    override fun afterTextChanged(s: Editable) {
        viewModel.searchPlaces(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    companion object {
        /** Whether a search fragment stands under tag in the manager. */
        @JvmStatic
        fun isShown(tag: String, fragmentManager: FragmentManager): Boolean =
            fragmentManager.findFragmentByTag(tag)?.isAdded == true
    }
}
