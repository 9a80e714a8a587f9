/*
 * Reads the value stored under CLASS_FINDER_KEY through p0, returning QQ when it is null.
 */
package unnamed

internal val CLASS_FINDER_KEY: SC1<xz2> = SC1<xz2>("StdlibClassFinder")

fun XC1.getClassFinder(): xz2 = this.p0(CLASS_FINDER_KEY) ?: QQ
