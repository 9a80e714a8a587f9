/*
 * Holds a left offset, a width and a height as plain integers.
 */
package unnamed

class Frame(val left: Int, val width: Int, val height: Int)
