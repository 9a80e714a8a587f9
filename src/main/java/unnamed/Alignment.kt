/*
 * Sealed set of three alignments: start, center and end.
 */
package unnamed

sealed class Alignment {
    data object Start : Alignment()
    data object Center : Alignment()
    data object End : Alignment()
}
