/*
 * A clickable label with optional start and end images. It is built from the DrawableButton XML
 * styleable at construction and can be changed afterwards through public setters. applyAttributes
 * reads every attribute into locals, applies defaults, then pushes the values through the same
 * setters a caller would use. Disabling only changes isClickable, which the wrapped click listener
 * checks on each tap, so a disabled button keeps its look but ignores taps.
 */
package com.veldevia.dbx.android.ui.custom_view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.StyleRes
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevia.dbx.android.R
import androidx.core.content.ContextCompat as ContextColors
import unnamed.DrawableButtonBinding
import unnamed.setImageOrHide
import unnamed.setTextAppearanceId

class DrawableButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Declared before the init block so it is already inflated when applyAttributes runs.
     */
    val binding: DrawableButtonBinding = DrawableButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init{
        this.initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) = applyAttributes(attrs, context)

    private fun applyAttributes(attrs: AttributeSet?, context: Context) {
        var btnEnabled = true
        var btnTextSize = 0
        // These defaults apply only when there are no attributes. When attrs is present, a missing
        // text style reads as NORMAL instead of BOLD, and a missing colour selector becomes
        // R.color.c4.
        var btnTextStyle = Typeface.BOLD
        var btnBackgroundDrawable: Drawable? = null
        var btnTextColorSelector = 0
        var btnText: String? = null
        var styleResId = 0
        var startDrawable: Drawable? = null
        var endDrawable: Drawable? = null

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableButton, 0, 0)
            try {
                btnEnabled = typedArray.getBoolean(R.styleable.DrawableButton_db_enabled, true)
                btnTextSize = typedArray.getDimensionPixelSize(R.styleable.DrawableButton_db_text_size, 0)
                btnTextStyle = typedArray.getInt(R.styleable.DrawableButton_db_text_style, Typeface.NORMAL)
                btnBackgroundDrawable = typedArray.getDrawable(R.styleable.DrawableButton_db_btn_background)
                btnText = typedArray.getString(R.styleable.DrawableButton_db_text)
                btnTextColorSelector = typedArray.getResourceId(R.styleable.DrawableButton_db_text_color_selector, R.color.c4)
                styleResId = typedArray.getResourceId(R.styleable.DrawableButton_db_text_appearance, R.style.CustomDrawableButtonTextStyle)
                startDrawable = typedArray.getDrawable(R.styleable.DrawableButton_db_start_drawable)
                endDrawable = typedArray.getDrawable(R.styleable.DrawableButton_db_end_drawable)
            } finally {
                typedArray.recycle()
            }
        }

        val backgroundDrawable = btnBackgroundDrawable ?: ContextColors.getDrawable(context, R.drawable.btn_learn_more_bg)

        setButtonEnabled(btnEnabled)
        // The text appearance is applied first so the size, style and colour set after it take
        // precedence over the appearance's values.
        setTextAppearance(styleResId)
        setButtonTextSize(btnTextSize.toFloat())
        setTextStyle(btnTextStyle)
        setButtonBackground(backgroundDrawable)
        setButtonTextColorSelector(btnTextColorSelector)
        setText(btnText)
        setDrawables(startDrawable, endDrawable)
    }

    /**
     * Each slot gets both a drawable and a resource id; the constructor passes drawables only.
     */
    fun setDrawables(start: Drawable? = null, end: Drawable? = null, startResId: Int? = null, endResId: Int? = null) {
        binding.startDrawable.setImageOrHide(start, startResId)
        binding.endDrawable.setImageOrHide(end, endResId)
    }

    fun setButtonBackground(btnBackgroundDrawable: Drawable?) {
        // A null drawable leaves the current background in place; setText and the colour and size
        // setters likewise ignore null.
        btnBackgroundDrawable?.let {
            binding.button.background = btnBackgroundDrawable
        }
    }

    fun setButtonEnabled(btnEnabled: Boolean) {
        isClickable = btnEnabled
    }

    fun setButtonTextColorSelector(btnTextColorSelector: Int?) {
        btnTextColorSelector?.let {
            binding.title.setTextColor(ContextColors.getColorStateList(binding.title.context, btnTextColorSelector))
        }
    }

    fun setButtonTextSize(btnTextSize: Float?) {
        btnTextSize?.let {
            // Zero means no size was given, so the size from the text appearance is kept.
            if (btnTextSize != 0f)
                binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener goes on the inner button and is wrapped so isClickable is read at tap time.
        // A null listener clears it.
        binding.button.setOnClickListener(listener?.let { l -> OnClickListener { v -> if (isClickable) l.onClick(v) } })
    }

    fun setText(btnTxt: String?) {
        btnTxt?.let {
            binding.title.text  = it
        }
    }

    fun setTextAppearance(textAppearance: Int?) {
        // Null or 0 falls back to CustomDrawableButtonTextStyle, which is also what the
        // constructor passes when attrs is null.
        if (textAppearance != null && textAppearance != 0)
            binding.title.setTextAppearanceId(textAppearance)
        else
            binding.title.setTextAppearanceId(R.style.CustomDrawableButtonTextStyle)
    }
    /** Applies a text appearance style to the button's label. */
    fun applyStyle(@StyleRes style: Int) = setTextAppearance(style)

    fun setTextStyle(btnTextStyle: Int?) {
        btnTextStyle?.let {
            // Keeps the current typeface family and applies the style flags, for example
            // Typeface.BOLD.
            binding.title.setTypeface(binding.title.typeface, btnTextStyle)
        }
    }
}
