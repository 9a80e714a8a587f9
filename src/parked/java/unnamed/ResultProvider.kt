/*
 * Declares one suspending operation that returns a Size.
 */
package unnamed

interface ResultProvider {

    suspend fun awaitResult(): Size

}
