/*
 * Creates one ObservableStore per holder and exposes it as a val that cannot be reassigned.
 */
package unnamed

class StoreHolder {
    val store = ObservableStore()
}
