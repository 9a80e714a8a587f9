/*
 * Rebuilds a RideRecord from a parcel: it reads an end position, then walks fields until
 * dataPosition reaches it, keeping field 1 as first and field 2 as second, and both default to 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LongPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.E(parcel);
        long second = 0;
        long first = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.u(parcel);
            int fieldId = SafeParcelReader.m(header);
            if (fieldId == 1) {
                first = SafeParcelReader.z(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.D(parcel, header);
            } else {
                second = SafeParcelReader.z(parcel, header);
            }
        }
        SafeParcelReader.l(parcel, end);
        return new RideRecord(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RideRecord[size];
    }
}
