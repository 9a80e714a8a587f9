/*
 * Keys a class loader weakly: equality compares the referenced loaders by identity, and the hash
 * is fixed at construction from the loader's identity hash, so it stays stable after the loader is
 * collected.
 */
package unnamed

import java.lang.ref.WeakReference

class WeakClassLoaderKey constructor(classLoader: ClassLoader) {
    val loaderRef: WeakReference<ClassLoader>
    val identityHash: Int
    /**
     * Holds a strong reference to the loader until setClassLoader(null) is called, so while this
     * key is reachable the weak reference cannot clear before then.
     */
    private var classLoader: ClassLoader? = null

    init {
        loaderRef = WeakReference(classLoader)
        identityHash = System.identityHashCode(classLoader)
        this.classLoader = classLoader
    }

    fun setClassLoader(c: ClassLoader?) {
        this.classLoader = c
    }

    public override fun equals(other: Any?): Boolean {
        return other is WeakClassLoaderKey && (this.loaderRef.get() === other.loaderRef.get())
    }

    public override fun hashCode(): Int {
        return this@WeakClassLoaderKey.identityHash
    }

    public override fun toString(): String {
        val result: String
        val loader: ClassLoader? = this.loaderRef.get()
        if (loader != null) {
            val text = loader.toString()
            if (text != null) {
                result = text
                return result
            }
        }

        result = "<null>"
        return result
    }
}
