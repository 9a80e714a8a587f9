/*
 * Declares seven contravariant inputs and a result R over Callable2, adding no members.
 */
package unnamed

interface OctaryFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, R> : Callable2<R>
