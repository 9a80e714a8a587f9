package unnamed;

import android.view.View;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.PromotionsInfo;

/**
 * Row holder for one promotion: its name and its incentive.
 */
public class PromotionInfoViewHolder extends PromotionsViewHolder {
    public TextView nameView;
    public TextView incentiveView;

    public PromotionInfoViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_promotion_name);
        incentiveView = (TextView) itemView.findViewById(R.id.tv_promotion_incentive);
    }

    @Override
    public void bind(PromotionsListItem data) {
        super.bind(data);
        PromotionsInfo info = (PromotionsInfo) data;
        nameView.setText(info.getPromotionName());
        incentiveView.setText(info.getIncentiveTitle());
    }
}
