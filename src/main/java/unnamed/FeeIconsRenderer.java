package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldevia.dbx_lib.model.TransactionIcon;

import java.util.List;

/** Shows a breakdown line's icons (payment type, promotion ...) in a row beside its name. */
public final class FeeIconsRenderer {

    private FeeIconsRenderer() {
    }

    /** Adds one image per icon to [layout]; a missing layout or list adds nothing. */
    public static void addIcons(Context context, LinearLayout layout, List<TransactionIcon> icons) {
        if (layout == null || icons == null) {
            return;
        }
        for (TransactionIcon icon : icons) {
            ImageView image = new ImageView(context);
            image.setImageResource(icon.getResource());
            layout.addView(image);
        }
    }
}
