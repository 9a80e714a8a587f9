/*
 * A Measurable that also measures itself against constraints passed as a single Long.
 */
package unnamed

interface Measurer : Measurable {
    fun measure(constraints: Long): androidx.compose.ui.layout.m
}
