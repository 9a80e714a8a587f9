/*
 * Feeds the multi-pickup list. Each PassengerItem's type picks one of five row kinds, and bind
 * fills the row and wires its controls to a single ItemActionListener. Waiting rows offer call and
 * board actions, and picked-up rows show text only. Radar rows animate a locating view. Collect
 * rows list parcels with per-parcel and row-level more-info actions, and header rows show either a
 * title or a string resource. Callbacks report the row's adapter position at click time, plus a
 * parcel id for parcel actions. Both the list and the listener are set through plain setters, so
 * the listener must be set before rows are bound.
 */
package com.veldevia.dbx_lib.features.multi_pickup;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PassengerItem;

public class MultiPickupAdapter extends RecyclerView.Adapter<MultiPickupAdapter.ItemViewHolder> {

    public ItemActionListener listener;
    public List<PassengerItem> items = new ArrayList<>();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a waiting row, 2 picked up, 3 radar and 4 collect. Any other value, including
        // 0, falls back to a header row.
        switch (viewType) {
            case 1:
                return WaitingViewHolder.create(parent);
            case 2:
                return PickedUpViewHolder.create(parent);
            case 3:
                return RadarViewHolder.create(parent);
            case 4:
                return CollectViewHolder.create(parent);
            default:
                return HeaderViewHolder.create(parent);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PassengerItem> items) {
        // Keeps the caller's list itself rather than a copy and sends no change notification, so
        // the caller must notify the adapter after setting or changing items.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Read from the item's own type field, which onCreateViewHolder maps to a row kind.
        return items.get(position).type;
    }

    public static abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public abstract void bind(PassengerItem item, ItemActionListener listener);

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Index arguments are adapter positions. The two item methods also pass the parcel id taken
     * from the parcel row's tag.
     */
    public interface ItemActionListener {

        void onCallClick(final int index);

        void onBoardClick(final int index);

        void onMoreInfoClick(final int index);

        void onItemMoreInfoClick(int index, int passengerID);

        void onItemClick(int rideIndex, int passengerID);
    }

    public static class WaitingViewHolder extends ItemViewHolder {

        public final TextView waitingText;
        public final TextView ridersCount;
        public final View callIcon;
        public final View onBoardButton;

        public WaitingViewHolder(View itemView) {
            super(itemView);
            waitingText = itemView.findViewById(R.id.multi_pickup_waiting_text);
            ridersCount = itemView.findViewById(R.id.multi_pickup_waiting_num_of_riders);
            callIcon = itemView.findViewById(R.id.multi_pickup_waiting_call_icon);
            onBoardButton = itemView.findViewById(R.id.multi_pickup_on_board_button);
        }

