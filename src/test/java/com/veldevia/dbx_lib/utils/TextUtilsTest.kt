/*
 * Tests the parsing of the *{...}* segment markers in strings, and the translation of NativeText
 * values when there is no context.
 */
package com.veldevia.dbx_lib.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TextUtilsTest {

    @Test
    fun segmentTakesFirstOptionAndKeepsBoth() {
        // For "Pay*{now||later}*", the shown text expects "Pay now": the text before the segment,
        // a space, then the first option. The options are split on "||".
        assertTrue("Pay*{now||later}*".hasMarkers())
        val parsed = "Pay*{now||later}*".parseSegment()
        assertEquals("Pay now", parsed.text)
        assertEquals("now", parsed.firstPart)
        assertEquals("later", parsed.lastPart)
        // Without "||" both options are the whole segment.
        val single = "Go*{home}*".parseSegment()
        assertEquals("Go home", single.text)
        assertEquals("home", single.lastPart)
        assertFalse("plain".hasMarkers())
    }

    @Test
    fun translateWithoutContext() {
        // Without a context, a resource ID gives an empty string. A null receiver also gives an
        // empty string, because translate is callable on a nullable NativeText.
        assertEquals("a", NativeText.Simple("a").translate())
        assertEquals("", NativeText.Resource(1).translate())
        assertEquals("", (null as NativeText?).translate())
    }
}
