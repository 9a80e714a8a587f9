/*
 * Rebuilds a ParcelPayload from the safe-parcel format. The header check gives the end position,
 * and fields are read by id until then: ids 2 and 3 as strings, 4 and 5 as booleans. Unknown ids
 * are skipped. Fields that are absent keep null or false, and the values are passed to the
 * constructor in id order 2, 3, 4, 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean z = false;
        String str2 = null;
        boolean z2 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    z = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    z2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Confirms the reader stopped exactly at the object's end before the payload is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelPayload(str, str2, z, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelPayload[i];
    }
}
