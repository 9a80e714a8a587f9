/*
 * Builds the action panel in code. It takes the panel from actionsPanel, adds a proof area and a
 * delivery area below it, and rebuilds each area from the activity-scoped view model whenever its
 * LiveData changes. A pending step hides the done control and fills the proof area with inputs for
 * that step type, and each input ends in viewModel.submit. For a deliver action, the delivery area
 * gets call, cannot-deliver and remove or restore buttons. Their confirmations go through
 * DialogHelper and return in onDialogAction. One-time events, the not-delivered reasons and the
 * phone number, are set back to null once handled.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.torvero.delivery.data.action.DeliverAction
import com.torvero.delivery.data.action.flow.step.DeliveryOptions
import com.torvero.delivery.data.action.flow.step.PaymentLink
import com.torvero.delivery.data.action.flow.step.PostPayment
import com.torvero.delivery.data.action.flow.step.RecipientSignature
import com.torvero.delivery.data.action.flow.step.SafePlacePhoto
import com.torvero.delivery.data.action.flow.step.StepDTO
import com.torvero.delivery.driverActions.action.common.dialog.presentation.CallAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RemoveDeliveryAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RemoveParcelAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RestoreAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RestoreParcelAction
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.io.ByteArrayOutputStream

/**
 * The panel of an action at the place (collect, deliver, return or charge), done by its button; an action with a
 * flow then shows its steps one by one (the proofs of delivery). A delivery can be called for or not made.
 */
class DetailsPanelFragment : Fragment(), DialogHelper.Listener {
    /**
     * activityViewModel shares one instance with the activity and its other fragments, so steps
     * and actions set elsewhere reach this panel.
     */
    private val viewModel by activityViewModel<DriverActionsViewModel>()
    /**
     * Kept as a field because the photo arrives in a separate callback. It is null until a
     * safe-place step is shown, and its text then counts as empty.
     */
    private var description: EditText? = null

