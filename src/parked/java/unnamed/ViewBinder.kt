/*
 * Contract for binding inside a BindScope, with an optional reset hook that does nothing by
 * default.
 */
package unnamed

interface ViewBinder : NodeProvider {
    
    fun BindScope.bind()

    fun onReset() {}
}
