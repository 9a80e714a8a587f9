package com.veldevia.dbx_lib.features.pay_with_gett

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Digits-only field for a connect code of [digitCount] digits. Typing the last digit hands the
 * whole code to [onEnterLastDigit].
 */
class CodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var digitCount: Int = 4
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    var onEnterLastDigit: (String) -> Unit = {}

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(digitCount))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == digitCount) {
                    onEnterLastDigit(s.toString())
                }
            }
        })
    }

    /** Empties the field. */
    fun clear() {
        text?.clear()
    }

    /** Empties the field and puts the cursor back into it, ready for a new code. */
    fun reset() {
        clear()
        requestFocus()
    }
}
