/*
 * Extends Toggleable with a readable boolean value property.
 */
package unnamed

interface Toggleable2 : Toggleable {
  val value: Boolean
}
