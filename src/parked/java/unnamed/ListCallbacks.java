/*
 * Callbacks for a list that receives updated items, supplies a LoaderManager and refreshes.
 */
package unnamed;

import java.util.List;

public interface ListCallbacks {
    void onItemsUpdated(List<Item> items, int position);

    LoaderManager getFilter();

    void refresh();
}
