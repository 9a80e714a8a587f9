/*
 * Drives the post-arrival header for one order, choosing the cancellation note, passenger status
 * and alert sound shown while the driver waits. Callers must set order and mediaRepo first,
 * because every text getter reads them. Each show method builds its texts from the media
 * repository and passes them to playSoundIfChanged while the old texts are still on screen. It
 * then writes them through the base update methods, and this order is what lets a real change play
 * an alert. Titles choose a fee or no-fee variant from noShowFee, and the minutes come from
 * NoShowManager's cancel delay.
 */
package com.veldevia.dbx.android.ui.custom_view.headerinfoview

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.managers.NoShowManager
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import unnamed.OrderTextFormatter
import unnamed.PrefsHelper

class PostArrivedInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseHeaderInfoView(context, attrs, defStyleAttr) {
    lateinit var order: Order
    lateinit var mediaRepo: MediaRepository
    /**
     * A missing cancellation or fee counts as 0.0, which selects the no-fee texts.
     */
    private val noShowFee: Double
        get() = order.cancellation?.noShowFee ?: 0.0
    private val waitingPaymentsValue: SpannableString
        get() {
            val systemSetting = DataManager.getInstance().systemSetting
            val currency = systemSetting.currencySymbol
            // The fee is formatted with the system currency symbol and region ID.
            return OrderTextFormatter.formatHalfSizedPrice(currency, noShowFee, systemSetting.regionID)
        }

    private val youCanCancelAfterXMinutesTitle: String
        get() {
            // A fee above zero selects the note that takes both the minutes and the fee; otherwise
            // only the minutes are passed.
            return if (noShowFee > 0.0) {
                mediaRepo.getText(
                    MediaTexts.PostArrivedCancellationNote,
                    order.category,
                    timeTillCancellation,
                    waitingPaymentsValue
                )
            } else {
                mediaRepo.getText(
                    MediaTexts.PostArrivedCancellationNoteNoFee,
                    order.category,
                    timeTillCancellation
                )
            }
        }

    private val youCanCancelNowTitle: String
        get() {
            return if (noShowFee > 0.0) {
                mediaRepo.getText(
                    MediaTexts.PostArrivedCancellationNowAvailableNote,
                    order.category,
                    waitingPaymentsValue
                )
            } else {
                mediaRepo.getText(
                    MediaTexts.PostArrivedCancellationNowAvailableNoteNoFee,
                    order.category,
                    timeTillCancellation
                )
            }

        }

    val timeTillCancellation: String
        get() {
            // Delay in seconds for this order, looked up from its id, its future-ride flag and its
            // cancellation data.
            val cancelDelaySecs = NoShowManager.getCancelDelaySecs(
                context,
                order.id,
                order.isFutureRide,
                order.cancellation
            )
            // Divided by 60 to get minutes, then passed as text into the cancellation notes.
            return (cancelDelaySecs / 60).toString()
        }

    fun fadeInBottomLine() {
        // The animator is loaded anew on each call, so repeated fades do not share one animator.
        val fadeAnimation = AnimatorInflater.loadAnimator(context, R.animator.fade_in_animation) as AnimatorSet
        fadeAnimation.setTarget(binding.bottomLine)
        fadeAnimation.start()
    }

    // A change counts only when there was text before and it differs, ignoring case
    fun isTextChanged(oldText: String?, newText: String?): Boolean {
        // Examples: "" to "Waiting" gives false, "Waiting" to "waiting" gives false, and "Waiting"
        // to "Arrived" gives true.
        return !TextUtils.isEmpty(oldText) && !oldText.equals(newText, true)
    }

    /**
     * True if any of the three stored flags for this order id says the passenger is coming.
     */
    val isPassengerArriving: Boolean
        get() = PrefsHelper.isPassengerComing(context, order.id)
                || PrefsHelper.isPassengerComingWithinCancelTimer(context, order.id)
                || PrefsHelper.isPassengerComingWithinPingTimer(context, order.id)

    fun playSoundIfChanged(
        newTitle: String,
        newBottomLine: String,
        needFadeIn: Boolean
    ) {
        // Reads what is on screen now, so callers must call this before writing the new texts;
        // otherwise both sides match and no sound plays.
        val currentTitle = binding.title.text.toString()
        val currentBottomLine = binding.bottomLine.text.toString()
        if (isTextChanged(currentTitle, newTitle) || isTextChanged(currentBottomLine, newBottomLine)) {
            soundEffects.playAlert()
            // The fade applies to the bottom line only, and only together with the alert.
            if (needFadeIn) {
                fadeInBottomLine()
            }
        }
    }

