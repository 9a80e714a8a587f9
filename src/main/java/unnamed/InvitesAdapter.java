/*
 * Backs a RecyclerView of referral invites: a summary header row for each InvitesSummary, a detail
 * row for each InviteInfo, and a loading row with a tinted spinner. Row type comes from the
 * position and the item's runtime class. The layout id itself serves as the view type, so
 * onCreateViewHolder inflates it directly and picks the matching holder. setItems swaps in a
 * copied list and the showLoadingRow flag together on the main thread. Currency, date format,
 * decimals, labels and spinner color are fixed at construction and read by the holders during
 * bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.InviteInfo;
import com.veldevia.dbx_lib.model.InvitesSummary;

import java.util.ArrayList;
import java.util.List;

public class InvitesAdapter extends RecyclerView.Adapter<InvitesAdapter.BaseViewHolder> {
    /**
     * This mixes InvitesSummary and InviteInfo objects. setItems replaces the whole reference
     * rather than editing it, and each holder casts an element by the type its layout expects.
     */
    public List<Object> items;
    public Context context;
    public String currency;
    public int rewardDecimals;
    public String dateFormat;
    public String pendingText;
    public String ftrRideText;
    public String noRideText;
    public String invitationText;
    public String pwgInvitationText;
    public int progressColor;
    /**
     * This starts true, so until setItems runs with noAppend set, the last position is drawn as
     * the loading row.
     */
    public boolean showLoadingRow = true;

    public InvitesAdapter(Context context, String dateFormat, String currency, int rewardDecimals, String pendingText, String ftrRideText, String noRideText, String invitationText, String pwgInvitationText, int progressColor) {
        this.context = context;
        this.items = new ArrayList<>();
        this.currency = currency;
        this.dateFormat = dateFormat;
        this.rewardDecimals = rewardDecimals;
        this.pendingText = pendingText;
        this.noRideText = noRideText;
        this.ftrRideText = ftrRideText;
        this.invitationText = invitationText;
        this.pwgInvitationText = pwgInvitationText;
        this.progressColor = progressColor;
    }

    @Override
    public int getItemCount() {
        // No extra row is counted for loading. With showLoadingRow true and 5 items, positions 0
        // to 3 use their own layouts, and position 4 is drawn as the loading row while still bound
        // with items.get(4).
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the loading indicator while more items may follow
        if (position == getItemCount() - 1 && showLoadingRow)
            return R.layout.item_loading_row;
        // Any element that is not an InvitesSummary gets the detail layout and is later cast to
        // InviteInfo in bind.
        return items.get(position) instanceof InvitesSummary ? R.layout.item_sta_header : R.layout.item_sta_info;
    }

    /**
     * Posts the refresh to the main looper, so it can be called from any thread. The refresh runs
     * later, not before this method returns.
     */
    public final void notifyChangedOnMainThread() {
        // A new Handler on the context's main looper is made per call, so several calls queue
        // several full refreshes.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(InvitesAdapter.BaseViewHolder holder, int position) {
        // This passes the raw element; the layout chosen for it in getItemViewType decides which
        // holder's cast it meets.
        holder.bind(items.get(position));
    }

    @Override
    public InvitesAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType. attachToRoot is false because
        // RecyclerView adds the view itself, while parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        InvitesAdapter.BaseViewHolder holder = null;
        if (viewType == R.layout.item_sta_header)
            holder = new InvitesSummaryViewHolder(itemView);
        else if (viewType == R.layout.item_sta_info)
            holder = new InviteInfoViewHolder(itemView);
        else if (viewType == R.layout.item_loading_row)
            holder = new LoadingViewHolder(itemView);

        return holder;
    }

    public class InvitesSummaryViewHolder extends InvitesAdapter.BaseViewHolder {
        public TextView totalView;
        public TextView joinedNumView;
        public TextView pendingNumView;

        public InvitesSummaryViewHolder(View itemView) {
            super(itemView);
            totalView = (TextView) itemView.findViewById(R.id.tv_sta_total);
            joinedNumView = (TextView) itemView.findViewById(R.id.tv_sta_joined_num);
            pendingNumView = (TextView) itemView.findViewById(R.id.tv_sta_pending_num);
        }

        @Override
        public void bind(Object object) {
            super.bind(object);
            InvitesSummary summary = (InvitesSummary) object;
            // The header shows the reward total with the adapter-wide currency and decimals, and
            // shows the activated and waiting counts as plain integers.
            totalView.setText(OrderTextFormatter.formatHalfSizedPrice(currency, summary.getRewardSum(), rewardDecimals));
            joinedNumView.setText(String.valueOf(summary.getActivatedCount()));
            pendingNumView.setText(String.valueOf(summary.getWaitingCount()));
        }
    }

    public class InviteInfoViewHolder extends InvitesAdapter.BaseViewHolder {
        public TextView nameView;
        public TextView invitationDateView;
        public TextView invitationView;
        public TextView firstDateView;
        public TextView firstRideView;
        public TextView sumView;
        public TextView pendingView;
        public ImageView statusIconView;
        public View bottomSeparatorView;

        public InviteInfoViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_sta_name);
            invitationDateView = (TextView) itemView.findViewById(R.id.tv_sta_inv_date);
            invitationView = (TextView) itemView.findViewById(R.id.tv_sta_invitation);
            firstDateView = (TextView) itemView.findViewById(R.id.tv_sta_first_date);
            firstRideView = (TextView) itemView.findViewById(R.id.tv_sta_first_ride);
            sumView = (TextView) itemView.findViewById(R.id.tv_sta_sum);
            pendingView = (TextView) itemView.findViewById(R.id.tv_sta_pending);
            statusIconView = (ImageView) itemView.findViewById(R.id.iv_sta);
            bottomSeparatorView = itemView.findViewById(R.id.v_bottom_sep_long);
        }

        @Override
        public void bind(Object object) {
            InviteInfo info = (InviteInfo) object;
            nameView.setText(info.getUserPresentablePhone());
            // Holders are reused, so each branch sets both invitation views; PWG invites blank the
            // date rather than leave a previous row's date behind.
            switch(info.getInvitationType()) {
                case PWG:
                    invitationView.setText(pwgInvitationText);
                    invitationDateView.setText("");
                    break;
                default:
                    invitationView.setText(invitationText);
                    invitationDateView.setText(DateTextFormatter.formatDate(dateFormat, info.getInvitationDate()));
            }
            // Only the FTR reward type gets ftrRideText; every other type shows noRideText.
            switch (info.getDriverRewardType()) {
                case FTR:
                    firstRideView.setText(ftrRideText);
                    break;
                default:
                    firstRideView.setText(noRideText);
            }

            // A null reward date marks the invite as pending: the sum is hidden, the pending label
            // and icon are shown, and the first-ride date field also reads pendingText. Otherwise
            // the reward date and the formatted reward are shown. Both branches set the visibility
            // of both views because a reused holder may come from the other state.
            if (info.getRewardDate() == null) {
                pendingView.setVisibility(View.VISIBLE);
                sumView.setVisibility(View.GONE);
                statusIconView.setImageResource(R.drawable.ic_contact_pending_copy);
                pendingView.setText(pendingText);
                firstDateView.setText(pendingText);
            } else {
                pendingView.setVisibility(View.GONE);
                sumView.setVisibility(View.VISIBLE);
                statusIconView.setImageResource(R.drawable.ic_contact_ok_copy_4);
                firstDateView.setText(DateTextFormatter.formatDate(dateFormat, info.getRewardDate()));
                sumView.setText(OrderTextFormatter.formatHalfSizedPrice(currency, info.getDriverReward(), rewardDecimals));
            }
            // Only the row at the last adapter position shows the long separator; with 3 items,
            // the row at position 2 does. While showLoadingRow is true, that position is the
            // loading row, so no detail row shows it.
            if (getItemCount() - 1 == getAdapterPosition()) {
                bottomSeparatorView.setVisibility(View.VISIBLE);
            } else {
                bottomSeparatorView.setVisibility(View.GONE);
            }
        }
    }

    public class LoadingViewHolder extends InvitesAdapter.BaseViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_item);
        }

        @Override
        public void bind(Object object) {
            super.bind(object);
            // This is applied on every bind; SRC_ATOP recolors the spinner's drawn pixels with
            // progressColor while keeping its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(progressColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * noAppend true means no more rows will follow, so the loading row is hidden. The list is
     * copied, so later changes to the caller's list do not reach the adapter. Off the main thread
     * the rows are swapped and refreshed together in a post to the main looper.
     */
    public void setItems(ArrayList<Object> items, final boolean noAppend) {
        final List<Object> copy = new ArrayList<>(items);
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                // The flag and the list change inside one runnable, so getItemViewType never sees
                // the new flag paired with the old rows.
                showLoadingRow = !noAppend;
                // This empties the adapter's previous private copy before the reference moves to
                // the new copy.
                InvitesAdapter.this.items.clear();
                InvitesAdapter.this.items = copy;
                notifyDataSetChanged();
            }
        };
        // On the main thread the swap and the notify run at once, before setItems returns.
        if (Looper.myLooper() == context.getMainLooper())
            apply.run();
        else
            new Handler(context.getMainLooper()).post(apply);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The default does nothing; the summary and loading holders call it before their own work.
         */
        public void bind(Object object) {}
    }
}
