package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether an offer screen is showing. The offer screen reports itself here, and the driver
 * screens drop their open dialogs when it appears.
 */
class OfferState {

    private val stateLiveData = MutableLiveData<Boolean>()

    /** true while an offer screen is up, false once it has closed. */
    fun getStateLiveData(): LiveData<Boolean> = stateLiveData

    fun onOfferScreenShown() {
        stateLiveData.postValue(true)
    }

    fun onOfferScreenClosed() {
        stateLiveData.postValue(false)
    }
}
