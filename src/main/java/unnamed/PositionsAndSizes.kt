/*
 * Pairs a positions IntArray with a sizes IntArray; nothing checks that their lengths match.
 */
package unnamed

class PositionsAndSizes(val positions: IntArray, val sizes: IntArray)
