/*
 * Shows the passengers of a multi-pickup trip in a list, with a footer that switches between a
 * start button and a timer or instruction message, and a sliding bar of stations. onViewCreated
 * restores the stop rides from the saved state or the launching intent, builds the adapter so that
 * item clicks go to the presenter, attaches the view and registers the presenter's observers, then
 * starts the presenter and hands it the stop rides. The presenter then calls back through the
 * MultiPickupListView methods, most of which post their work to the UI thread. The stop rides are
 * written to the saved state, and a single fade listener is shared by every fade-out.
 */
package com.veldevia.dbx_lib.features.multi_pickup

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.fragments.PassengerBottomDialog.PassengerBottomDialogFragment
import com.veldevia.dbx.android.ui.custom_view.SafeSpinnerProgress
import com.veldevia.dbx.android.ui.custom_view.sliding_line.SlidingLineView
import com.veldevia.dbx_lib.model.RideUser
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager
import com.veldevia.dbx_lib.model.TripAction
import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder
import unnamed.BaseDriverActivity
import unnamed.AnimatedState
import unnamed.DbxBaseFragment
import unnamed.EmptyRide
import unnamed.EmptyState
import unnamed.FadeAnimatorListener
import unnamed.FooterShowButtonState
import unnamed.FooterShowInstructionsState
import unnamed.GroupRide
import unnamed.ItemChanged
import unnamed.ItemRangeInserted
import unnamed.ItemRangeRemoved
import unnamed.MultiPickupListView
import unnamed.MultiStopRide
import unnamed.PassengerItem
import unnamed.PickupInfo
import unnamed.ResourceFetcher
import unnamed.ScheduledRide
import unnamed.SingleRide
import unnamed.StationItem
import unnamed.setTextAppearanceId
import unnamed.withFragmentManager

/**
 * Acts as the presenter's view: each overridden method is a callback the presenter drives, while
 * the footer animations are handled here.
 */
class MultiPickupFragment : DbxBaseFragment(), MultiPickupListView {

    companion object {
        private val CLASS_NAME = MultiPickupFragment::class.java.name
    }

    // The presenter receives the hosting activity when it is a MultiPickupActivity
    private val presenter: MultiPickupPresenter by inject {
        val parameters = ParametersHolder()
        (activity as? MultiPickupActivity)?.let { parameters.add(it) }
        parameters
    }
    private val resourceFetcher: ResourceFetcher by inject()
    /**
     * Created in onViewCreated; the list callbacks below write to it, so they must not run before
     * the view exists.
     */
    private lateinit var multiPickupAdapter: MultiPickupAdapter
    /**
     * Created on the first fade-out and reused by later ones; cleared in onDestroy.
     */
    private var fadeListener: FadeAnimatorListener? = null
    /**
     * Null until read from the intent or the saved state, or until the presenter calls
     * setStopRides; this latest value is the one saved.
     */
    private var stopRides: List<PickupInfo>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_multi_pickup, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        fadeListener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Uses the same key as the intent extra, so restoration reads both sources the same way;
        // nothing is written while the list is null.
        stopRides?.let { outState.putParcelableArrayList("LIST_OF_STOPS_RIDES", it as ArrayList<PickupInfo>) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On first creation the list comes from the intent; after recreation the saved copy wins,
        // so a value the presenter set later is not replaced by the original extra.
        if (savedInstanceState == null) {
            if (requireActivity().intent.getParcelableArrayListExtra<PickupInfo>("LIST_OF_STOPS_RIDES") != null) {
                stopRides = requireActivity().intent.getParcelableArrayListExtra("LIST_OF_STOPS_RIDES")
            }
        } else {
            stopRides = savedInstanceState.getParcelableArrayList("LIST_OF_STOPS_RIDES")
        }

        view.findViewById<RecyclerView>(R.id.multiPickupPassengersList).layoutManager = LinearLayoutManager(context)
        // The adapter must exist before attachView and the observers, because passenger updates
        // assign its items directly.
        multiPickupAdapter = MultiPickupAdapter()

        multiPickupAdapter.setListener(object : MultiPickupAdapter.ItemActionListener {
            override fun onBoardClick(itemPosition: Int) {
                presenter.onBoardClick(itemPosition)
            }

            override fun onMoreInfoClick(parcelPosition: Int) {
                presenter.onMoreInfoClick(parcelPosition)
            }

            override fun onCallClick(itemPosition: Int) {
                presenter.onCallClick(itemPosition)
            }

            override fun onItemMoreInfoClick(itemPosition: Int, parcelId: Int) {
                presenter.onItemMoreInfoClick(itemPosition, parcelId)
            }

            override fun onItemClick(itemPosition: Int, parcelId: Int) {
                presenter.onItemClick(itemPosition, parcelId)
            }
        })

        view.findViewById<RecyclerView>(R.id.multiPickupPassengersList).setAdapter(multiPickupAdapter)

        // Attached before any observer is registered, so the presenter has its view before it can
        // emit.
        presenter.attachView(this)

        // Starts the button at its resting offset; showStartButton moves it down by the button
        // height and animates it back here.
        view.findViewById<TextView>(R.id.multiPickupBtnStatRide).translationY = resources.getDimension(R.dimen.multi_pickup_button_end_position)

        // Consume touches on the timer layout so they don't reach the views beneath it
        view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).setOnTouchListener { _, _ ->
            true
        }

