/*
 * Renders a trip action header (title, subtitle, optional additional info, colored ovals, wait
 * image and a trailing action button) from state that the presenter pushes through observer
 * callbacks. onViewCreated registers every observer, then starts the presenter. Each callback maps
 * one state value to view changes. It reads the fragment's current view and returns early when
 * there is none. Views are reached through file-private extension properties on View.
 */
package com.veldevia.dbx_lib.features.actionHeader.view

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.fragments.PassengerBottomDialog.PassengerBottomDialogFragment
import com.veldevia.dbx_lib.model.TripAction

import android.widget.ImageView
import android.widget.TextView

import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder

import unnamed.ActionHeaderDependency
import unnamed.ActionHeaderPresenter
import unnamed.DbxBaseFragment
import androidx.core.content.ContextCompat as ContextColors
import unnamed.HiddenSubTitle
import unnamed.HideMoreActions
import unnamed.ShowMoreActions
import unnamed.ShowPhoneAction
import unnamed.StaticSubTitle
import unnamed.SubTitleState
import unnamed.SwipeHeightGestureListener
import unnamed.TextSubTitle
import unnamed.VisibleSubTitle

class ActionHeaderFragment : DbxBaseFragment() {

    /**
     * Resolved lazily through Koin on first access, with this fragment passed as the injection
     * parameter.
     */
    val presenter: ActionHeaderPresenter by inject {
        ParametersHolder().apply { add(this@ActionHeaderFragment) }
    }

