/*
 * Adapts DataStore.fetch to ActionCallback and returns what fetch yields for the wrapped store.
 */
package unnamed;

public class SupplierAdapter implements ActionCallback {
    public final DataStore store;

    public SupplierAdapter(DataStore store) {
        this.store = store;
    }

    @Override
    public Object invoke() {
        return DataStore.fetch(this.store);
    }
}
