/*
 * A button that swaps between its label and an indeterminate progress spinner, with a separate
 * background for each state. The constructor first sets default drawables and a colour selector,
 * then overrides them from the LoadingButton XML attributes and applies them. btnTxt,
 * btnBackgroundDrawable and btnProcessBackgroundDrawable hold the state that showProgress and
 * hideProgress switch between. The enabled state and the click listener go to the inner button,
 * not to this layout.
 */
package com.veldevia.dbx.android.ui.custom_view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.veldevia.dbx.android.R
import androidx.core.content.ContextCompat as ContextColors
import unnamed.LoadingButtonBinding

class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * hideProgress reads this at call time, so assigning it changes the next restore.
     */
    var btnBackgroundDrawable: Drawable? = null
    var btnTxt: String = ""
    var btnTextColorSelector: Int = 0
    var btnProcessBackgroundDrawable: Drawable? = null
    val binding: LoadingButtonBinding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init{
        this.initialize(context, attrs)
    }

    private fun setAttributesDefaultValues(context: Context) {
        // Without XML attributes these stay in effect, so both backgrounds are
        // selector_login_background_button.
        btnProcessBackgroundDrawable = ContextColors.getDrawable(context, R.drawable.selector_login_background_button )
        btnBackgroundDrawable = ContextColors.getDrawable(context, R.drawable.selector_login_background_button)
        btnTextColorSelector = R.color.selector_btn_invite_button_text
    }
    fun hideProgress() {
        binding.customLoadingProgressBar.visibility = View.INVISIBLE
        binding.customLoadingButton.text = btnTxt
        setButtonBackground(btnBackgroundDrawable)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        this.setAttributesDefaultValues(context)
        this.applyAttributes(attrs, context)
    }

    private fun applyAttributes(attrs: AttributeSet?, context: Context) {
        var btnEnabled = true
        var btnTextSize = 0
        var btnTextStyle = Typeface.BOLD
        var progressColor = -1

        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, 0, 0)
            try {
                btnEnabled = a.getBoolean(R.styleable.LoadingButton_lb_enabled, true)
                btnTextSize = a.getDimensionPixelSize(R.styleable.LoadingButton_lb_text_size, 0)
                btnTextStyle = a.getInt(R.styleable.LoadingButton_lb_text_style, Typeface.NORMAL)
                // getDrawable returns null for a missing attribute and so replaces the default.
                // The fallback below then gives the normal background selector_btn_invite instead.
                btnProcessBackgroundDrawable = a.getDrawable(R.styleable.LoadingButton_lb_process_background)
                btnBackgroundDrawable = a.getDrawable(R.styleable.LoadingButton_lb_btn_background)
                // The default set earlier is passed as the fallback, so it survives a missing
                // attribute.
                btnTextColorSelector = a.getResourceId(
                    R.styleable.LoadingButton_lb_text_color_selector,
                    btnTextColorSelector
                )
                btnTxt = a.getString(R.styleable.LoadingButton_lb_text) ?: ""
                // -1 marks an absent colour; a value that is not negative is treated as a given
                // colour resource id.
                progressColor = a.getResourceId(R.styleable.LoadingButton_lb_progress_color, -1)
            } finally {
                a.recycle()
            }
        }

        btnBackgroundDrawable ?: run { btnBackgroundDrawable = ContextColors.getDrawable(context, R.drawable.selector_btn_invite) }
        btnProcessBackgroundDrawable ?: run { btnProcessBackgroundDrawable = ContextColors.getDrawable(context, R.drawable.selector_login_background_button) }

        if (progressColor >= 0)
            setProgressBarColor(progressColor)
        setButtonEnabled(btnEnabled)
        // Zero or no size leaves the button's own text size untouched.
        if (btnTextSize > 0) setButtonTextSize(btnTextSize.toFloat())
        setTextStyle(btnTextStyle)
        setButtonBackground(btnBackgroundDrawable)
        setButtonTextColorSelector(btnTextColorSelector)
        setButtonText(btnTxt)
    }
    fun showProgress() {
        binding.customLoadingProgressBar.visibility = View.VISIBLE
        // The label is cleared while the spinner shows; btnTxt keeps it for hideProgress.
        binding.customLoadingButton.text = ""
        setButtonBackground(btnProcessBackgroundDrawable)
    }
    private fun setButtonBackground(drawable: Drawable?) {
        drawable?.let {
            binding.customLoadingButton.background = drawable
        }
    }
    fun setButtonEnabled(enabled: Boolean) {
        // The click listener sits on this inner button, so disabling it also stops clicks.
        binding.customLoadingButton.isEnabled = enabled
    }
    fun setButtonText(s: String?) {
        s?.let {
            // Stored so hideProgress restores the latest text. Calling this while progress shows
            // puts the text back at once.
            btnTxt = s
            binding.customLoadingButton.text = s
        }
    }
    private fun setButtonTextColorSelector(textColorSelector: Int) {
        binding.customLoadingButton.setTextColor(ContextColors.getColorStateList(binding.customLoadingButton.context, textColorSelector))
    }
    private fun setButtonTextSize(textSize: Float) {
        binding.customLoadingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.customLoadingButton.setOnClickListener(listener)
    }

    fun setProgressBarColor(color: Int) {
        binding.customLoadingProgressBar.isIndeterminate = true
        // MULTIPLY scales the spinner's pixels by the given colour, which is read from a colour
        // resource id.
        binding.customLoadingProgressBar.indeterminateDrawable.setColorFilter(ContextColors.getColor(context, color), PorterDuff.Mode.MULTIPLY)
    }
    private fun setTextStyle(style: Int) {
        binding.customLoadingButton.setTypeface(binding.customLoadingButton.typeface, style)
    }
}