    /**
     * Lazy so the resources lookup waits until first use, which happens inside the header observer
     * once the fragment has a context.
     */
    val minHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.delivery_action_header_min_height)
    }

    /**
     * Injected but not read anywhere in this class.
     */
    val headerDependency: ActionHeaderDependency by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.action_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four observers are registered before presenter.start(), so state produced on start
        // already has a receiver.
        observeHeaderState()
        observeSubTitleState()
        observePassengerDialogInfo()
        observeMoreActionsState()
        presenter.start()
    }

    /**
     * Used for ShowMoreActions: shows the bright actions icon and replaces any earlier click
     * listener, including the phone one, with the more-actions callback.
     */
    fun showMoreAction() {
        val view = view ?: return
        view.actionHeaderMoreActionButton.visibility = View.VISIBLE
        view.actionHeaderMoreActionDivider.visibility = View.GONE
        view.actionHeaderMoreActionButton.setImageResource(R.drawable.btn_actions_bright)
        view.actionHeaderMoreActionButton.setOnClickListener {
            presenter.onMoreActionsClicked()
        }
    }

    fun hideMoreAction() {
        val view = view ?: return
        view.actionHeaderMoreActionButton.visibility = View.GONE
        view.actionHeaderMoreActionDivider.visibility = View.GONE
    }

    fun showPhoneAction() {
        val view = view ?: return
        view.actionHeaderMoreActionButton.visibility = View.VISIBLE
        view.actionHeaderMoreActionButton.setImageResource(R.drawable.ic_phone)
        view.actionHeaderMoreActionButton.setOnClickListener {
            // The presenter hands the phone number to the lambda, and dialPhone is called with it.
            presenter.onPhoneActionClicked {
                dialPhone(it)
            }
        }
    }

    fun observePassengerDialogInfo() {
        presenter.observePassengerDialogInfo(this) {
            // Unpacks the presenter's dialog info into the positional arguments of
            // showPassengerDialog, in the same order.
            showPassengerDialog(it.type, it.rideId, it.userImageUrl, it.userFullName, it.userPhoneNumber, it.shouldShowDropOff, it.isDelivery)
        }
    }

    fun observeMoreActionsState() {
        presenter.observeMoreActionsState(this) {
            when (it) {
                ShowMoreActions -> showMoreAction()
                ShowPhoneAction -> showPhoneAction()
                HideMoreActions -> hideMoreAction()
            }
        }
    }

    fun showPassengerDialog(
        type: TripAction.ActionType,
        rideId: Int,
        avatarUrl: String,
        fullName: String,
        phoneNumber: String,
        displayDropOffAction: Boolean,
        isDelivery: Boolean
    ) {
        // Delivery trips get no passenger dialog, so the request is dropped silently.
        if (!isDelivery) {
            with(PassengerBottomDialogFragment.get(type, rideId, avatarUrl, fullName, phoneNumber, displayDropOffAction)) {
                // Inside with(), tag refers to the dialog fragment's own tag, not the TAG constant
                // below.
                show(childFragmentManager, tag)
            }
        }
    }

    fun observeSubTitleState() {
        presenter.observeSubTitleState(this) {
            // Only VisibleSubTitle subtypes and HiddenSubTitle are handled, so any other
            // SubTitleState is ignored.
            when (it) {
                is VisibleSubTitle -> showSubTitle(it)
                HiddenSubTitle -> hideSubTitle()
            }
        }
    }

    fun hideSubTitle() {
        val view = view ?: return
        view.actionHeaderSubTitle.visibility = View.GONE
    }

    /**
     * Makes the subtitle visible first, then the branches may hide it again. A TextSubTitle with
     * "" ends GONE, while a StaticSubTitle or a non-empty text sets the label.
     */
    fun showSubTitle(subTitleState: SubTitleState) {
        val view = view ?: return
        view.actionHeaderSubTitle.visibility = View.VISIBLE
        when (subTitleState) {
            is StaticSubTitle -> view.actionHeaderSubTitle.text = subTitleState.subTitle
            is TextSubTitle -> {
                if (subTitleState.text.isEmpty()) view.actionHeaderSubTitle.visibility = View.GONE
                else view.actionHeaderSubTitle.text = subTitleState.text
            }
            else -> view.actionHeaderSubTitle.visibility = View.GONE
        }
    }

    fun observeHeaderState() {
        // Captures the view once, so the callback keeps writing to this view instance.
        val view = view ?: return
        presenter.observeHeaderState(this) { actionHeaderState ->
            view.actionHeaderTitle.setText(actionHeaderState.title)
            // A non-null additionalInfo shows it at full opacity and makes the container
            // swipeable. A null one hides it and removes the touch listener.
            if (actionHeaderState.additionalInfo != null) {
                view.actionHeaderAdditionalInfo.visibility = View.VISIBLE
                view.actionHeaderAdditionalInfo.text = actionHeaderState.additionalInfo
                view.actionHeaderAdditionalInfo.alpha = 1F
                // Swiping the container reports an alpha for the additional info
                view.instructionsContainer.setOnTouchListener(
                    SwipeHeightGestureListener(view.instructionsContainer, minHeight.toFloat()) {
                        updateAdditionalInfoAlpha(view, it)
                    }
                )
            } else {
                view.actionHeaderAdditionalInfo.visibility = View.GONE
                view.instructionsContainer.setOnTouchListener(null)
            }
            // The collapse indicator and bottomMarginHelper are opposites: with info, the
            // indicator shows and the helper hides; without info, the reverse.
            view.actionHeaderInstructionCollapse.visibility = if (actionHeaderState.additionalInfo == null) View.GONE else View.VISIBLE
            view.bottomMarginHelper.visibility = if (actionHeaderState.additionalInfo == null) View.VISIBLE else View.GONE
            setOuterOvalColor(actionHeaderState.outerOvalColor)
            setInnerOvalColor(actionHeaderState.innerOvalColor)
            view.actionHeaderWaitImage.visibility = if (actionHeaderState.isWaiting) View.VISIBLE else View.GONE
            // Every new state resets the container to WRAP_CONTENT, so any height it was given
            // earlier returns to fitting its content.
            view.instructionsContainer.layoutParams = view.instructionsContainer.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Receives the value reported by the swipe listener and uses it as the absolute alpha, so 0.5
     * gives half opacity whatever the previous value was.
     */
    fun updateAdditionalInfoAlpha(view: View, alphaMultiplier: Float) {
        view.actionHeaderAdditionalInfo.alpha = alphaMultiplier
        // Requests a new layout pass for the container after each alpha update.
        view.instructionsContainer.requestLayout()
    }

    /**
     * Loads the oval drawable from resources and sets its fill to the color that resId resolves to
     * in the current context. requireContext() throws if the fragment is detached.
     */
    fun setOuterOvalColor(resId: Int) {
        val outerOvalWithColor = ContextColors.getDrawable(requireContext(), R.drawable.outer_oval) as GradientDrawable
        outerOvalWithColor.setColor(ContextColors.getColor(requireContext(), resId))
    }

    /**
     * Does the same for the inner oval drawable; the local name is shared with the outer version.
     */
    fun setInnerOvalColor(resId: Int) {
        val outerOvalWithColor = ContextColors.getDrawable(requireContext(), R.drawable.inner_oval_depot) as GradientDrawable
        outerOvalWithColor.setColor(ContextColors.getColor(requireContext(), resId))
    }

    companion object {
        /**
         * Exposed as a plain static field for Java callers. Its value is the fully qualified class
         * name.
         */
        @JvmField
        val TAG: String = ActionHeaderFragment::class.java.name

        /**
         * Creates the fragment with no arguments, because all its data comes from the presenter.
         */
        @JvmStatic
        fun newInstance() = ActionHeaderFragment()
    }
}

// The views of R.layout.action_header, looked up by id (formerly kotlinx.android.synthetic).
private val View.actionHeaderTitle: TextView get() = findViewById(R.id.actionHeaderTitle)
/**
 * Every access runs findViewById again, because nothing is cached. A missing id makes the non-null
 * property fail when read.
 */
private val View.actionHeaderSubTitle: TextView get() = findViewById(R.id.actionHeaderSubTitle)
private val View.actionHeaderAdditionalInfo: TextView get() = findViewById(R.id.actionHeaderAdditionalInfo)
private val View.actionHeaderMoreActionButton: ImageView get() = findViewById(R.id.actionHeaderMoreActionButton)
private val View.actionHeaderMoreActionDivider: View get() = findViewById(R.id.actionHeaderMoreActionDivider)
private val View.actionHeaderInstructionCollapse: View get() = findViewById(R.id.actionHeaderInstructionCollapse)
private val View.actionHeaderWaitImage: View get() = findViewById(R.id.actionHeaderWaitImage)
private val View.instructionsContainer: View get() = findViewById(R.id.instructionsContainer)
private val View.bottomMarginHelper: View get() = findViewById(R.id.bottomMarginHelper)
