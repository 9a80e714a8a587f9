package com.veldevia.dbx.android.fragments.PassengerBottomDialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.TripAction

/**
 * Bottom sheet with a passenger's photo, name and phone; tapping the phone opens the dialer. The
 * host hears when the sheet closes.
 */
class PassengerBottomDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onPassengerInfoClosed() {}
    }

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = (parentFragment as? Listener) ?: (context as? Listener)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_passenger_bottom_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val avatarUrl = args.getString(AVATAR_URL_KEY).orEmpty()
        val phoneNumber = args.getString(PHONE_NUMBER_KEY).orEmpty()

        view.findViewById<TextView>(R.id.passengerName).text = args.getString(FULL_NAME_KEY).orEmpty()
        view.findViewById<TextView>(R.id.passengerPhone).apply {
            text = phoneNumber
            // Without a number there is nothing to dial.
            visibility = if (phoneNumber.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                }
            }
        }
        view.findViewById<ImageView>(R.id.passengerAvatar).apply {
            if (avatarUrl.isEmpty()) {
                setImageResource(R.drawable.ic_phone)
            } else {
                load(avatarUrl) { transformations(CircleCropTransformation()) }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onPassengerInfoClosed()
    }

    companion object {
        private const val ACTION_TYPE_KEY = "ACTION_TYPE"
        private const val RIDE_ID_KEY = "RIDE_ID"
        private const val AVATAR_URL_KEY = "AVATAR_URL"
        private const val FULL_NAME_KEY = "FULL_NAME"
        private const val PHONE_NUMBER_KEY = "PHONE_NUMBER"
        private const val DISPLAY_DROP_OFF_KEY = "DISPLAY_DROP_OFF"

        @JvmStatic
        fun get(
            type: TripAction.ActionType,
            rideId: Int,
            avatarUrl: String,
            fullName: String,
            phoneNumber: String,
            displayDropOffAction: Boolean
        ): PassengerBottomDialogFragment = PassengerBottomDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ACTION_TYPE_KEY, type)
                putInt(RIDE_ID_KEY, rideId)
                putString(AVATAR_URL_KEY, avatarUrl)
                putString(FULL_NAME_KEY, fullName)
                putString(PHONE_NUMBER_KEY, phoneNumber)
                putBoolean(DISPLAY_DROP_OFF_KEY, displayDropOffAction)
            }
        }
    }
}
