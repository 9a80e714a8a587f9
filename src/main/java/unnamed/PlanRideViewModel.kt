/*
 * Drives a create-order screen with up to four riders. It builds the initial state with app-bar
 * actions and ride type ids, and it loads a start address on create. Each start wires two Rx
 * pipelines. Tapping a rider's stop pushes that phone into a behavior subject and opens a places
 * picker. Selections pushed into the public subject are resolved to an address, written into the
 * state with index and phone, and saved as an activation in prefs. Continue clicks build and send
 * an order, then close the screen on success or show an error. Loading is shown before each
 * request and hidden on each outcome.
 */
package unnamed

import android.app.Application
import android.location.Address
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.PlanRideActivation
import com.veldevia.dbx_lib.model.PlanRideData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.ArrayList

class PlanRideViewModel(
    private val repository: CreateOrderRepository,
    private val mediaRepo: MediaRepository2,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val featureHubRepository: FeatureHubRepository,
    application: Application,
) : BaseStateViewModel<CreateOrderScreenState>(application) {


    /**
     * Rider index paired with the picked place; getPlaceSelections hands it out so callers can
     * push picks in, and onStart reads it twice.
     */
    private val placeSelections = PublishSubject.create<Pair<Int, PlaceDetails>>()

    /**
     * emitContinue fires this once per continue tap; each tap starts one order creation in
     * onStart's pipeline.
     */
    private val continueClicks = PublishSubject.create<Unit>()

    /**
     * Phone of the rider whose place is being picked; the latest is kept for the subscriptions each start makes.
     */
    private var phoneNumbers = BehaviorSubject.create<String>()

    /**
     * Appends one activation for the address to the stored plan-ride data and writes the whole
     * object back. When prefs hold no data, it starts from an empty built object. Saved
     * activations are copied into a new list first, so a null stored list just yields a one-item
     * list.
     */
    private fun saveActivation(address: Address) {
        var rideData = PrefsHelper.getPlanRideData(appContext())
        if (rideData == null) {
            rideData = PlanRideData.Builder().build()
        }
        val activations = ArrayList<PlanRideActivation>()
        rideData.activations?.let { savedActivations ->
            activations.addAll(savedActivations)
        }
        val activation = PlanRideActivation(
            System.currentTimeMillis(),
            0,
            address.toTitledLocation(),
            AddressFormatter.format(address)
        )
        activations.add(activation)
        rideData.activations = activations
        PrefsHelper.savePlanRideData(appContext(), rideData)
    }

    /**
     * Reduces the middle pair to its rider index, dropping the PlaceDetails, so subscribers get
     * address, index and phone.
     */
    private object AddressTripleMapper :
        Function<Triple<Address, Pair<Int, PlaceDetails>, String>, Triple<Address, Int, String>> {
        override fun apply(triple: Triple<Address, Pair<Int, PlaceDetails>, String>): Triple<Address, Int, String> {
            return Triple(triple.first, triple.second.first, triple.third)
        }
    }

    private fun addRider() {
        // Takes the default user at the position equal to the current rider count, so riders join
        // in the default list's order; with 2 riders, index 2 is used.
        val rider =
            PassengerRepository.getDefaultUsers()[viewState().riders.size]
        viewState().addRider(RiderState(rider))

        // At 4 riders the Add user action is shown disabled; onRiderRemoved enables it again.
        if (viewState().riders.size >= 4) {
            setAddUserEnabled(false)
        }
    }


    private fun getDefaultRideTypeId(): String {
        // Chooses between two fixed ids by server region: region 3 gets one, every other region
        // the other.
        return if (ServerEnvironment(appContext()).getServerRegionId() == 3) {
            "6a918c47-43fe-464c-9e11-bd07bd0862f8"
        } else {
            "5178cd83-20bf-4991-b559-c1128dfae662"
        }
    }

    private fun getRideTypeId(): String {
        val serverEnvironment = ServerEnvironment(appContext())
        // Matched as a string; only 388, 389 and 390 have their own ids in each region, and any
        // other value falls to that region's last branch.
        val scrumNumber = serverEnvironment.getScrumNumber()
        // region 3 has its own set of ride type ids
        return when (serverEnvironment.getServerRegionId()) {
            3 -> {
                when (scrumNumber) {
                    "388" -> "f272155e-88fc-4862-8bc8-772082765e51"
                    "389" -> "683e0660-d8f8-480d-9319-807fa2a8c43b"
                    "390" -> "c62db5f6-c51e-45e1-8729-42f607cf15c9"
                    else -> "6db813fb-07e5-442d-bd9c-b51d6d0bd485"
                }
            }
            else -> {
                when (scrumNumber) {
                    "388" -> "efa00b02-7ddc-4514-b646-d6076f2b5201"
                    "389" -> "45613153-be26-4f19-ae74-abea5294251b"
                    "390" -> "499a2536-6bcf-4d02-8e2a-8607a75d5aca"
                    else -> "aa7393c1-cecf-4213-9abc-7aa6784a71ce"
                }
            }

        }
    }


    fun getPlaceSelections(): PublishSubject<Pair<Int, PlaceDetails>> = placeSelections

    /**
     * Shorthand for the base class's current state.
     */
    fun viewState(): CreateOrderScreenState = getState()

    public override fun createInitialState(): CreateOrderScreenState {
        // Routes state callbacks back here: removing a rider re-enables Add user, tapping a stop
        // opens the picker for that index and phone, and creating an order emits a continue click.
        val state = CreateOrderScreenState(
            onInit = {},
            onRiderRemoved = {
                setAddUserEnabled(true)
            },
            onStopClicked = { index, userPhone ->
                onPhoneSelected(index, userPhone)
            },
            onCreateOrder = {
                emitContinue()
            })
        // Back closes the screen; Add user starts enabled and adds the next default rider.
        state.appBar.value = AppBarState(
            onBackAction = mutableStateOf<() -> Unit>({ dismissAlignedRider() }),
        ).apply {
            title.value = toNativeTextSimple("Create order")
            textAction.value = TextActionState.TextAction(
                toNativeTextSimple("Add user"),
                true,
                onAction = {
                    onAddRider()
                })
        }
        // Both ids are worked out once, when the state is created.
        state.rideTypeId.value = toNativeTextSimple(getRideTypeId())
        state.defaultRideTypeId.value = toNativeTextSimple(getDefaultRideTypeId())
        return state
    }


    private fun onAddRider() {
        addRider()
    }

    /**
     * Same as onAddRider; the action rebuilt by setAddUserEnabled calls this one.
     */
    private fun onAddRiderRetry() {
        addRider()
    }


    /**
     * Rebuilds the whole "Add user" action with only the enabled flag changed. The cast relies on
     * createInitialState having set appBar to an AppBarState.
     */
    private fun setAddUserEnabled(isEnable: Boolean) {
        viewState().appBar.value.textAction.value =
            TextActionState.TextAction(
                toNativeTextSimple("Add user"),
                isEnable,
                onAction = {
                    onAddRiderRetry()
                })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading is hidden in doOnNext when the address arrives.
        viewState().showLoading()
        // Loads the start address on an IO thread, then on the main thread gives it to the state
        // with the first default user's phone; the disposable is kept so it ends with the others.
        val presetLoad = repository
            .loadStartAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                viewState().hideLoading()
            }.subscribe {
                viewState().setInitialAddress(PassengerRepository.getDefaultUsers()[0].phone, it)
            }
        addDisposable(
            presetLoad
        )
    }

    /** The screen's stop ends the subscriptions, so each start makes these two again. */
    override fun onStart() {
        super.onStart()
        // Combines the resolved addresses, the raw selections and the latest phone, then maps them
        // to address, index and phone.
        val placesUsers = StreamUtils.combineToTriple(
            placeSelections
                .doOnNext {
                    viewState().showLoading()
                }
                .flatMap {
                    // Each selection triggers one address lookup for its place details.
                    repository
                        .getAddress(
                            it.second

                        )
                        .doOnError { viewState().hideLoading() }
                        .onErrorComplete()
                }
                .doOnNext { response ->
                    viewState().hideLoading()
                }.share(),
            placeSelections,
            phoneNumbers
        ).map(AddressTripleMapper).subscribe {
            // Arguments go as phone, index, address, matching the triple's third, second and
            // first.
            viewState().setRiderAddress(it.third, it.second, it.first)
            saveActivation(it.first)
        }

        addDisposable(
            placesUsers
        )
        // Each click builds the order from the state as it is at that moment.
        val creationWithSuspended = continueClicks
            .doOnNext {
                viewState().showLoading()
            }
            .flatMap {
                repository.createOrder(
                    viewState().buildOrder(

                    )
                ).doOnError {
                    viewState().hideLoading()
                    viewState().showError(toNativeTextSimple("Error creating order ${it.message}"))
                }.onErrorComplete()
            }.doOnNext {
                viewState().hideLoading()
            }
            .doOnError {
                viewState().showError(toNativeTextSimple("Error creating order ${it.message}"))
            }.doOnNext {
                // A response that arrived but isn't ok shows its errorMessage and keeps the screen
                // open.
                if (it.ok()) {
                    viewState().close()
                } else {
                    viewState().showError(toNativeTextSimple("Error creating order ${it.errorMessage}"))
                }
            }.subscribe()
        addDisposable(
            creationWithSuspended
        )
    }

    private fun onPhoneSelected(index: Int, userPhone: String) {
        // The phone is pushed before the picker opens, so the next combined result uses this
        // rider's phone.
        phoneNumbers.onNext(
            userPhone
        )
        viewState().runWithActivity {
            startPlacesActivity(index, it)
        }
    }

    private fun startPlacesActivity(
        index: Int,
        activity: BaseViewModelActivity<*>
    ) {
        // The index travels in the intent as a string, and 1666 is the request code that the
        // activity result comes back with.
        activity.startActivityForResult(
            PlanRideGooglePlacesActivity.createIntent(
                activity, index.toString()
            ), 1666
        )
    }

    private fun emitContinue() {
        // Unit only signals a tap; the order content comes from the state.
        continueClicks.onNext(Unit)
    }

    private fun dismissAlignedRider() {
        viewState().close()
    }
}
