/*
 * Shows a list of strings as single-choice rows, each with a radio button. Only the row at
 * selectedPosition is checked. A tap on another row tells the listener its index, moves the
 * selection there and rebinds all rows. The listener is held only weakly, so the caller must keep
 * it alive.
 */
package com.veldevia.dbx_lib.features.autoaccept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AutoAcceptChoiceAdapter extends RecyclerView.Adapter<AutoAcceptChoiceAdapter.ChoiceViewHolder> {
    public ArrayList<String> items;
    /**
     * Weak, so the adapter never keeps the listener alive; once the listener is collected, taps
     * still move the selection but nobody is notified.
     */
    public WeakReference<ItemSelectListener> listenerRef;
    /**
     * Index of the checked row; a value outside 0..size-1 leaves every row unchecked.
     */
    public int selectedPosition;

    public AutoAcceptChoiceAdapter(ArrayList<String> items, ItemSelectListener listener, int initialSelection) {
        this.items = items;
        this.listenerRef = new WeakReference<>(listener);
        this.selectedPosition = initialSelection;
    }

    @NotNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        return new ChoiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_auto_accept_distance_setting, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NotNull ChoiceViewHolder choiceViewHolder, int i) {
        choiceViewHolder.titleView.setText(items.get(i));
        // Set on every bind, since recycled holders keep the checked state of the row they showed
        // before.
        choiceViewHolder.radioButton.setChecked(selectedPosition == i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public RadioButton radioButton;

        public ChoiceViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_autoaccept_distance_item);
            radioButton = itemView.findViewById(R.id.autoaccept_distance_choice_select);

            // Taps on the radio button and on the row go to the same handler.
            radioButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();

            // A tap on the row that is already selected does nothing and does not notify the
            // listener.
            if (selectedPosition == position) return;

            ItemSelectListener listener = dereference(listenerRef);
            if (listener != null) {
                listener.onItemSelected(position);
            }
            selectedPosition = position;
            // Rebinds every row so the old row unchecks, e.g. moving from 1 to 3 clears row 1 and
            // checks row 3.
            notifyItemRangeChanged(0, items.size());
        }
    }

    /**
     * Returns null when the reference is null or already cleared.
     */
    public <T> T dereference(WeakReference<T> ref) {
        T item = null;

        if (ref == null || ref.get() == null)
            return item;

        item = ref.get();
        return item;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
