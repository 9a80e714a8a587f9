/*
 * Parcelable creator that rebuilds ExtendedData from a safe-parcel. It reads the object header to
 * learn where the object ends, then reads tagged fields in any order up to that point, mapping
 * field IDs 1 to 8 to constructor arguments. Unknown IDs are skipped, so a parcel with extra
 * fields still reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ExtendedDataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Returns a typed ExtendedData array with i empty slots, as the Creator contract requires.
        return new ExtendedData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str2 = null;
        // Boxed locals keep absent optional fields null, while the int and long fields default to
        // 0.
        Long l2 = null;
        Float f2 = null;
        Double d = null;
        String str3 = null;
        String str4 = null;
        int i = 0;
        long j = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    l2 = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    f2 = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 6:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    str4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    d = SafeParcelReader.readDoubleObject(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field IDs 1 through 8 in order.
        return new ExtendedData(i, str2, j, l2, f2, str3, str4, d);
    }
}
