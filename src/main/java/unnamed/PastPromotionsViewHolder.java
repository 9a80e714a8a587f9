package unnamed;

import android.view.View;

/**
 * The "past promotions" row; a tap on it goes to the listener.
 */
public class PastPromotionsViewHolder extends PromotionsViewHolder {

    public interface ClickListener {
        void onPastLinkClick();
    }

    public PastPromotionsViewHolder(View itemView, final ClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPastLinkClick();
                }
            }
        });
    }
}
