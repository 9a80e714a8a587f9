/*
 * Callbacks that item-touch handling on a RecyclerView uses to draw a moved child under and over
 * the list, and to react when an item is selected or cleared.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUiCallbacks {
    /**
     * Each method suppresses the unknown-nullness lint warning, because its parameters carry no
     * nullness annotations.
     */
    @SuppressLint({"UnknownNullness"})
    void onChildDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int i, boolean isCurrentlyActive);

    @SuppressLint({"UnknownNullness"})
    void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int i, boolean isCurrentlyActive);

    @SuppressLint({"UnknownNullness"})
    void onItemClear(View view);

    @SuppressLint({"UnknownNullness"})
    void onItemSelected(View view);
}
