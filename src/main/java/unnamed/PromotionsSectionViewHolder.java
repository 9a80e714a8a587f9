/*
 * View holder for a section title row in the promotions list that writes the item's title into its
 * text view on each bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.veldevia.dbx.android.R;

public class PromotionsSectionViewHolder extends PromotionsViewHolder {
  public TextView promotionsSectionView;
  
  public PromotionsSectionViewHolder(View itemView) {
    super(itemView);
    promotionsSectionView = (TextView)itemView.findViewById(R.id.tv_promotions_section);
  }
  
  @Override
  public void bind(PromotionsListItem data) {
    super.bind(data);
    // Assumes only PromotionsSectionTitleItem is bound here; any other item type throws
    // ClassCastException.
    PromotionsSectionTitleItem section = (PromotionsSectionTitleItem)data;
    promotionsSectionView.setText(section.getTitle());
  }
}
