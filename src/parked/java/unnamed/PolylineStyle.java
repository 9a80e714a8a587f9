/*
 * Immutable pairing of a SpanStyle with a positive width. It is written to a Parcel as field 2
 * (style) and field 3 (width), between the begin and finish header calls. CREATOR is a
 * PolylineStyleCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public final class PolylineStyle extends AbstractParcelable {
    @NonNull
    public static final Parcelable.Creator<PolylineStyle> CREATOR =
            new PolylineStyleCreator();
    public final double width;
    public final SpanStyle style;

    public PolylineStyle(@NonNull SpanStyle style, double width) {
        // Zero and negative widths throw; NaN compares false here, so it is accepted.
        if (width <= 0) {
            throw new IllegalArgumentException(
                    "A style must be applied to some segments on a polyline.");
        }
        this.style = style;
        this.width = width;
    }

    public double getWidth() {
        return width;
    }

    @NonNull
    public SpanStyle getStyle() {
        return style;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The returned start goes to finishObjectHeader, so the header can be completed after the
        // fields are written.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 2, this.getStyle(), flags, false);
        ParcelWriter.writeDouble(dest, 3, this.getWidth());
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
