/*
 * Rebuilds a ValuePair from a parcel by reading tagged fields until the parcel position reaches
 * the end value. Field 1 and field 3 fill the two longs and field 2 fills the int; a field that is
 * absent keeps its value of 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GpCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.E(parcel);
        long firstValue = 0L;
        int middleValue = 0;
        long lastValue = 0L;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.u(parcel);
            int fieldId = SafeParcelReader.m(header);
            // Fields are chosen by id, so their order in the parcel does not matter; if an id
            // repeats, the last value read wins. Ids other than 1, 2 and 3 go to
            // SafeParcelReader.D and set no value.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.D(parcel, header);
                    } else {
                        lastValue = SafeParcelReader.z(parcel, header);
                    }
                } else {
                    middleValue = SafeParcelReader.w(parcel, header);
                }
            } else {
                firstValue = SafeParcelReader.z(parcel, header);
            }
        }

        SafeParcelReader.l(parcel, end);
        return new ValuePair(firstValue, middleValue, lastValue);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Parcelable arrays of ValuePair be created.
        return new ValuePair[size];
    }
}