    /**
     * Empties both lines and shows the view again, so the next show call starts from a blank view
     * (isTextChanged treats an empty old text as no change, so that call plays no sound).
     */
    fun resetInfo() {
        clearTopLine()
        clearBottomLine()
        show()
    }

    fun showReminderSent() {
        val newTitle = this.youCanCancelAfterXMinutesTitle
        val newBottomLine =
            mediaRepo.getText(MediaTexts.PostArrivedReminderSent, order.category)
        playSoundIfChanged(newTitle, newBottomLine, true)
        updateTexts(title = newTitle, bottomLine = newBottomLine)
    }

    fun updateTexts(
        title: String,
        bottomLine: String
    ) {
        // The header is set INVISIBLE and the title uses normal weight; the divider and info
        // button keep whatever visibility they already have.
        updateTitle(
            header = null,
            title = title,
            boldStyle = false,
            hideDivider = false,
            hideInfoBtn = false
        )
        updateBottomLine(bottomLine, false)
    }

    fun showCancelNow() {
        val newTitle = this.youCanCancelNowTitle
        // An empty new bottom line counts as a change whenever a bottom line was showing, so
        // dropping it plays the alert.
        playSoundIfChanged(newTitle, "", false)
        updateTitle(
            header = null,
            title = newTitle,
            boldStyle = true,
            hideDivider = true,
            hideInfoBtn = true
        )
        // Leaves the bold title as the only text in the header.
        clearBottomLine()
    }

    fun showArrivedStatus() {
        updateTitle(
            header = null, // arg null if no showing header
            title = mediaRepo.getText(
                MediaTexts.PostArrivedCancellationNoteNotAvailable,
                order.category
            ),
            boldStyle = true,
            hideDivider = false,
            hideInfoBtn = false
        )
        // The bottom line depends on isPassengerArriving: it is the notified text when the
        // passenger is not arriving and the arriving text when they are.
        val bottomLine: String = if (!isPassengerArriving) {
            mediaRepo.getText(MediaTexts.PostArrivedPassengerNotified, order.category)
        } else {
            mediaRepo.getText(MediaTexts.PostArrivedPassengerIsArriving, order.category)
        }
        // The title was already written above, so the title comparison never counts as a change;
        // only the bottom line can trigger the alert here.
        playSoundIfChanged(binding.title.text.toString(), bottomLine, true)
        updateBottomLine(
            line = bottomLine, withAnimation = false
        )
    }

    fun showArrivedPassengerStatus() {
        // A passenger who is arriving is handed to showPassengerIsArriving; otherwise the view
        // shows the cancel-after-minutes title with the notified line.
        if (!isPassengerArriving) {
            val newTitle = this.youCanCancelAfterXMinutesTitle
            val newBottomLine =
                mediaRepo.getText(MediaTexts.PostArrivedPassengerNotified, order.category)
            playSoundIfChanged(newTitle, newBottomLine, true)
            updateTexts(
                title = newTitle,
                bottomLine = newBottomLine
            )
        } else {
            showPassengerIsArriving()
        }
    }

    fun showPassengerIsArriving() {
        val title = this.youCanCancelAfterXMinutesTitle
        val bottomLine =
            mediaRepo.getText(MediaTexts.PostArrivedPassengerIsArriving, order.category)
        playSoundIfChanged(title, bottomLine, true)
        updateTexts(title = title, bottomLine = bottomLine)
    }

    fun showArrivingStatus() {
        updateTitle(
            header = null, // arg null if no showing header
            title = mediaRepo.getText(
                MediaTexts.PostArrivedCancellationNoteNotAvailable,
                order.category
            ),
            boldStyle = true,
            hideDivider = false,
            hideInfoBtn = false
        )
        val bottomLine = mediaRepo.getText(MediaTexts.PostArrivedPassengerIsArriving, order.category)
        // As in showArrivedStatus, the title is already written, so the bottom line alone decides
        // whether the alert plays.
        playSoundIfChanged(binding.title.text.toString(), bottomLine, true)
        updateBottomLine(line = bottomLine, withAnimation = false)
    }
}