        public static WaitingViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_pickup_waiting, parent, false);
            return new WaitingViewHolder(view);
        }

        @Override
        public void bind(PassengerItem item, ItemActionListener listener) {
            waitingText.setText(item.title);
            ridersCount.setText(item.subtitle);
            // Listeners are set again on every bind, replacing those from the row's previous item.
            // getAdapterPosition is read at click time, so a row that has moved reports its
            // current position.
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCallClick(getAdapterPosition());
                }
            });

            onBoardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBoardClick(getAdapterPosition());
                }
            });
        }
    }

    public static class PickedUpViewHolder extends ItemViewHolder {

        public final TextView pickedUpText;
        public final TextView pickedUpRiders;

        public PickedUpViewHolder(View itemView) {
            super(itemView);
            pickedUpText = itemView.findViewById(R.id.multi_pickup_picked_up_text);
            pickedUpRiders = itemView.findViewById(R.id.multi_pickup_picked_up_num_of_riders);
        }

        public static ItemViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_pickup_picked_up, parent, false);
            return new PickedUpViewHolder(view);
        }

        @Override
        public void bind(PassengerItem item, ItemActionListener listener) {
            pickedUpText.setText(item.title);
            pickedUpRiders.setText(item.subtitle);
        }
    }

    public static class CollectViewHolder extends ItemViewHolder {

        public final TextView title;
        public final TextView subtitle;
        public final TextView additionalInfo;
        public final LinearLayout itemsContainer;
        public final ColorStateList titleColors;
        public final ColorStateList additionalInfoColors;
        public final View moreInfoButton;

        public CollectViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.multiPickupTitle);
            // The layout's starting colors are captured once, so each bind can restore them on a
            // recycled row.
            titleColors = title.getTextColors();

            moreInfoButton = itemView.findViewById(R.id.multiPickupMoreInfo);

            subtitle = (TextView) itemView.findViewById(R.id.multiPickupSubtitle);

            additionalInfo = (TextView) itemView.findViewById(R.id.multiPickupAdditionalInfo);
            additionalInfoColors = additionalInfo.getTextColors();

            itemsContainer = (LinearLayout) itemView.findViewById(R.id.multiPickupItems);
        }

        public static CollectViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multi_pickup_collect_cell, parent, false);
            return new CollectViewHolder(view);
        }

        @Override
        public void bind(PassengerItem item, ItemActionListener listener) {
            setTextOrHide(title, item.title);
            setTextOrHide(subtitle, item.subtitle);
            setTextOrHide(additionalInfo, item.additionalInfo);

            title.setTextColor(titleColors);
            additionalInfo.setTextColor(additionalInfoColors);

            // Parcel rows from the previous bind are removed before the current item's parcels are
            // added.
            itemsContainer.removeAllViewsInLayout();
            itemsContainer.setTag(item.tag);

            if (item.parcels != null) {
                for (int i = 0; i < item.parcels.size(); i++) {
                    View view = LayoutInflater.from(itemsContainer.getContext())
                            .inflate(R.layout.multi_pickup_collect_item_cell,
                                    itemsContainer,
                                    false);
                    view.setTag(item.parcels.get(i).id);

                    final TextView parcelIdTV = view.findViewById(R.id.parcelDisplayIdentifierTV);
                    final ImageView checkBoxIV = view.findViewById(R.id.checkBoxIV);
                    final ImageView moreInfoButton = view.findViewById(R.id.itemCollectMoreInfo);
                    // The per-parcel more-info button shows only when the item allows it and has
                    // more than one parcel; with a single parcel it stays hidden.
                    moreInfoButton.setVisibility(item.showItemMoreInfo && item.parcels.size() != 1 ? View.VISIBLE : View.GONE);

                    checkBoxIV.setImageResource(item.parcels.get(i).checkBoxResId);
                    parcelIdTV.setText(item.parcels.get(i).displayId);

                    view.setTag(item.parcels.get(i).id);
                    // Only parcels not yet collected respond to taps. The tag holds the parcel id,
                    // which is read back as an int on click.
                    if (item.parcels.get(i).collectedAt == null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick(getAdapterPosition(), (int) v.getTag());
                            }
                        });
                    }

                    moreInfoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id comes from the parcel row's tag rather than the button's.
                            listener.onItemMoreInfoClick(getAdapterPosition(), (int) view.getTag());
                        }
                    });

                    final View separatorLine = view.findViewById(R.id.view_separatorLine);
                    // Only the last parcel has its separator hidden, so lines appear between
                    // parcels but not below the final one.
                    separatorLine.setVisibility(i == item.parcels.size() - 1 ? View.GONE : View.VISIBLE);
                    itemsContainer.addView(view);
                }
            }

            // This is the row-level button field; the loop's local of the same name is out of
            // scope here.
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreInfoClick(CollectViewHolder.this.getAdapterPosition());
                    // The button is disabled for 1000 ms after a click, so repeated taps within
                    // that second do not call onMoreInfoClick again.
                    moreInfoButton.setEnabled(false);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreInfoButton.setEnabled(true);
                        }
                    }, 1000);
                }
            });
        }

        public final void setTextOrHide(TextView tv, String textToSet) {
            // Null or empty text hides the view, and non-empty text makes it visible again, which
            // restores rows that a previous item had hidden.
            if (textToSet == null || textToSet.isEmpty()) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(textToSet);
            }
        }
    }

    public static class HeaderViewHolder extends ItemViewHolder {

        public final TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.multi_pickup_header_text);
        }

        public static ItemViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_pickup_header, parent, false);
            return new HeaderViewHolder(view);
        }

        @Override
        public void bind(PassengerItem item, ItemActionListener listener) {
            // When showTitle is set the header uses the item's title string; otherwise it uses the
            // string resource in resId.
            if (item.showTitle) {
                headerText.setText(item.title);
            } else {
                headerText.setText(item.resId);
            }
        }
    }
}
