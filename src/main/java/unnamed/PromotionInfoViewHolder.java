/*
 * Binds one promotion row: name and incentive title, a condition block whose rows are rebuilt on
 * every bind, one inflated row per condition showing "title current/goal" and a progress bar, and
 * an incentive block with its period and status. Each block's getStyle() sets the text appearance,
 * so all condition rows share the condition block's style.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.PromotionsCondition;
import com.veldevia.dbx_lib.model.PromotionsConditionItem;
import com.veldevia.dbx_lib.model.PromotionsIncentive;
import com.veldevia.dbx_lib.model.PromotionsInfo;

/**
 * Row holder for one promotion: its name and its incentive, the condition block (its period and each
 * condition's progress towards its goal) and the incentive block (its period and whether it is earned),
 * each block in the style the presenter gives it.
 */
public class PromotionInfoViewHolder extends PromotionsViewHolder {
    public TextView nameView;
    public TextView incentiveView;
    public TextView conditionPeriodView;
    public LinearLayout conditionsView;
    public TextView incentivePeriodView;
    public TextView incentiveStatusView;

    public PromotionInfoViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_promotion_name);
        incentiveView = (TextView) itemView.findViewById(R.id.tv_promotion_incentive);
        conditionPeriodView = itemView.findViewById(R.id.tv_promotion_condition_period);
        conditionsView = itemView.findViewById(R.id.ll_promotion_conditions);
        incentivePeriodView = itemView.findViewById(R.id.tv_promotion_incentive_period);
        incentiveStatusView = itemView.findViewById(R.id.tv_promotion_incentive_status);
    }

    @Override
    public void bind(PromotionsListItem data) {
        super.bind(data);
        // Any list item other than PromotionsInfo fails this cast, so only such items may be bound
        // to this holder.
        PromotionsInfo info = (PromotionsInfo) data;
        nameView.setText(info.getPromotionName());
        incentiveView.setText(info.getIncentiveTitle());

        PromotionsCondition condition = info.getPromotionsCondition();
        conditionPeriodView.setText(condition.getConditionPeriod());
        TextViewCompat.setTextAppearance(conditionPeriodView, condition.getStyle());
        // A recycled holder still carries the previous promotion's rows; clearing first keeps rows
        // from piling up across binds.
        conditionsView.removeAllViews();
        for (PromotionsConditionItem item : condition.getConditionsList()) {
            // Passing the parent with attachToRoot false gives the row the container's layout
            // params; it is added explicitly below.
            View row = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_promotions_condition, conditionsView, false);
            TextView progress = row.findViewById(R.id.tv_promotion_condition);
            // Example: title "Rides", current 7 and goal 10 give "Rides 7/10".
            progress.setText(item.getTitle() + " " + item.getCurrentStatus() + "/" + item.getGoal());
            // The progress bar set next caps the ratio at 1 and scales it to percent: 0.734 gives
            // 73, and 1.4 gives 100.
            TextViewCompat.setTextAppearance(progress, condition.getStyle());
            ((ProgressBar) row.findViewById(R.id.pb_promotion_condition)).setProgress((int) Math.round(Math.min(item.getRatio(), 1) * 100));
            conditionsView.addView(row);
        }

        PromotionsIncentive incentive = info.getPromotionsIncentive();
        incentivePeriodView.setText(incentive.getIncentivePeriod());
        incentiveStatusView.setText(incentive.getIncentiveStatus());
        TextViewCompat.setTextAppearance(incentivePeriodView, incentive.getStyle());
        TextViewCompat.setTextAppearance(incentiveStatusView, incentive.getStyle());
    }
}
