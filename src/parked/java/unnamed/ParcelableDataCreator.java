/*
 * Rebuilds SettingsData objects from a Parcel in the Google Play services safe-parcel layout,
 * acting as the Parcelable.Creator the Android framework calls when unmarshalling.
 * createFromParcel reads a header that bounds the object, walks each tagged field up to that bound
 * into a local, then passes all locals to the SettingsData constructor. newArray supplies typed
 * arrays, and no state is kept between calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ParcelableDataCreator implements Parcelable.Creator {

    // Reads the SettingsData fields by their safe-parcel field ids.
    @Override
    public final Object createFromParcel(Parcel in) {
        // Reads the object header and returns the data position where this object's fields end;
        // the loop stops there, so data after the object in the same parcel is left unread.
        int readEnd = SafeParcelReader.validateObjectHeader(in);
        // Each local holds one field id's value and keeps its initial value if that id never
        // appears, so these initializers are the defaults: references null, most numbers zero,
        // most booleans false.
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        String string8 = null;
        String string12 = null;
        String string19 = null;
        Boolean optionalFlag21 = null;
        ArrayList<String> stringList23 = null;
        String string24 = null;
        String string27 = null;
        String string35 = null;
        long long6 = 0L;
        long long7 = 0L;
        long long14 = 0L;
        long long22 = 0L;
        long long29 = 0L;
        long long34 = 0L;
        long long37 = 0L;
        // Fields 9 and 16 default to true, so a parcel that omits them yields true rather than
        // false.
        boolean flag9 = true;
        boolean flag16 = true;
        boolean flag10 = false;
        int int15 = 0;
        boolean flag18 = false;
        boolean flag28 = false;
        int int32 = 0;
        int int38 = 0;
        // Field 11 is -2147483648, not zero, when absent.
        long long11 = -2147483648L;
        // Strings 25, 26, 31 and 36 default to empty rather than null, and int 30 to 100; a parcel
        // carrying only field 30 with value 5 gives int30 5 and leaves every other local at its
        // default.
        String string25 = "";
        String string26 = "";
        String string31 = "";
        String string36 = "";
        int int30 = 100;
        // Fields may arrive in any order; each pass reads one header, decodes its id and
        // dispatches, and a repeated id overwrites the earlier value, so the last occurrence wins.
        while (in.dataPosition() < readEnd) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    string2 = SafeParcelReader.createString(in, header);
                    continue;
                case 3:
                    string3 = SafeParcelReader.createString(in, header);
                    continue;
                case 4:
                    string4 = SafeParcelReader.createString(in, header);
                    continue;
                case 5:
                    string5 = SafeParcelReader.createString(in, header);
                    continue;
                case 6:
                    long6 = SafeParcelReader.readLong(in, header);
                    continue;
                case 7:
                    long7 = SafeParcelReader.readLong(in, header);
                    continue;
                case 8:
                    string8 = SafeParcelReader.createString(in, header);
                    continue;
                case 9:
                    flag9 = SafeParcelReader.readBoolean(in, header);
                    continue;
                case 10:
                    flag10 = SafeParcelReader.readBoolean(in, header);
                    continue;
                case 11:
                    long11 = SafeParcelReader.readLong(in, header);
                    continue;
                case 12:
                    string12 = SafeParcelReader.createString(in, header);
                    continue;
                case 14:
                    long14 = SafeParcelReader.readLong(in, header);
                    continue;
                case 15:
                    int15 = SafeParcelReader.readInt(in, header);
                    continue;
                case 16:
                    flag16 = SafeParcelReader.readBoolean(in, header);
                    continue;
                case 18:
                    flag18 = SafeParcelReader.readBoolean(in, header);
                    continue;
                case 19:
                    string19 = SafeParcelReader.createString(in, header);
                    continue;
                case 21:
                    // Read as a nullable Boolean, so an absent field stays null, distinct from an
                    // explicit false.
                    optionalFlag21 = SafeParcelReader.readBooleanObject(in, header);
                    continue;
                case 22:
                    long22 = SafeParcelReader.readLong(in, header);
                    continue;
                case 23:
                    stringList23 = SafeParcelReader.createStringList(in, header);
                    continue;
                case 24:
                    string24 = SafeParcelReader.createString(in, header);
                    continue;
                case 25:
                    string25 = SafeParcelReader.createString(in, header);
                    continue;
                case 26:
                    string26 = SafeParcelReader.createString(in, header);
                    continue;
                case 27:
                    string27 = SafeParcelReader.createString(in, header);
                    continue;
                case 28:
                    flag28 = SafeParcelReader.readBoolean(in, header);
                    continue;
                case 29:
                    long29 = SafeParcelReader.readLong(in, header);
                    continue;
                case 30:
                    int30 = SafeParcelReader.readInt(in, header);
                    continue;
                case 31:
                    string31 = SafeParcelReader.createString(in, header);
                    continue;
                case 32:
                    int32 = SafeParcelReader.readInt(in, header);
                    continue;
                case 34:
                    long34 = SafeParcelReader.readLong(in, header);
                    continue;
                case 35:
                    string35 = SafeParcelReader.createString(in, header);
                    continue;
                case 36:
                    string36 = SafeParcelReader.createString(in, header);
                    continue;
                case 37:
                    long37 = SafeParcelReader.readLong(in, header);
                    continue;
                case 38:
                    int38 = SafeParcelReader.readInt(in, header);
                    continue;
                // Ids with no case, namely 1, 13, 17, 20, 33 and any unknown id, are skipped by
                // their encoded size so the position stays aligned for the next header.
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    continue;
            }
        }
        // Throws if the read position is not exactly at readEnd, so a malformed object is rejected
        // instead of being built.
        SafeParcelReader.ensureAtEnd(in, readEnd);
        // Arguments follow ascending field id order; adding a field means adding a case above and
        // inserting its local at the matching position here.
        return new SettingsData(string2, string3, string4, string5, long6, long7, string8, flag9, flag10, long11,
                string12, long14, int15, flag16, flag18, string19, optionalFlag21, long22, stringList23, string24,
                string25, string26, string27, flag28, long29, int30, string31, int32, long34, string35, string36,
                long37, int38);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size with every entry null, for the framework to fill.
        return new SettingsData[size];
    }
}
