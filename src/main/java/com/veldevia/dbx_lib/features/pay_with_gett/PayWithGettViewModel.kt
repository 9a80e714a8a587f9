/*
 * Drives a connect-with-code screen: digit-only codes pushed to codeSubject are sent to
 * airportZoneRepo.connectPassenger, and each reply is split into a connected path and an error
 * path. The latest value from inputTextSubject is carried along as the analytics flow for the
 * events. Both paths write PayWithGettEvent values into showConnectingRadar, moving it from
 * Connecting to either Connected, or Dismiss plus an info dialog. The pipeline is built in init,
 * while onCreate fills the app bar and screen texts.
 */
package com.veldevia.dbx_lib.features.pay_with_gett

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.utils.NativeText
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.AirportZoneRepository
import unnamed.AnalyticsTracker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.BaseStateViewModel
import unnamed.DialogEvent
import unnamed.MediaRepository2
import androidx.compose.runtime.MutableState
import io.reactivex.rxjava3.core.Observable as Observable2
import unnamed.ScreenTexts
import androidx.compose.runtime.mutableStateOf
import unnamed.StreamUtils
import unnamed.shared

class PayWithGettViewModel(private val airportZoneRepo: AirportZoneRepository,
                           val mediaRepo: MediaRepository2,
                           application: Application,
                           private val analyticsManager: AnalyticsTracker): BaseStateViewModel<PayWithGettViewModel.PayWithGettState>(application) {


    /**
     * Carries the flow value attached to analytics events; each emission also reports that the
     * screen appeared.
     */
    val inputTextSubject = PublishSubject.create<String>()
    /**
     * Entered codes; any value not made only of digits is dropped before a request or a radar
     * change.
     */
    val codeSubject = PublishSubject.create<String>()

    /**
     * Subscribing in the constructor gives both PublishSubjects listeners before the screen can
     * push values, since a PublishSubject does not replay earlier items.
     */
    init {
        subscribeToInputs()
    }

    private fun subscribeToInputs(){

        val onTypingObservable: Observable2<String> = inputTextSubject
            .doOnNext {
                analyticsManager.sendOnConnectWithCodeScreenAppearsEvent(
                    flow = it
                )
            }
            .shared()

        // The loading radar is shown as soon as a digit-only code arrives, before the request is
        // made.
        val checkInputValidityObservable = codeSubject.filter { TextUtils.isDigitsOnly(it) }
            .doOnNext { getState().showConnectingRadar.value = PayWithGettEvent.Connecting(mediaRepo.getText(MediaTexts.ConnectWithCodeLoading)) }

        // Each valid code is paired with the latest typed input, then the code is checked
        val codeCheckerObservableWithInput = StreamUtils
            .pair(checkInputValidityObservable, onTypingObservable)
            .doOnNext {  analyticsManager.sendOnConnectWithCodeScreenConnectingEvent(
                enteredCode = it.first,
                flow = it.second
            )}
            .map { it.first }
            .switchMap{ input -> airportZoneRepo.connectPassenger(input) }
            .shared()

        // Built on the switchMap result, so once a newer code is sent, replies for the older
        // request no longer reach this path or the error path.
        val onConnectedResponseObservable = codeCheckerObservableWithInput
            .filter { it.isConnected() }

        // The code taken here is the latest value from codeSubject that passed the digit filter,
        // which is the code the switchMap request was made for.
        val onConnectedObservableWithInput = StreamUtils.tripleWithLatest(onConnectedResponseObservable, codeSubject.filter { TextUtils.isDigitsOnly(it) }, onTypingObservable)
            .doOnNext{
                // orderId comes from the reply itself, while the code and flow come from the
                // latest subject values.
                analyticsManager.sendOnConnectWithCodeScreenConnectedEvent(
                    enteredCode = it.second,
                    orderId = it.first.orderId(),
                    flow = it.third
                )
            }
            .map{ it.first }
            .doOnNext {getState().enqueueAction { it.rideService?.triggerRideUpdate() }}
            .shared()

        // Tested apart from isConnected(), so this path is chosen only by the error and ok flags
        // of the reply.
        val onErrorObservable = codeCheckerObservableWithInput
            .filter { it.hasError() || !(it.ok()) }

        val onErrorObservableWithInput = StreamUtils.tripleWithLatest(onErrorObservable, codeSubject.filter { TextUtils.isDigitsOnly(it) }, onTypingObservable)
            .doOnNext{
                // The analytics error type is the string form of errorCode.
                analyticsManager.sendOnConnectWithCodeScreenErrorEvent(
                    errorType = it.first.errorCode.toString(),
                    enteredCode = it.second,
                    flow = it.third
                )
            }
            .map{ it.first }
            .map {
                // Falls back to a generic failure text when the response carries no message
                val errorMessage = it.errorMessage
                // A null or empty errorMessage gives the operation_failed string; any other value
                // is looked up through mediaRepo.getMedia.
                if (!errorMessage.isNullOrEmpty())
                    mediaRepo.getMedia(errorMessage)
                else getString(R.string.operation_failed)
            }
            .shared()

            // The radar is dismissed before the dialog is posted, and connectWith also clears the
            // typed code.
            addDisposable(
                onErrorObservableWithInput.doOnNext { getState().showConnectingRadar.value = PayWithGettEvent.Dismiss }.subscribe{
                    connectWith(DialogEvent(buildInfoDialog(it)))
                }
            )

            // The ride update action is already queued upstream; only the radar write is moved to
            // the main thread.
            addDisposable(onConnectedObservableWithInput
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // destination comes from the reply, and the message from the offer-accepted
                    // media text.
                    getState().showConnectingRadar.value = PayWithGettEvent.Connected(
                        message = mediaRepo.getText(MediaTexts.OfferAccepted), destination = it.destination()
                    )
                }
                )
    }

    /**
     * Compose-observed screen state: showConnectingRadar stays null until the first digit-only
     * code, and clearText is set to Unit as a signal for the UI to clear its input.
     */
    data class PayWithGettState(
        val screenTexts: MutableState<ScreenTexts?> = mutableStateOf(null),
        val showConnectingRadar: MutableState<PayWithGettEvent?> = mutableStateOf(null),
        val clearText: MutableState<Unit?> = mutableStateOf(null),
    ):AlignedRiderState()

    /**
     * Builds a cancelable info-style dialog with the given message and a close button.
     */
    fun buildInfoDialog(message:String): DBXDialogItem {
        return DBXDialogItem.Builder().setMessage(message).setPositiveButtonText(getString(R.string.global_close)).setCancelable(true).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build()
    }

    /**
     * clearText is set before the dialog params are pushed, so the input is wiped each time an
     * error dialog appears.
     */
    private fun connectWith(params: DialogEvent) {
        getState().clearText.value = Unit
        getState().updateDataParams(params)
    }

    override fun createInitialState(): PayWithGettState = PayWithGettState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // just(Unit) emits once on subscribe, so the block runs once per onCreate; the disposable
        // is still registered for cleanup.
        val publishObservable = Observable2.just(Unit)
            .subscribe{
                getState().appBarState.value = AppBarState(title = mutableStateOf(
                    NativeText.Simple(
                        mediaRepo.getText(
                            MediaTexts.ConnectWithCodeHeader
                        ))),
                    onBackAction = mutableStateOf<() -> Unit>({
                        // Back in the app bar finishes the activity through the state.
                        getState().finishActivity()
                    }))
                getState().screenTexts.value = ScreenTexts(mediaRepo.getText(MediaTexts.ConnectWithCodeTitle), mediaRepo.getText(
                    MediaTexts.ConnectWithCodeSubtitle))
            }
        addDisposable(publishObservable)
    }
}
