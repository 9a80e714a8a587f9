/*
 * Shows a list of WeeklySummaryItem rows in a RecyclerView and reports taps through
 * OnItemClickListener with the row's adapter position. The constructor copies the rows and stores
 * widths, the loading flag, the animation flag and the learn-more texts. The inner holders read
 * these fields directly because they are non-static inner classes. Each holder's bind first runs
 * the base bind, which disables rows without a breakdown, then fills its own views. Day rows show
 * a shimmer while loading; otherwise they show the amount and a bar whose width comes from the row
 * ratio, animated at most once per item.
 */
package com.veldevia.dbx_lib.features.driver_earnings.weekly_summary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.DBXShimmerLayout;
import com.veldevia.dbx.android.ui.custom_view.DividerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeeklySummaryItem;
import unnamed.EarningsDayItem;
import unnamed.EarningsGroupItem;

/**
 * The view type is the item's layout resource id, which is also inflated directly. Every
 * WeeklySummaryItem layout must therefore be a real layout. Types not listed in onCreateViewHolder get a
 * plain BaseViewHolder.
 */
public class WeeklySummaryAdapter extends RecyclerView.Adapter<WeeklySummaryAdapter.BaseViewHolder> {

    /**
     * A copy of the caller's list made in the constructor, so later changes to the original list
     * do not reach the adapter.
     */
    public List<WeeklySummaryItem> items;
    public WeeklySummaryAdapter.OnItemClickListener listener;
    /**
     * barWidth is the full bar length for ratio 1, and barPadding is added on top of any non-zero
     * ratio in computeBarWidth.
     */
    public int barWidth = 0;
    public int amountWidth = 0;
    public int barPadding = 0;
    /**
     * While true, day rows show the shimmer and leave the amount and bar untouched.
     */
    public boolean isLoading;
    /**
     * Bars animate only when both this flag and the item's animated flag are set.
     */
    public boolean shouldAnimate = true;
    public String learnMoreTitle;
    public String learnMoreButton;

