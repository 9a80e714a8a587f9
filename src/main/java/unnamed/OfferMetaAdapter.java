/*
 * Builds each row view in code as a single TextView, so nothing is inflated and the holder keeps
 * only that view. Each bind fills the text and icon from the entry at that position. The list
 * given to the constructor is read on every bind and count, so changes to it only show after a
 * notify call. Setting a text size later triggers a full rebind.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The extra offer details (OfferExtraData) as rows of text, each with its icon at the start; the
 * texts of one entry are joined with " • ".
 */
public class OfferMetaAdapter extends RecyclerView.Adapter<OfferMetaAdapter.ViewHolder> {
    private final List<OfferExtraData> items;
    private float textSizePx;

    public OfferMetaAdapter(List<OfferExtraData> items) {
        this.items = items;
    }

    /** Text size of the rows in pixels; 0 keeps the default size. */
    public void setTextSize(float textSizePx) {
        this.textSizePx = textSizePx;
        // Rebinds every row so rows already on screen pick up the new size too.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER_VERTICAL);
        // The gap between icon and text is 8dp converted to pixels for the display density. At
        // density 2.0, for example, it is 16 px.
        text.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics()));
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OfferExtraData item = items.get(position);
        String[] values = item.getValues();
        // A null text array gives an empty row instead of failing. For {"A", "B"} the row reads "A
        // • B".
        holder.text.setText(values == null ? "" : TextUtils.join(" \u2022 ", values));
        // Set on every bind so a recycled row never keeps the previous entry's icon. A value of 0
        // clears the icon.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        // Only positive sizes are applied. While textSizePx is 0, a recycled row keeps whatever
        // size it already had.
        if (textSizePx > 0) {
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
