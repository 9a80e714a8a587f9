package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether an offer screen is showing. The offer screen reports itself here (and, as its
 * OfferDisplayCallback, when its offer is shown), and the driver screens drop their open dialogs
 * when it appears.
 */
class OfferState : OfferDisplayCallback {

    private val stateLiveData = MutableLiveData<Boolean>()

    /** The offer a driver screen last opened the offer screen for (RideViewModel), one for the app. */
    @Volatile
    var lastOfferId: Long = ActivityIntents.invalidOfferId()

    /** true while an offer screen is up, false once it has closed. */
    fun getStateLiveData(): LiveData<Boolean> = stateLiveData

    fun onOfferScreenShown() {
        stateLiveData.postValue(true)
    }

    /** The offer screen has shown its offer (OfferDisplayCallback). */
    override fun setDisplayed(displayed: Boolean) {
        stateLiveData.postValue(displayed)
    }

    fun onOfferScreenClosed() {
        stateLiveData.postValue(false)
    }
}
