/*
 * Collects text attributes in mutable properties so they can be set one at a time, then passes
 * them all to androidx.compose.ui.text.n. Colors and sizes default to Unspecified and every other
 * attribute defaults to null.
 */
package unnamed

class MutableTextStyle(
    var color: Color = Color.Unspecified,
    var fontSize: TextUnit = TextUnit.Unspecified,
    var fontWeight: androidx.compose.ui.text.font.p? = null,
    var fontStyle: androidx.compose.ui.text.font.m? = null,
    var fontSynthesis: androidx.compose.ui.text.font.n? = null,
    var fontFamily: androidx.compose.ui.text.font.f? = null,
    var fontFeatureSettings: String? = null,
    var letterSpacing: TextUnit = TextUnit.Unspecified,
    var baselineShift: BaselineShift? = null,
    var textGeometricTransform: TextGeometricTransform? = null,
    var localeList: LocaleList? = null,
    var background: Color = Color.Unspecified,
    var textDecoration: TextDecorationValue? = null,
    var shadow: Shadow? = null
) {
    /**
     * Arguments are positional, so their order must match the callee's parameters. Values are read
     * at call time, so reassigning a property afterwards does not change a result already built.
     */
    fun toSpanStyle() = androidx.compose.ui.text.n(
        color,
        fontSize,
        fontWeight,
        fontStyle,
        fontSynthesis,
        fontFamily,
        fontFeatureSettings,
        letterSpacing,
        baselineShift,
        textGeometricTransform,
        localeList,
        background,
        textDecoration,
        shadow
    )
}
