/*
 * Extends FlagBase with one eligibility check that implementers answer.
 */
package unnamed

interface FlagHolder : FlagBase {

    fun isEligible(): Boolean

}
