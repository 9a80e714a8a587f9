/*
 * Defines an inherited visibility that falls back to Visible and displays as protected with a
 * protected-static marker.
 */
package unnamed

object ProtectedStaticVisibility : Visibility("protected_static", isInherited = true) {
    override val fallbackVisibility: Visibility
        get() = Visibilities.Visible

    override val internalDisplayName: String
        get() = "protected/*protected static*/"
}
