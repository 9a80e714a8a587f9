/*
 * Holds one non-null value assigned later; reading it first throws.
 */
package unnamed

class ValueHolder2<T : Any> {

    lateinit var value: T
}
