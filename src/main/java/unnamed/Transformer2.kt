/*
 * Declares one abstract step that maps a Transformable to a Transformable.
 */
package unnamed

abstract class Transformer2 {
    abstract fun transform(value: Transformable): Transformable
}
