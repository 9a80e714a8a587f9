/*
 * Holds the radar row of the multi-pickup list. The radar view is set up once when the holder is
 * built, with a 35 dp radius converted to pixels and the button color, and each bind sets the
 * caption from a string resource and starts the animation.
 */
package com.veldevia.dbx_lib.features.multi_pickup;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.RadarView;

import unnamed.PassengerItem;

public class RadarViewHolder extends MultiPickupAdapter.ItemViewHolder {

    public final RadarView radar;
    public final TextView text;

    public RadarViewHolder(View itemView) {
        super(itemView);
        radar = itemView.findViewById(R.id.multi_pickup_locate_radar);
        // On a display with density 2.0, 35 dp becomes 70 pixels, and the int cast drops any
        // fraction.
        int radiusInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, itemView.getContext().getResources().getDisplayMetrics());
        int color = itemView.getContext().getResources().getColor(R.color.multi_pickup_button);

        radar.setAlphaRanges(0.35f, 0.1f, 0.5f, 0.35f, 0.7f, 0.50f, 0.0f, 0.9f);
        radar.show(radiusInPx, false, color);
        text = itemView.findViewById(R.id.multi_pickup_locate_text);
    }

    public static MultiPickupAdapter.ItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multi_pickup_locate, parent, false);
        return new RadarViewHolder(view);
    }

    @Override
    public void bind(PassengerItem item, MultiPickupAdapter.ItemActionListener listener) {
        text.setText(item.resId);
        radar.start();
    }
}
