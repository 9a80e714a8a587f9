/*
 * Holds one extra-details row as an immutable value that can cross Android component boundaries in
 * a Parcel. The parcel constructor reads the fields in the exact order writeToParcel writes them
 * (type, texts, icon), so any new field must go in the same position in both. equals and hashCode
 * compare the text array by content, so two rows with equal texts match even when their arrays are
 * distinct objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * One line of extra offer details under the addresses: its type (0 destination address, 1 note,
 * 2 trip duration, 3 stops count and deviation), its texts and an optional icon (0 for none).
 */
public class OfferExtraData implements Parcelable {
    private final int type;
    private final String[] values;
    /**
     * The two-argument constructor sets this to 0.
     */
    private final int iconRes;

    public OfferExtraData(int type, String[] values) {
        this(type, values, 0);
    }

    public OfferExtraData(int type, String[] values, int iconRes) {
        this.type = type;
        this.values = values;
        this.iconRes = iconRes;
    }

    protected OfferExtraData(Parcel in) {
        type = in.readInt();
        values = in.createStringArray();
        iconRes = in.readInt();
    }

    public int getType() {
        return type;
    }

    public String[] getValues() {
        // Returns the held array itself, so changes a caller makes to it show through. It may be
        // null, which OfferMetaAdapter shows as empty text.
        return values;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeStringArray(values);
        dest.writeInt(iconRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfferExtraData> CREATOR = new Creator<OfferExtraData>() {
        @Override
        public OfferExtraData createFromParcel(Parcel in) {
            return new OfferExtraData(in);
        }

        @Override
        public OfferExtraData[] newArray(int size) {
            return new OfferExtraData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfferExtraData)) return false;
        OfferExtraData that = (OfferExtraData) o;
        return type == that.type && iconRes == that.iconRes && Arrays.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        // Mixes type and icon first, then adds the array's content hash. For example, type 1, icon
        // 0 and a null array give 31 * (31 * 1 + 0) + 0 = 961.
        return 31 * (31 * type + iconRes) + Arrays.hashCode(values);
    }
}