    /**
     * The launcher is registered as a field initializer because the Activity Result API needs the
     * registration before the fragment is created. A cancelled capture gives a null photo, and
     * nothing is submitted.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        photo?.let { viewModel.submit(description?.text?.toString().orEmpty(), it.bytes(Bitmap.CompressFormat.JPEG)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lambda gives actionsPanel a list holding only the current item, or an empty list
        // when there is none. The cast fails if the returned view is not a LinearLayout.
        val panel = actionsPanel(viewModel, getString(R.string.driver_actions_details), getString(R.string.driver_actions_done)) { _, current -> listOfNotNull(current) } as LinearLayout
        // The child at index 2 of that panel is treated as the done control. It is shown only
        // while no step is pending.
        val done = panel.getChildAt(2)
        val proof = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val delivery = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        panel.addView(proof)
        panel.addView(delivery)
        // The proof area is cleared on each change, so a new step replaces the old inputs and a
        // null step leaves the area empty.
        viewModel.step.observe(viewLifecycleOwner) { step ->
            done.visibility = if (step == null) View.VISIBLE else View.GONE
            proof.removeAllViews()
            step?.let { showStep(proof, it) }
        }
        // The delivery area is rebuilt for every action. Actions that are not deliveries leave it
        // empty.
        viewModel.currentAction.observe(viewLifecycleOwner) { action ->
            delivery.removeAllViews()
            (action as? DeliverAction)?.let { deliver ->
                if (deliver.contact.phoneNumber.isNotEmpty()) delivery.addView(button(getString(R.string.driver_actions_call, deliver.contact.name)) {
                    // The dialog shows the phone number as its message. CallAction carries the
                    // contact name and uuid back through onDialogAction.
                    DialogHelper.show(childFragmentManager, DialogData(getString(R.string.driver_actions_call, deliver.contact.name),
                        deliver.contact.phoneNumber, getString(R.string.global_ok), getString(R.string.timeout_cancel)), CallAction(deliver.contact.name, deliver.uuid))
                })
                if (deliver.features.cannotDeliver) delivery.addView(button(getString(R.string.driver_actions_cannot_deliver)) { viewModel.cannotDeliver() })
                // With partial delivery, each delivery gets a button, followed by one for each of
                // its parcels. A non-empty removedAt marks an item as removed and turns its button
                // into restore. For example, a removed delivery with a kept parcel shows "restore"
                // for the delivery and "remove" for the parcel.
                if (deliver.features.partialDelivery) deliver.deliveries.forEach { item ->
                    val removed = item.removedAt.isNotEmpty()
                    delivery.addView(confirmed(item.displayIdentifier, removed, if (removed) RestoreAction(item.uuid) else RemoveDeliveryAction(item.uuid)))
                    item.parcels.forEach { parcel ->
                        val gone = parcel.removedAt.isNotEmpty()
                        delivery.addView(confirmed(parcel.displayIdentifier, gone, if (gone) RestoreParcelAction(parcel.uuid) else RemoveParcelAction(parcel.uuid)))
                    }
                }
            }
        }
        viewModel.notDeliveredReasons.observe(viewLifecycleOwner) { reasons ->
            reasons?.let {
                AlertDialog.Builder(requireContext()).setTitle(R.string.driver_actions_cannot_deliver)
                    .setItems(it.toTypedArray()) { _, which -> viewModel.notDelivered(it[which]) }.show()
                // Resetting to null after the dialog is shown keeps it from opening again when the
                // observer reattaches. The null check above skips the reset value.
                viewModel.notDeliveredReasons.value = null
            }
        }
        // ACTION_DIAL only opens the dialer with the number filled in. The number is then cleared,
        // in the same one-time pattern as the reasons.
        viewModel.call.observe(viewLifecycleOwner) { phone ->
            phone?.let { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))); viewModel.call.value = null }
        }
        return panel
    }

    private fun showStep(proof: LinearLayout, step: StepDTO) {
        // The heading is the step's type with underscores shown as spaces; for example,
        // "recipient_signature" becomes "recipient signature".
        proof.addView(TextView(requireContext()).apply { text = step.type.replace('_', ' '); setTextColor(Color.BLACK) })
        when (step) {
            is DeliveryOptions -> step.input.options.forEach { option -> proof.addView(button(option.replace('_', ' ')) { viewModel.submit(option) }) }
            is RecipientSignature -> {
                // The pad is 300 pixels tall, because LayoutParams sizes are in pixels. Its button
                // submits only after at least one stroke has been drawn.
                val pad = SignaturePad(requireContext())
                proof.addView(pad, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300))
                proof.addView(button(getString(R.string.driver_actions_confirm)) { if (pad.signed) viewModel.submit("", pad.png()) })
            }
            is PaymentLink -> {
                proof.addView(TextView(requireContext()).apply { text = step.input.recipient_phone; setTextColor(Color.BLACK) })
                // This step only needs confirming, so an empty value is submitted.
                proof.addView(button(getString(R.string.driver_actions_confirm)) { viewModel.submit("") })
            }
            is PostPayment -> (listOfNotNull("cash".takeIf { step.input.cash }) + step.input.providers).forEach { method ->
                proof.addView(button(method) { viewModel.submit(method) })
            }
            is SafePlacePhoto -> {
                // Each safe-place step replaces the field, so the photo callback reads the
                // description of the step shown last.
                description = EditText(requireContext()).also { proof.addView(it) }
                proof.addView(button(getString(R.string.driver_actions_take_photo)) { takePhoto.launch(null) })
            }
            else -> {
                // Any other step type gets a free-text field whose content is submitted as is.
                val input = EditText(requireContext()).also { proof.addView(it) }
                proof.addView(button(getString(R.string.driver_actions_confirm)) { viewModel.submit(input.text.toString()) })
            }
        }
    }

    /** Removes or restores a delivery or parcel once the driver confirms it. */
    private fun confirmed(name: String, removed: Boolean, action: DialogAction): Button {
        // The same label serves as the button text and the dialog title, with the item's
        // identifier as the dialog message.
        val label = getString(if (removed) R.string.driver_actions_restore else R.string.driver_actions_remove, name)
        return button(label) {
            DialogHelper.show(childFragmentManager, DialogData(label, name, getString(R.string.global_ok), getString(R.string.timeout_cancel)), action)
        }
    }

    private fun button(label: String, click: () -> Unit) = Button(requireContext()).apply { text = label; setOnClickListener { click() } }

    /**
     * These callbacks are left empty; only dialog actions are passed on, to the view model.
     */
    override fun onDialogDismissed(requestCode: Int?) {}
    override fun onPositiveClick(requestCode: Int?) {}
    override fun onNegativeClick(requestCode: Int?) {}
    override fun onDialogAction(action: DialogAction) = viewModel.onDialogAction(action)

    companion object {
        const val TAG = "DetailsPanelFragment"

        @JvmStatic
        fun newInstance() = DetailsPanelFragment()
    }
}

/**
 * Compresses at quality 90. PNG is lossless and ignores the quality value.
 */
private fun Bitmap.bytes(format: Bitmap.CompressFormat) = ByteArrayOutputStream().also { compress(format, 90, it) }.toByteArray()

/** Where the recipient signs with a finger; the strokes drawn, as a PNG image. */
internal class SignaturePad(context: Context) : View(context) {
    private val path = Path()
    private val paint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 6f; color = Color.BLACK; isAntiAlias = true }
    var signed = false
        private set

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_DOWN starts a new stroke, and every other event extends it and marks the pad
        // signed. A tap therefore counts too, because its ACTION_UP adds a line.
        if (event.action == MotionEvent.ACTION_DOWN) path.moveTo(event.x, event.y) else path.lineTo(event.x, event.y).also { signed = true }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // The white fill gives the PNG an opaque background instead of transparent pixels around
        // the strokes.
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
    }

    // createBitmap rejects a zero width or height, as a view has before layout. Clamping to 1
    // gives a blank 1×1 image instead.
    fun png(): ByteArray = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        .also { draw(Canvas(it)) }.bytes(Bitmap.CompressFormat.PNG)
}
