/*
 * Declares two top-level PointerIcon values, each built from a fixed integer code.
 */
package unnamed

val ALERT_TYPE_1008 = PointerIcon(1008)
val ALERT_TYPE_1022 = PointerIcon(1022)
