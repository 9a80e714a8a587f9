package unnamed

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.PlaceDetails
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * The destination search of the current order: the chosen place is sent to the server as the
 * order's (new) destination, and the search closes once the server took it. The ride status
 * update then brings the destination to the screen.
 */
class AddDestinationFragment : BaseGoogleAutocompleteFragment() {

    private val api: ApiProtocol by inject()
    private var request: Disposable? = null

    private val orderId: Int
        get() = arguments?.getInt(ARG_ORDER_ID) ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a destination the field asks to add one; with one it is a plain address search.
        val hasDestination = arguments?.getBoolean(ARG_HAS_DESTINATION) ?: false
        view.findViewById<EditText>(R.id.et_google_autocomplete_search).hint =
            getString(if (hasDestination) R.string.plan_ride_search_placeholder else R.string.add_destination)
    }

    override fun onPlaceDetailsLoaded(place: PlaceDetails) {
        val placeId = place.placeId ?: return
        request?.dispose()
        request = Single.fromCallable { api.addDestination(orderId, placeId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                (activity as? BaseDriverActivity)?.hideProgressDialog()
                if (response.ok()) {
                    listener?.onCloseDestinationSearch()
                } else {
                    showFailure(response.errorMessage)
                }
            }, {
                (activity as? BaseDriverActivity)?.hideProgressDialog()
                showFailure(null)
            })
    }

    /** A refusal (its message) or a failed request, in the activity's dialog; the search stays open to leave or try again. */
    private fun showFailure(message: String?) {
        (activity as? BaseDriverActivity)?.showDialog(
            DBXDialogItem.Builder()
                .setMessage(message ?: getString(R.string.operation_failed))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val TAG: String = AddDestinationFragment::class.java.name

        private const val ARG_COUNTRY_CODE = "country_code"
        private const val ARG_PLACES_API = "places_api"
        private const val ARG_ORDER_ID = "order_id"
        private const val ARG_HAS_DESTINATION = "has_destination"

        @JvmStatic
        fun newInstance(countryCode: String?, placesApi: String?, orderId: Int, hasDestination: Boolean) =
            AddDestinationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_COUNTRY_CODE, countryCode)
                    putString(ARG_PLACES_API, placesApi)
                    putInt(ARG_ORDER_ID, orderId)
                    putBoolean(ARG_HAS_DESTINATION, hasDestination)
                }
            }
    }
}
