/*
 * Adapts a flat list of PromotionsListItem to a RecyclerView, using each item's layout resource id
 * as its view type. onCreateViewHolder inflates that layout and picks the holder class from it.
 * The past-promotions row reports clicks back through the adapter to the PastLinkListener.
 */
package com.veldevia.dbx_lib.features.promotions.main_screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;

import java.util.List;

import unnamed.PromotionsViewHolder;
import unnamed.PastPromotionsViewHolder;
import unnamed.PromotionsSectionViewHolder;
import unnamed.PromotionInfoViewHolder;
import unnamed.PromotionsListItem;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsViewHolder> implements PastPromotionsViewHolder.ClickListener {

    public PastLinkListener listener;
    public List<PromotionsListItem> items;

    public interface PastLinkListener {
        void onPastLinkClick();
    }

    public PromotionsAdapter(PastLinkListener listener, List<PromotionsListItem> promotionsList) {
        this.listener = listener;
        items = promotionsList;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource id itself, so onCreateViewHolder can inflate
        // viewType directly; a separator item built with R.layout.item_promotions_sep gets exactly
        // that layout.
        return items.get(position).getLayout();
    }

    @Override
    public void onBindViewHolder(PromotionsViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public PromotionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PromotionsViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // Known layouts get specialised holders; any other layout, such as the separators, falls
        // back to the plain PromotionsViewHolder.
        if (viewType == R.layout.item_promotions) {
            holder = new PromotionInfoViewHolder(view);
        } else if (viewType == R.layout.item_promotions_past) {
            // The adapter is passed as the holder's ClickListener, so a tap on the past row ends
            // up in onPastLinkClick below.
            holder = new PastPromotionsViewHolder(view, this);
        } else if (viewType == R.layout.item_promotions_section_title) {
            holder = new PromotionsSectionViewHolder(view);
        } else {
            holder = new PromotionsViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onPastLinkClick() {
        // Forwards to the screen's listener, which in PromotionsActivity asks the presenter to
        // open past promotions.
        listener.onPastLinkClick();
    }
}
