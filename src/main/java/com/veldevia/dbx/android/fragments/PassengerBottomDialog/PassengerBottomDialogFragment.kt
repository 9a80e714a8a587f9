/*
 * A bottom sheet whose whole state travels in its arguments Bundle. newInstance writes six values
 * under private keys, and onViewCreated reads them back to fill the layout, hiding the avatar, the
 * action line or the call button when its input is missing. get and factory are two more ways to
 * reach newInstance. A tap on the call button hands the number to the dialer and closes the sheet,
 * and every dismissal is reported through onDismiss.
 */
package com.veldevia.dbx.android.fragments.PassengerBottomDialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.TripAction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.Logger

/**
 * Bottom sheet with a rider's picture, name and a call button, opened from a pickup or drop-off
 * stop. The action line (pick up / drop off) shows only when displayDropOffAction is set. The
 * hosting activity or parent fragment hears about the sheet closing through [Listener].
 */
class PassengerBottomDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        /**
         * The default body is empty, so a host overrides it only if it needs the event.
         */
        fun onPassengerInfoClosed() {}
    }

    /** Creates the sheet from the values its callers pass; see [newInstance]. */
    fun interface Factory {
        /**
         * A fun interface, so a function reference such as ::newInstance can stand in for it, as
         * factory does below.
         */
        fun create(
            type: TripAction.ActionType,
            rideId: Int,
            avatarUrl: String?,
            fullName: String?,
            phoneNumber: String?,
            displayDropOffAction: Boolean,
        ): PassengerBottomDialogFragment
    }

    /**
     * Read from the arguments on each access. requireArguments throws before arguments are set,
     * and getInt gives 0 if the key is absent.
     */
    val rideId: Int
        get() = requireArguments().getInt(RIDE_ID_KEY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_passenger_bottom_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A null name becomes an empty string, which the text view and the call label then use.
        val fullName = args.getString(FULL_NAME_KEY).orEmpty()
        val phoneNumber = args.getString(PHONE_KEY)
        val avatarUrl = args.getString(AVATAR_URL_KEY)
        // newInstance stores the enum by name, so valueOf restores the same constant; a missing
        // string leaves type null.
        val type = args.getString(ACTION_TYPE_KEY)?.let { TripAction.ActionType.valueOf(it) }

        view.findViewById<TextView>(R.id.passengerName).text = fullName

        val avatar = view.findViewById<ImageView>(R.id.passengerAvatar)
        // A null or empty URL hides the avatar; otherwise Glide loads it, tied to this fragment's
        // lifecycle.
        if (avatarUrl.isNullOrEmpty()) {
            avatar.visibility = View.GONE
        } else {
            Glide.with(this).load(avatarUrl).into(avatar)
        }

        view.findViewById<TextView>(R.id.passengerAction).apply {
            // The line needs both the flag and a decoded type; displayDropOffAction false keeps it
            // hidden even for DROPOFF.
            if (args.getBoolean(DISPLAY_DROP_OFF_KEY) && type != null) {
                // Any type other than DROPOFF shows the pickup text.
                setText(if (type == TripAction.ActionType.DROPOFF) R.string.passenger_dialog_dropoff else R.string.passenger_dialog_pickup)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<Button>(R.id.passengerCallButton).apply {
            // Without a number the button is hidden and gets no click listener.
            if (phoneNumber.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                // The label is formatted with the name, which is empty rather than null when no
                // name was passed.
                text = getString(R.string.passenger_dialog_call, fullName)
                setOnClickListener { callPassenger(phoneNumber) }
            }
        }
    }

    private fun callPassenger(phoneNumber: String) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        } catch (e: ActivityNotFoundException) {
            // With no activity to handle the intent, the failure is only logged, and the sheet
            // still closes below.
            Logger.log("no dialer to call the passenger")
        }
        // The sheet closes whether or not the dialer opened.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs after any dismissal, including the one in callPassenger. The parent fragment is
        // preferred, the activity is the fallback, and nothing is sent if neither implements
        // Listener.
        super.onDismiss(dialog)
        ((parentFragment as? Listener) ?: (activity as? Listener))?.onPassengerInfoClosed()
    }

    companion object {
        private const val ACTION_TYPE_KEY = "ACTION_TYPE"
        private const val RIDE_ID_KEY = "RIDE_ID"
        private const val AVATAR_URL_KEY = "AVATAR_URL"
        private const val FULL_NAME_KEY = "FULL_NAME"
        private const val PHONE_KEY = "PHONE_NUMBER"
        private const val DISPLAY_DROP_OFF_KEY = "DISPLAY_DROP_OFF_ACTION"

        /**
         * JvmStatic lets Java call newInstance on the class itself. The arguments are set before
         * the fragment is attached, so the framework keeps them with the fragment when it is
         * recreated.
         */
        @JvmStatic
        fun newInstance(
            type: TripAction.ActionType,
            rideId: Int,
            avatarUrl: String?,
            fullName: String?,
            phoneNumber: String?,
            displayDropOffAction: Boolean,
        ): PassengerBottomDialogFragment = PassengerBottomDialogFragment().apply {
            arguments = Bundle().apply {
                // Stored as the enum name, matching the valueOf in onViewCreated.
                putString(ACTION_TYPE_KEY, type.name)
                putInt(RIDE_ID_KEY, rideId)
                putString(AVATAR_URL_KEY, avatarUrl)
                putString(FULL_NAME_KEY, fullName)
                putString(PHONE_KEY, phoneNumber)
                putBoolean(DISPLAY_DROP_OFF_KEY, displayDropOffAction)
            }
        }

        /**
         * Another name for newInstance, taking the same arguments.
         */
        @JvmStatic
        fun get(
            type: TripAction.ActionType,
            rideId: Int,
            avatarUrl: String?,
            fullName: String?,
            phoneNumber: String?,
            displayDropOffAction: Boolean,
        ): PassengerBottomDialogFragment = newInstance(type, rideId, avatarUrl, fullName, phoneNumber, displayDropOffAction)

        /**
         * JvmField exposes factory to Java as a plain static field, so code can hold a Factory and
         * call create without going through the companion's functions.
         */
        @JvmField
        val factory: Factory = Factory(::newInstance)
    }
}
