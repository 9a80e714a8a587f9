/*
 * Checks under Robolectric, with a plain Application, how the code input field turns its hidden
 * input into a state and per-digit slots, and how a bucket duration string is parsed and printed.
 * Each callback the field fires is recorded, and the test checks only the latest one after each
 * step.
 */
package com.torvero.delivery.customView

import android.app.Application
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolBucketDurationComponents
import com.veldevia.dbx.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The courier code field's states and slots, and the bucket duration text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourierViewsTest {

    @Test
    fun codeFieldReportsEmptyPartialAndComplete() {
        val field = CodeInputField(ApplicationProvider.getApplicationContext(), null)
        // Every state and code pair the field reports is kept, but only the last is asserted, so a
        // setText that fires the listener more than once still passes.
        val reported = mutableListOf<Pair<CodeInputField.CodeState, String>>()
        field.setOnCodeChangedListener(object : CodeInputField.OnCodeChangedListener {
            override fun onCodeChanged(state: CodeInputField.CodeState, code: String) {
                reported += state to code
            }
        })
        val input = field.findViewById<EditText>(R.id.editText_codeInput)

        // With "12" typed, the state is PARTIAL and the digits are spread one per slot: slot 2
        // shows "2" and slot 3 stays empty.
        input.setText("12")
        assertEquals(CodeInputField.CodeState.PARTIAL to "12", reported.last())
        assertEquals("2", field.findViewById<EditText>(R.id.editText_codeDigit2).text.toString())
        assertEquals("", field.findViewById<EditText>(R.id.editText_codeDigit3).text.toString())

        input.setText("1234")
        assertEquals(CodeInputField.CodeState.COMPLETE to "1234", reported.last())

        // clearCode must report EMPTY with an empty code through the same listener and blank the
        // slots.
        field.clearCode()
        assertEquals(CodeInputField.CodeState.EMPTY to "", reported.last())
        assertEquals("", field.findViewById<EditText>(R.id.editText_codeDigit1).text.toString())
    }

    @Test
    fun bucketDurationDropsZeroParts() {
        // "1h30m0s" gives hour 1 and minute 30; toString writes each nonzero part with a trailing
        // space, so the zero seconds are dropped and an all-zero duration prints as empty text.
        val duration = SupplyPoolBucketDurationComponents("1h30m0s")
        assertEquals(1, duration.hour)
        assertEquals(30, duration.minute)
        assertEquals("1h 30m ", duration.toString())
        assertEquals("", SupplyPoolBucketDurationComponents("0h0m0s").toString())
    }
}
