/*
 * Shows a label on an inner button or, while loading, a progress spinner with that button disabled
 * and its text blanked. applyAttributes runs once from init and passes the styled attributes to
 * the inner button, tinting the spinner with the text color. The text property keeps the label so
 * setLoading(false) can bring it back, and the label is the only state this class adds to the
 * saved instance state. Enabled state and clicks are forwarded to the inner button.
 */
package com.torvero.delivery.customView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevia.dbx.android.R
import unnamed.LoadingButtonBinding

/**
 * Wraps an inner button and a progress bar. The label is kept in `text` because the inner button's
 * text is blanked while loading; set from outside, it shows at once unless loading.
 */
class LoadingButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init so the inner views exist when applyAttributes runs; inflating with
     * attach set to true places the layout inside this ConstraintLayout.
     */
    private val binding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Declared above init on purpose, because initializers run in source order; below init, this
     * empty default would overwrite the label that applyAttributes sets.
     */
    var text: CharSequence? = ""
        /**
         * JvmName stops this setter from clashing on the JVM with the setText(CharSequence?)
         * function; it writes to the inner button only when not loading.
         */
        @JvmName("setLabel") set(value) {
            field = value
            if (!isLoadingWithEmptyText()) binding.customLoadingButton.text = value
        }

    /** Loading as setLoading leaves it: spinner on, label hidden. */
    var isLoading: Boolean
        get() = isLoadingWithEmptyText()
        /**
         * Renamed for the same clash with setLoading(Boolean); a button that is merely disabled
         * reads as not loading, since all three checks must hold.
         */
        @JvmName("setLoadingState") set(value) = setLoading(value)

    init {
        applyAttributes(context, attrs, defStyleAttr)
        isSaveEnabled = true
    }

    private fun setTextAllCaps(allCaps: Boolean) {
        binding.customLoadingButton.isAllCaps = allCaps
    }

    private fun setTextSize(size: Float) {
        binding.customLoadingButton.textSize = size
    }

    fun applyAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        context?.let {
            it.theme?.let {
                it.obtainStyledAttributes(
                        attrs,
                        R.styleable.DeliveryLoadingButton,
                        defStyleAttr,
                        0
                )?.apply {

                    getDrawable(R.styleable.DeliveryLoadingButton_backgroundDrawable)?.let {
                        setButtonBackgroundDrawable(it)
                    }

                    setTextAllCaps(
                            getBoolean(
                                    R.styleable.DeliveryLoadingButton_textAllCaps,
                                    false
                            )
                    )

                    setTextSize(
                            getFloat(
                                    R.styleable.DeliveryLoadingButton_textSize,
                                    15f
                            )
                    )

                    // Goes through setText, so the label is also stored in text and
                    // setLoading(false) can restore it.
                    getString(R.styleable.DeliveryLoadingButton_text)?.let {
                        setText(it)
                    }

                    // A color state list wins; only without one does the single color, black by
                    // default, apply.
                    getColorStateList(R.styleable.DeliveryLoadingButton_textColor)?.let {
                        setTextColor(it)
                    } ?: run {
                        setTextColor(
                                getColor(
                                        R.styleable.DeliveryLoadingButton_textColor,
                                        Color.BLACK
                                )
                        )
                    }

                    setEnabled(
                            getBoolean(R.styleable.DeliveryLoadingButton_enabled, true)
                    )

                    recycle()
                }
            }
        }
    }

    /**
     * Matches exactly what setLoading(true) leaves: spinner visible, inner button disabled and its
     * text equal to the empty string.
     */
    fun isLoadingWithEmptyText() =
            binding.customLoadingProgressBar.visibility == View.VISIBLE && !binding.customLoadingButton.isEnabled && binding.customLoadingButton.text == ""

    /**
     * Saves only the label, as a String; the loading state is not saved.
     */
    public override fun onSaveInstanceState(): Parcelable {
        val superState: Parcelable? = super.onSaveInstanceState()
        return SavedState(superState).apply {
            this.text = this@LoadingButton.text?.toString()
        }
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        // Unchecked cast, so this view must only receive the SavedState it produced.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)

        text = savedState.text
        // Writes the inner button directly, skipping the loading check that the text setter makes.
        binding.customLoadingButton.text = text
    }

    fun setButtonBackgroundDrawable(drawable: Drawable) {
        binding.customLoadingButton.background = drawable
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The inner button handles clicks, so it gets the flag too; setLoading(false) enables it
        // again whatever was set here.
        binding.customLoadingButton.isEnabled = enabled
    }

    /**
     * Loading blanks the inner text but leaves text untouched, so ending it shows the stored label
     * again.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding.customLoadingProgressBar.visibility = View.VISIBLE
            binding.customLoadingButton.isEnabled = false
            binding.customLoadingButton.text = ""
        } else {
            binding.customLoadingProgressBar.visibility = View.GONE
            binding.customLoadingButton.isEnabled = true
            binding.customLoadingButton.text = text
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Registered on both, since the inner button takes clicks over its own area and the
        // container takes the rest.
        binding.customLoadingButton.setOnClickListener(l)
    }

    fun setText(text: CharSequence?) {
        if (isLoadingWithEmptyText()) {
            // NO OP
        } else binding.customLoadingButton.setText(text)
        this.text = text
    }

    fun setTextColor(color: Int) {
        binding.customLoadingButton.setTextColor(color)
        binding.customLoadingProgressBar.indeterminateDrawable.setTint(color)
    }

    fun setTextColor(colors: ColorStateList) {
        binding.customLoadingButton.setTextColor(colors)
        binding.customLoadingProgressBar.indeterminateDrawable.setTintList(colors)
    }

    class SavedState : View.BaseSavedState {
        var text: String? = null

        constructor(superState: Parcelable?) : super(superState)
        /**
         * Reads in the order writeToParcel writes: base state first, then the label.
         */
        constructor(parcel: Parcel) : super(parcel) {
            text = parcel.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
        }

        companion object {
            /**
             * JvmField exposes it as the static CREATOR field that Parcelable requires.
             */
            @JvmField val CREATOR = SavedStateCreator()
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls<SavedState>(size)
            }

        }


    }

}
