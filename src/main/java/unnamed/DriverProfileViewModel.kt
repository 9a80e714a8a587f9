package unnamed

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.features.driverProfile.DriverIdDisplayState
import com.veldevia.dbx_lib.model.Driver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * The driver's profile screen: the driver's id (the old one or the unified one, as the feature hub's
 * driver_id_display_state says), the id with the phone, the photo and the car, from the driver the
 * repository holds; it asks the repository for a fresh copy each time the screen starts.
 */
class DriverProfileViewModel(
    application: Application,
    private val driverRepository: DriverSource,
    private val featureHubRepository: FeatureHubRepository,
) : BaseStateViewModel<AlignedRiderState>(application) {

    /** The car as the profile shows it; colorToApprove is a new colour still waiting for approval. */
    data class CarInfo(val model: String, val color: String, val colorToApprove: String?)

    private val driverLiveData = MutableLiveData<Driver>()

    override fun createInitialState(): AlignedRiderState = AlignedRiderState()

    override fun onStart() {
        super.onStart()
        addDisposable(driverRepository.driverFlow
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { driverLiveData.value = it })
        driverRepository.refresh()
    }

    private fun shownId(driver: Driver): String =
        if (featureHubRepository.getDriverIdDisplayState() == DriverIdDisplayState.UNIFIED_DRIVER_ID) {
            driver.unifiedDriverId.toString()
        } else {
            driver.getID().toString()
        }

    fun observeDriverId(owner: LifecycleOwner, observer: (String) -> Unit) =
        driverLiveData.observe(owner) { observer(shownId(it)) }

    fun observeDriverIdAndPhone(owner: LifecycleOwner, observer: (String) -> Unit) =
        driverLiveData.observe(owner) { observer("${shownId(it)} / ${it.phoneNumber.orEmpty()}") }

    fun observeImageUrl(owner: LifecycleOwner, observer: (String) -> Unit) =
        driverLiveData.observe(owner) { observer(it.imageUrl.orEmpty()) }

    fun observeCar(owner: LifecycleOwner, observer: (CarInfo) -> Unit) =
        driverLiveData.observe(owner) { observer(CarInfo(it.carModel.orEmpty(), it.carColor.orEmpty(), null)) }
}
