/*
 * Mirrors the text of one input field, editText_codeInput, into a row of slot fields, with one
 * character per slot. It tints the slot at the next position with the accent color and the other
 * slots neutral. It then reports EMPTY, PARTIAL or COMPLETE with the current text to one
 * registered listener. The text watcher drives all updates, and editTexts must be assigned in
 * setupViews before any callback or clearFocus uses it.
 */
package com.torvero.delivery.customView

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.veldevia.dbx.android.R
import androidx.core.content.ContextCompat as ColorLookup
import unnamed.activateInput
import unnamed.deactivateInput

class CodeInputField(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Used for XML inflation; passes 0, so no default style attribute applies.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val accentColor = ColorLookup.getColor(context, R.color.delivery_accent_color)
    private val neutralColor = ColorLookup.getColor(context, R.color.delivery_neutral_color)

    /**
     * Holds only EditText children that have a background, in layout order; index i shows
     * character i of the input.
     */
    private lateinit var editTexts: List<EditText>

    /**
     * COMPLETE is reported at four or more characters, PARTIAL for one to three, and EMPTY for
     * none.
     */
    enum class CodeState {
        EMPTY,
        PARTIAL,
        COMPLETE
    }

    init {
        inflate(context, R.layout.delivery_code_input_field, this)
        // Runs after inflate because it looks views up in the inflated layout.
        setupViews()
    }

    // VisibleTransformationMethod returns the text unmasked
    class VisibleTransformationMethod : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence?, view: View?): CharSequence? = source
    }

    private fun setupViews() {
        val container = findViewById<ConstraintLayout>(R.id.layout_codeInputContainer)
        editTexts = container.children
            .filterIsInstance<EditText>()
            .filter { it.background != null }
            .toList()

        // Show the typed text as plain text instead of masking it.
        findViewById<EditText>(R.id.editText_codeInput).transformationMethod = VisibleTransformationMethod()

        // A click retints the slots, so the accent returns after clearFocus made every slot
        // neutral.
        findViewById<EditText>(R.id.editText_codeInput).setOnClickListener { updateTints() }

        findViewById<EditText>(R.id.editText_codeInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty text blanks every slot and reports EMPTY with an empty string.
                if (s.isNullOrEmpty()) {
                    editTexts.forEach { it.setText("") }
                    updateTints()
                    onCodeChangedListener?.onCodeChanged(CodeState.EMPTY, "")
                } else {
                    fillDigits(s)
                    updateTints()
                    // For example, "12" gives PARTIAL and "1234" gives COMPLETE.
                    val state = if (s.length >= 4) CodeState.COMPLETE else CodeState.PARTIAL
                    onCodeChangedListener?.onCodeChanged(state, s.toString())
                }
            }
        })
    }

    fun clearCode() {
        // The watcher reacts to this, so clearing also resets the slots and tints and notifies the
        // listener.
        findViewById<EditText>(R.id.editText_codeInput).setText("")
    }

    private fun fillDigits(s: Editable) {
        // Slots past the text length are blanked, so a deleted character clears its slot.
        editTexts.forEachIndexed { i, editText ->
            editText.setText(if (i < s.length) s[i].toString() else "")
        }
    }

    /**
     * Updates tint colors: accent for the next empty slot, neutral for all others.
     */
    private fun updateTints() {
        // With text "12", slot 2 gets the accent; once the length reaches the slot count, no slot
        // is accented.
        val focusedIndex = findViewById<EditText>(R.id.editText_codeInput).length() // index of the next slot to fill
        editTexts.forEachIndexed { i, editText ->
            editText.backgroundTintList = ColorStateList.valueOf(if (i == focusedIndex) accentColor else neutralColor)
        }
    }

    override fun clearFocus() {
        super.clearFocus()
        editTexts.forEach {
            it.backgroundTintList = ColorStateList.valueOf(neutralColor)
        }
    }

    /**
     * Read from the input field, not from the slots.
     */
    val code: String
        get() = findViewById<EditText>(R.id.editText_codeInput).text.toString()

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    private var onCodeChangedListener: OnCodeChangedListener? = null

    fun setOnCodeChangedListener(listener: OnCodeChangedListener) {
        onCodeChangedListener = listener
    }

    interface OnCodeChangedListener {
        fun onCodeChanged(state: CodeState, code: String)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The child is set explicitly because enabling a ViewGroup does not enable its children.
        findViewById<EditText>(R.id.editText_codeInput).isEnabled = enabled
        if (enabled) {
            findViewById<EditText>(R.id.editText_codeInput).activateInput()
        } else {
            findViewById<EditText>(R.id.editText_codeInput).deactivateInput()
        }
    }
}
