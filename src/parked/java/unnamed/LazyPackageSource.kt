/*
 * Source element for a package fragment that never has a source file; toString lists the keys of
 * its class map.
 */
package unnamed

class LazyPackageSource(
    val packageFragment: PackageFragment
) : SourceElement {

    override val source: SourceFile
        get() {
            val noSourceFile = SourceFile.NO_SOURCE_FILE
            return noSourceFile
        }

    override fun toString(): String {
        return "$packageFragment: ${packageFragment.classMap().keys}"
    }
}