    public WeeklySummaryAdapter(WeeklySummaryAdapter.OnItemClickListener listener, List<WeeklySummaryItem> items,
                                int amountWidth, int barWidth, int barPadding, boolean isLoading, boolean shouldAnimate, String learnMoreTitle, String learnMoreButton) {
        // The copy decouples the adapter from the caller's list.
        this.items = new ArrayList<>(items);
        this.listener = listener;
        this.amountWidth = amountWidth;
        this.barWidth = barWidth;
        this.barPadding = barPadding;
        this.isLoading = isLoading;
        this.shouldAnimate = shouldAnimate;
        this.learnMoreButton = learnMoreButton;
        this.learnMoreTitle = learnMoreTitle;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @Override
    public void onBindViewHolder(WeeklySummaryAdapter.BaseViewHolder holder, int position) {
        WeeklySummaryItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WeeklySummaryAdapter.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(type, viewGroup, false);

        if (type == R.layout.item_earnings_group_title_wrapper) {
            return new WeeklySummaryAdapter.GroupTitleViewHolder(view);
        } else if (type == R.layout.item_earnings_group_total_wrapper) {
            return new WeeklySummaryAdapter.GroupTotalViewHolder(view);
        } else if (type == R.layout.item_earnings_day_total_wrapper) {
            return new WeeklySummaryAdapter.DayTotalViewHolder(view);
        } else if (type == R.layout.item_earnings_learn_more) {
            return new WeeklySummaryAdapter.LearnMoreViewHolder(view);
        } else if (type == R.layout.item_earnings_payout_balance) {
            return new WeeklySummaryAdapter.PayoutBalanceViewHolder(view);
        } else if (type == R.layout.item_earnings_payout_balance_white_divider_top ||
                type == R.layout.item_earnings_payout_balance_white_divider_bottom) {
            return new WeeklySummaryAdapter.DividerViewHolder(view);
        } else {
            return new WeeklySummaryAdapter.BaseViewHolder(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View v) {
            super(v);
        }

        /**
         * Rows without a breakdown lose the item-level click listener and are disabled. Rows with
         * one are enabled, and any listener set by a subclass stays.
         */
        public void bind(WeeklySummaryItem item) {
            if (!item.isHasBreakdown()) {
                this.itemView.setOnClickListener(null);
            }
            this.itemView.setEnabled(item.isHasBreakdown());
        }
    }

    public class DayTotalViewHolder extends WeeklySummaryAdapter.BaseViewHolder {

        public View dayParent;
        public TextView dayTitle, dayAmount;
        public View barView;
        public DividerView dayDivider;
        public DBXShimmerLayout amountShimmer;
        private ValueAnimator barAnimator;

        public DayTotalViewHolder(View v) {
            super(v);
            dayParent = v.findViewById(R.id.item_day_parent);
            dayTitle = v.findViewById(R.id.item_day_title);
            dayAmount = v.findViewById(R.id.item_day_amount);
            dayDivider = v.findViewById(R.id.day_dashed_line);
            barView = v.findViewById(R.id.fl_bar);
            amountShimmer = v.findViewById(R.id.day_amount_loading);
            // The amount width is fixed at creation from the adapter field, so all day rows line
            // up. A later change to amountWidth only affects new holders.
            ViewGroup.LayoutParams params = dayAmount.getLayoutParams();
            params.width = amountWidth;
            dayAmount.setLayoutParams(params);
        }

        @Override
        public void bind(WeeklySummaryItem item) {
            super.bind(item);
            // Holders are recycled, so an animation left over from a previous item is cancelled.
            // Otherwise it would keep resizing this row's bar.
            if (barAnimator != null) {
                barAnimator.cancel();
                barAnimator = null;
            }
            EarningsDayItem dayTitleAmountObject = (EarningsDayItem) item;
            dayTitle.setText(item.getTitle());
            dayTitle.setEnabled(dayTitleAmountObject.isHasBreakdown());
            dayDivider.setEnabled(dayTitleAmountObject.isHasBreakdown());
            dayAmount.setEnabled(dayTitleAmountObject.isHasBreakdown());

            // While loading, only the shimmer is made visible; the amount text and bar keep
            // whatever they had.
            if (isLoading) {
                amountShimmer.setVisibility(View.VISIBLE);
            } else {
                amountShimmer.stopShimmer();
                amountShimmer.setVisibility(View.GONE);
                dayAmount.setVisibility(View.VISIBLE);
                dayAmount.setText(dayTitleAmountObject.getAmountText());
                // On end, the final width is set and the item is marked not animated, so binding
                // the same item again sets the width directly.
                if (dayTitleAmountObject.isAnimated() && shouldAnimate) {
                    ValueAnimator animator = ValueAnimator.ofInt(0, computeBarWidth(dayTitleAmountObject.isHasBreakdown(), dayTitleAmountObject.getRatio()));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int width = (int) animation.getAnimatedValue();
                            setBarWidth(width);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setBarWidth(computeBarWidth(dayTitleAmountObject.isHasBreakdown(), dayTitleAmountObject.getRatio()));
                            dayTitleAmountObject.setAnimated(false);
                        }
                    });
                    // The bar grows from 0 to its computed width over 800 ms.
                    animator.setDuration(800);
                    animator.start();
                    barAnimator = animator;
                } else {
                    setBarWidth(computeBarWidth(dayTitleAmountObject.isHasBreakdown(), dayTitleAmountObject.getRatio()));
                }
            }

            // The click listener is attached only to rows with a breakdown. The position is read
            // at click time, so it reflects moves since binding.
            if (item.isHasBreakdown()) {
                dayParent.setEnabled(true);
                dayParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(getAdapterPosition());
                        }
                    }
                });
            } else {
                dayParent.setOnClickListener(null);
                dayParent.setEnabled(false);
            }
        }

        /**
         * A non-zero ratio gives barWidth × ratio plus barPadding when the padding is
         * non-negative. For example, barWidth 200, ratio 0.5 and barPadding 8 give max(100, 108) =
         * 108. A zero ratio gives barPadding for active rows and 0 otherwise.
         */
        public int computeBarWidth(boolean isActive, double ratio) {
            int width;
            if (ratio != 0) {
                width = (int) (barWidth * ratio);
                width = Math.max(width, barPadding + width);
            } else {
                width = isActive ? barPadding : 0;
            }
            return width;
        }

        /**
         * The layout params are set again so the new width is laid out.
         */
        public final void setBarWidth(int width) {
            ViewGroup.LayoutParams params = barView.getLayoutParams();
            params.width = width;
            barView.setLayoutParams(params);
        }
    }

    public class GroupTotalViewHolder extends WeeklySummaryAdapter.BaseViewHolder {

        public View itemParent;
        public TextView groupTitle, groupAmount;

        public GroupTotalViewHolder(View v) {
            super(v);
            itemParent = v.findViewById(R.id.item_group_parent);
            groupTitle = v.findViewById(R.id.tv_earning_group_title);
            groupAmount = v.findViewById(R.id.tv_earnings_group_amount);
        }

        @Override
        public void bind(WeeklySummaryItem item) {
            super.bind(item);
            EarningsGroupItem earningsTitleAmountObject = (EarningsGroupItem) item;
            groupTitle.setText(earningsTitleAmountObject.getTitle());
            groupAmount.setText(earningsTitleAmountObject.getAmountText());
            // The click goes to itemParent rather than itemView. It is attached whether or not the
            // item has a breakdown, while the base bind only changes itemView's enabled state.
            itemView.setOnClickListener(null);
            itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class GroupTitleViewHolder extends WeeklySummaryAdapter.BaseViewHolder {

        public TextView groupTitleView;

        public GroupTitleViewHolder(View v) {
            super(v);
            groupTitleView = v.findViewById(R.id.tv_earning_groups_title);
        }

        @Override
        public void bind(WeeklySummaryItem item) {
            super.bind(item);
            groupTitleView.setText(item.getTitle());
        }
    }

    /**
     * Sets the width of view cardId inside the ConstraintLayout layoutId to the
     * earnings_summary_item_width dimension, keeping the layout's other constraints.
     */
    private void setItemWidth(View v, int layoutId, int cardId) {
        ConstraintLayout constraintLayout = v.findViewById(layoutId);
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);//necessary to clone the existing constraints
        set.constrainWidth(cardId, v.getContext().getResources().getDimensionPixelSize(R.dimen.earnings_summary_item_width));
        set.applyTo(constraintLayout);
    }

    public class PayoutBalanceViewHolder extends WeeklySummaryAdapter.BaseViewHolder {

        public TextView titleView;
        public TextView amountView;

        public PayoutBalanceViewHolder(View v) {
            super(v);
            // Payout rows share the fixed summary item width used by the payout dividers.
            setItemWidth(v, R.id.cl_top, R.id.container_view);
            titleView = v.findViewById(R.id.txt_title);
            amountView = v.findViewById(R.id.txt_amount);

        }

        @Override
        public void bind(WeeklySummaryItem item) {
            super.bind(item);
            EarningsGroupItem earningsGroupItem = (EarningsGroupItem) item;
            titleView.setText(earningsGroupItem.getTitle());
            amountView.setText(earningsGroupItem.getAmountText());
        }
    }

    public class DividerViewHolder extends WeeklySummaryAdapter.BaseViewHolder {

        public DividerViewHolder(View v) {
            super(v);
            // Both payout dividers get the same fixed width as the payout rows between them.
            setItemWidth(v, R.id.earnings_divider_container, R.id.earnings_divider);
        }
    }

    public class LearnMoreViewHolder extends WeeklySummaryAdapter.BaseViewHolder {

        public Button learnMoreButton;
        public TextView learnMoreTitleView;

        public LearnMoreViewHolder(View v) {
            super(v);
            learnMoreButton = v.findViewById(R.id.btn_learn_more);
            learnMoreTitleView = v.findViewById(R.id.title_learn_more);
            // The texts are applied once when the holder is created. A null or empty text keeps
            // the default from the layout.
            if (WeeklySummaryAdapter.this.learnMoreTitle != null && !WeeklySummaryAdapter.this.learnMoreTitle.isEmpty()) {
                learnMoreTitleView.setText(WeeklySummaryAdapter.this.learnMoreTitle);
            }
            if (WeeklySummaryAdapter.this.learnMoreButton != null && !WeeklySummaryAdapter.this.learnMoreButton.isEmpty()) {
                learnMoreButton.setText(WeeklySummaryAdapter.this.learnMoreButton);
            }
        }

        @Override
        public void bind(WeeklySummaryItem item) {
            super.bind(item);
            // The tap is taken only on the button and reported with the current adapter position.
            learnMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
