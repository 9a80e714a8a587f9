package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain row holder of the promotions list (separators); the typed rows extend it.
 */
public class PromotionsViewHolder extends RecyclerView.ViewHolder {

  public PromotionsViewHolder(View itemView) {
    super(itemView);
  }

  public void bind(PromotionsListItem data) {
  }
}