        view.findViewById<TextView>(R.id.multiPickupBtnStatRide).setOnClickListener {
            if (presenter.canStart()) {
                // The progress dialog stays up until onActivityResultReceived hides it.
                showDialogProgressWithFlag(getString(R.string.loading), 0, false)
                presenter.startRide()
            }
        }
        view.findViewById<SafeSpinnerProgress>(R.id.multiPickupProgressStatRide).indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        // Uses at least 10000: a missing extra (0) or 4000 gives 10000, while 15000 stays 15000.
        val progressDuration = Math.max(requireActivity().intent.getIntExtra("PROGRESS_TIME_OUT_DURATION",0), 10000)
        // The spinner is configured only when the host is a MultiPickupActivity; with any other
        // host it keeps its defaults.
        if(activity is MultiPickupActivity){
            view.findViewById<SafeSpinnerProgress>(R.id.multiPickupProgressStatRide).configure(activity as MultiPickupActivity,progressDuration.toLong())
        }

        view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).translationY = resources.getDimension(R.dimen.multi_pickup_button_end_position)

        // EmptyState only hides the start button; AnimatedState slides it in over the given
        // duration.
        presenter.observeUiEvents(this){
            when (it) {
                EmptyState -> view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility = View.GONE
                is AnimatedState -> showStartButton(it.duration)
            }
        }

        // Each update replaces the whole item list first, then replays its change records, so the
        // adapter already holds the new count when the notifications arrive.
        presenter.observePassengers(this){
            update ->
            multiPickupAdapter.items = update.passengers.map { passenger ->
                PassengerItem().apply {

                    // Every ride variant except EmptyRide uses type 4 and copies the ride's
                    // contact and location fields; only the grouped variants carry badge and
                    // stops.
                    when (passenger) {
                        is SingleRide -> {
                            name = passenger.name
                            address = passenger.address
                            latitude = passenger.latitude
                            longitude = passenger.longitude
                            type = 4
                            phone = passenger.phone
                            photoUrl = passenger.photoUrl
                        }
                        is GroupRide -> {
                            name = passenger.ride.name
                            address = passenger.ride.address
                            latitude = passenger.ride.latitude
                            longitude = passenger.ride.longitude
                            type = 4
                            phone = passenger.ride.phone
                            badge = passenger.badge
                            shared = passenger.shared
                            photoUrl = passenger.ride.photoUrl
                            stops = passenger.ride.stops
                        }
                        is MultiStopRide -> {
                            name = passenger.ride.name
                            address = passenger.ride.address
                            latitude = passenger.ride.latitude
                            longitude = passenger.ride.longitude
                            type = 4
                            phone = passenger.ride.phone
                            badge = passenger.badge
                            // Shared only while some stop still has no station
                            shared = passenger.shared && !passenger.ride.stops?.all { it.station != null }!!
                            photoUrl = passenger.ride.photoUrl
                            // A missing flag counts as not flagged.
                            flagged = passenger.ride.flagged ?: false
                            stops = passenger.ride.stops
                        }
                        is EmptyRide -> {
                            // Placeholders get only a name and type 0; every other field keeps
                            // PassengerItem's default.
                            name = passenger.name
                            isPlaceholder = true
                            type = 0
                        }
                        is ScheduledRide -> {
                            name = passenger.ride.name
                            address = passenger.ride.address
                            latitude = passenger.ride.latitude
                            longitude = passenger.ride.longitude
                            type = 4
                            phone = passenger.ride.phone
                            badge = passenger.badge
                            // Scheduled rides are never shown as shared, whatever the source says.
                            shared = false
                            photoUrl = passenger.ride.photoUrl
                            stops = passenger.ride.stops
                        }

                    }
                }
            }
            // Changes are applied in the order given, so their positions must refer to the list as
            // it stands after the earlier changes.
            update.changes.forEach { change ->
                when (change) {
                    is ItemRangeInserted -> multiPickupAdapter.notifyItemRangeInserted(change.position, change.itemCount)
                    is ItemRangeRemoved -> multiPickupAdapter.notifyItemRangeRemoved(change.position, change.itemCount)
                    is ItemChanged -> multiPickupAdapter.notifyItemChanged(change.position)
                }
            }
        }

        // Disables the button first so that a second tap cannot start the ride again while
        // onRideStart runs.
        presenter.observeButton(this) {
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).isEnabled = false
            presenter.onRideStart(this@MultiPickupFragment)
        }

        // Needs a non-null view, which is why it is called here rather than earlier;
        // presenter.start then runs with every observer in place.
        observeFooterState()
        presenter.start()

        // Both calls may receive null when neither the intent nor the saved state held a list.
        presenter.setStopRides(stopRides)
        presenter.setRides(stopRides)
    }

    /**
     * The instruction state shows the footer, the timer layout and the timer text and hides the
     * button, while the button state shows the button and hides the timer layout. Each view is
     * changed only when it is not already in the target state, and the text and style are applied
     * on every emission.
     */
    fun observeFooterState() {
        // With no view the footer is never observed; later emissions are not replayed by this
        // method.
        val view = view ?: return
        presenter.observeFooter(this) {
            when (it) {
                is FooterShowInstructionsState ->
                {
                    if (view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility == View.GONE) {
                        view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility = View.VISIBLE
                    }
                    if(view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).visibility == View.GONE){
                        view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).visibility = View.VISIBLE
                    }
                    if(view.findViewById<TextView>(R.id.multiPickupTimerText).visibility == View.GONE){
                        view.findViewById<TextView>(R.id.multiPickupTimerText).visibility = View.VISIBLE
                    }
                    if (view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility == View.VISIBLE) {
                        view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility = View.GONE
                    }
                    view.findViewById<TextView>(R.id.multiPickupTimerText).text = it.instruction
                    view.findViewById<TextView>(R.id.multiPickupTimerText).setTextAppearanceId(R.style.MultiPickupTimerTextDeliveryTextStyle)
                }

                is FooterShowButtonState ->
                {
                    if (view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility == View.GONE) {
                        view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility = View.VISIBLE
                    }
                    if (view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).visibility == View.VISIBLE) {
                        view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).visibility = View.GONE
                    }
                    if(view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility == View.GONE){
                        view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility = View.VISIBLE
                    }
                    view.findViewById<TextView>(R.id.multiPickupBtnStatRide).text = it.text
                    view.findViewById<TextView>(R.id.multiPickupBtnStatRide).setTextAppearanceId(R.style.MultiPickupBtnStatRideDeliveryTextStyle)
                }
            }
        }
    }

    /**
     * Clears the button label so that only the spinner shows; returns silently if the view or the
     * activity is gone.
     */
    override fun showLoading() {
        val view = view ?: return
        val activity = activity ?: return
        activity.runOnUiThread {


            view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility = View.VISIBLE
            view.findViewById<SafeSpinnerProgress>(R.id.multiPickupProgressStatRide).show()
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).text = ""

        }
    }

    /**
     * Hides the whole footer and the button but leaves the timer layout's own visibility
     * unchanged.
     */
    override fun hideFooter() {
        val view = view ?: return
        val activity = activity ?: return
        activity.runOnUiThread {
            view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility = View.GONE
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility = View.GONE
        }
    }

    /**
     * Builds the message from the resource with arg inserted, makes arg bold at the timer size,
     * and sets a light typeface on the rest. The spans assume arg occurs in the formatted text.
     */
    override fun showTimerMessage(buttonStringResourceId: Int, arg: String, animationDuration: Long) {
        val activity = activity ?: return
        val view = view ?: return
        activity.runOnUiThread {
            val text = getString(buttonStringResourceId, arg)
            val spannable = SpannableString(text)
            val secondaryAppearanceTextSize = resources.getDimension(R.dimen.multi_pickup_tv_timer_size).toInt()
            val firstIndexOfDuration = text.indexOf(arg)
            val lastIndexOfDuration = firstIndexOfDuration + arg.length
            spannable.setSpan(StyleSpan(Typeface.BOLD), firstIndexOfDuration, lastIndexOfDuration, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(secondaryAppearanceTextSize), firstIndexOfDuration, lastIndexOfDuration, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Example: "3:00 left" with arg "3:00" gives bold 0..4 and light 5..9, skipping the
            // character after arg; "Wait 3:00 min" gives bold 5..9 and light 0..5, leaving " min"
            // unstyled.
            val lightTypefaceStartingIndex = if (firstIndexOfDuration == 0) lastIndexOfDuration + 1 else 0
            val lightTypefaceEndingIndex = if (firstIndexOfDuration == 0) text.length else text.indexOf(arg)
            val lightTypefaceSpan = TypefaceSpan("sans-serif-light")
            spannable.setSpan(lightTypefaceSpan, lightTypefaceStartingIndex, lightTypefaceEndingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.multiPickupTimerText).text = spannable
            showTimerLayout(animationDuration)
        }

    }

    override fun showButtonText(buttonStringResourceId: Int, animationDuration: Long) {
        val view = view ?: return
        val activity = activity ?: return
        activity.runOnUiThread {
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).text = getString(buttonStringResourceId)
            showStartButton(animationDuration)
        }

    }

    /**
     * Acts only when the button is hidden. If the timer text was visible it fades out first, and
     * the button slide waits that long. Example: duration 300 with the timer shown gives a fade
     * from 0 to 300 ms and a slide from 300 to 600 ms.
     */
    fun showStartButton(duration: Long) {
        val view = view ?: return
        if (view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility == View.GONE) {
            val timerTextViewShown = fadeOutView(view.findViewById(R.id.multiPickupTimerText), duration)
            view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).visibility = View.VISIBLE
            // Starts one button height below and overshoots back to the resting offset set in
            // onViewCreated.
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).translationY = resources.getDimension(R.dimen.multi_pickup_butoon_height)
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide).alpha = 1f
            val startDelay = if (timerTextViewShown) duration else 0L
            view.findViewById<TextView>(R.id.multiPickupBtnStatRide)
                    .animate()
                    .translationY(resources.getDimension(R.dimen.multi_pickup_button_end_position))
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(duration)
                    .apply {
                        // A view animator also starts on its own, so the delayed branch needs no
                        // explicit start.
                        if (startDelay > 0) {
                            setStartDelay(startDelay)
                        } else {
                            start()
                        }
                    }
        }
    }

    /**
     * Mirrors showStartButton for the timer layout. It fades out a visible button, slides the
     * layout up after that fade, and fades the text in after one duration. Example: 300 ms with
     * the button shown gives button fade 0 to 300, slide 300 to 600 and text fade 300 to 600.
     */
    fun showTimerLayout(animationDuration: Long) {
        val view = view ?: return
        if (view.findViewById<TextView>(R.id.multiPickupTimerText).visibility == View.GONE) {
            val buttonViewShown = fadeOutView(view.findViewById(R.id.multiPickupBtnStatRide), animationDuration)
            view.findViewById<TextView>(R.id.multiPickupTimerText).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.multiPickupFooter).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout).translationY = resources.getDimension(R.dimen.multi_pickup_butoon_height)
            val startDelay = if (buttonViewShown) animationDuration else 0L
            view.findViewById<LinearLayout>(R.id.multiPickupTimerLayout)
                .animate()
                .translationY(resources.getDimension(R.dimen.multi_pickup_button_end_position))
                .setInterpolator(OvershootInterpolator())
                .setDuration(animationDuration)
                .apply {
                    if (startDelay > 0) {
                        setStartDelay(startDelay)
                    } else {
                        start()
                    }
                }

            // The text fade-in is delayed by the full duration whenever it is positive, whether
            // the button was visible or not.
            view.findViewById<TextView>(R.id.multiPickupTimerText).alpha = 0f
            view.findViewById<TextView>(R.id.multiPickupTimerText).animate()
                    .alpha(1f)
                    .setDuration(animationDuration)
                    .apply {
                        if (animationDuration > 0) {
                            setStartDelay(animationDuration)
                        } else {
                            start()
                        }
                    }
        }
    }

    /**
     * Returns true only when the view was visible and a fade was started; callers use this to
     * delay their slide-in. The shared listener is given the view before the fade begins.
     */
    private fun fadeOutView(view: View, duration: Long): Boolean {
        if (view.visibility == View.VISIBLE) {
            fadeListener = fadeListener ?: FadeAnimatorListener()
            fadeListener?.attach(view)
            view.alpha = 1f
            view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(fadeListener)
                .start()

            return true
        }

        return false
    }

    /**
     * These four callbacks replace the adapter's list with the presenter's list and then send the
     * matching notification on the UI thread; nothing happens when the fragment has no activity.
     */
    override fun removePassengers(passengersList: MutableList<PassengerItem> , position: Int, itemsCount: Int) {
        activity?.runOnUiThread {
            multiPickupAdapter.items = passengersList
            multiPickupAdapter.notifyItemRangeRemoved(position,itemsCount)
        }
    }

    override fun addPassengers(passengersList: MutableList<PassengerItem> , position: Int, itemsCount: Int) {
        activity?.runOnUiThread {
            multiPickupAdapter.items = passengersList
            multiPickupAdapter.notifyItemRangeInserted(position,itemsCount)
        }
    }

    override fun movePassengers(passengersList: MutableList<PassengerItem> , from: Int, to: Int) {
        activity?.runOnUiThread {
            multiPickupAdapter.items = passengersList
            multiPickupAdapter.notifyItemMoved(from,to)
        }
    }

    override fun changePassengers(passengersList: MutableList<PassengerItem> , position: Int, itemsCount: Int) {
        activity?.runOnUiThread {
            multiPickupAdapter.items = passengersList
            multiPickupAdapter.notifyItemRangeChanged(position,itemsCount)
        }
    }

    /**
     * Opens the passenger bottom sheet for a pickup; with a null user, the image, name and phone
     * are all passed as null.
     */
    override fun showPassengerInfo(user: RideUser?, rideId: Int) {
        val fragment = PassengerBottomDialogFragment.factory.create(TripAction.ActionType.PICKUP,
                rideId,
                user?.imageUrl,
                user?.fullName,
                user?.formattedPhone,
                false)
        withFragmentManager { fragment.show(it, fragment.tag) }
    }

    /**
     * Relaunches the package's launch activity as a new task and finishes this one, then exits the
     * process whether or not an activity was attached.
     */
    override fun restartApp() {
        val activity = activity
        if (activity != null) {
            val startActivityIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            startActivity(Intent.makeRestartActivityTask(startActivityIntent!!.component))
            activity.finish()
        }
        Runtime.getRuntime().exit(0)
    }

    /**
     * Pairs with the progress dialog shown by the start button.
     */
    override fun onActivityResultReceived(requestCode: Int?) {
        hideDialogProgress()
    }

    /**
     * Keeps the presenter's latest list so that onSaveInstanceState saves it.
     */
    override fun setStopRides(stopRides: List<PickupInfo>) {
        this.stopRides = stopRides
    }

    /**
     * The cast requires the host to be a BaseDriverActivity.
     */
    override fun setActionBarTitle(title: String?) {
        (activity as BaseDriverActivity).supportActionBar?.title = title
    }

    override fun showScrubWarning() {
        val activity = activity ?: return
        activity.runOnUiThread {
            val builder = DBXDialogItem.Builder()
                    .title(getString(R.string.multi_pickup_scrub_popup_title))
                    .body(getString(R.string.multi_pickup_scrub_popup_body))
                    .okButton(getString(R.string.multi_pickup_scrub_popup_ok_button))
            showDbxDialog(builder.cancelable(true).style(DBXDialogItem.DialogStyle.InfoDialog).build())
        }
    }

    /**
     * Posts through a Handler on the calling thread's Looper, so the tooltips appear 750 ms after
     * this call.
     */
    override fun scheduleToolTips() {
        android.os.Handler().postDelayed({ showToolTips() }, 750)
    }

    override fun updateStations(items: MutableList<StationItem>, isFirstTime: Boolean) {
        val view = view ?: return
        // Shown again on each update, because clearRoutes hides it.
        view.findViewById<SlidingLineView>(R.id.stationsSlidingBar).visibility=View.VISIBLE
        view.findViewById<SlidingLineView>(R.id.stationsSlidingBar).setStations(items, isFirstTime)
    }

    /**
     * Shows the footer only; the button and the timer keep their current visibility.
     */
    override fun showWaitingState() {
        view?.findViewById<FrameLayout>(R.id.multiPickupFooter)?.visibility = View.VISIBLE
    }

    override fun showDefaultState() {
        view?.findViewById<LinearLayout>(R.id.multiPickupTimerLayout)?.visibility = View.GONE
    }

    /**
     * These toggle only whether the button is enabled; its visibility and text stay as they are.
     */
    override fun showReadyIndicator() {
        view?.findViewById<TextView>(R.id.multiPickupBtnStatRide)?.isEnabled = true
    }

    override fun hideReadyIndicator() {
        view?.findViewById<TextView>(R.id.multiPickupBtnStatRide)?.isEnabled = false
    }

    override fun clearRoutes() {
        view?.findViewById<SlidingLineView>(R.id.stationsSlidingBar)?.visibility = View.GONE
    }

    override fun onEnterForeground() {
        soundEffects.enterForeground()
    }

    override fun onEnterBackground() {
        soundEffects.enterBackground()
    }

    /**
     * Runs after the delay, so it checks again that the fragment still has a view and is resumed.
     * The tooltip is queued and started only when the host is a BaseDriverActivity, though the
     * placer view is shown in any case.
     */
    private fun showToolTips() {
        val activity = activity
        val baseActivity: BaseDriverActivity? = if (activity is BaseDriverActivity) activity else null
        val rootView: View = view ?: return

        if (isResumed) {
            rootView.findViewById<View>(R.id.toolTipPlacer).visibility = View.VISIBLE

            baseActivity?.toolTipManager?.apply {
                addToolTip(ToolTipManager.MULTI_PICKUP_STOPS_SLIDING_BAR_KEY)
                startToolTips()
            }
        }
    }
}
