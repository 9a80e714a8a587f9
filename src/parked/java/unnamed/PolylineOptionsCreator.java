/*
 * Rebuilds a b22 from a Parcel one field header at a time, until the parcel's position reaches the
 * value E returned. The id taken from each header chooses which local to fill, and the locals then
 * go to the b22 constructor. newArray makes matching b22 arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.E(parcel);
        // Fields missing from the parcel keep these defaults: null lists and caps, 0, false and
        // 0.0f.
        ArrayList points = null;
        EdgeCap cap9 = null;
        EdgeCap cap10 = null;
        ArrayList patternItems = null;
        ArrayList styles = null;
        int field4 = 0;
        boolean flag6 = false;
        boolean flag7 = false;
        boolean flag8 = false;
        int field11 = 0;
        float field3 = 0.0f;
        float field5 = 0.0f;
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.u(parcel);
            // Ids 2 to 13 each fill one slot, and a repeated id overwrites the earlier value.
            switch (SafeParcelReader.m(header)) {
                case 2:
                    // Ids 2, 12 and 13 read lists using each element type's CREATOR; ids 9 and 10
                    // each read a single EdgeCap.
                    points = SafeParcelReader.k(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    field3 = SafeParcelReader.s(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.w(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.s(parcel, header);
                    break;
                case 6:
                    flag6 = SafeParcelReader.n(parcel, header);
                    break;
                case 7:
                    flag7 = SafeParcelReader.n(parcel, header);
                    break;
                case 8:
                    flag8 = SafeParcelReader.n(parcel, header);
                    break;
                case 9:
                    cap9 = SafeParcelReader.f(parcel, header, EdgeCap.CREATOR);
                    break;
                case 10:
                    cap10 = SafeParcelReader.f(parcel, header, EdgeCap.CREATOR);
                    break;
                case 11:
                    field11 = SafeParcelReader.w(parcel, header);
                    break;
                case 12:
                    patternItems = SafeParcelReader.k(parcel, header, yW1.CREATOR);
                    break;
                case 13:
                    styles = SafeParcelReader.k(parcel, header, PolylineStyle.CREATOR);
                    break;
                // Any id not listed goes to D and leaves every local unchanged, so the loop
                // carries on to the next header.
                default:
                    SafeParcelReader.D(parcel, header);
                    break;
            }
        }
        // Runs after the loop with the same end value the loop compared against.
        SafeParcelReader.l(parcel, validate);
        // Arguments follow field-id order, 2 through 13.
        return new b22(points, field3, field4, field5, flag6, flag7, flag8, cap9, cap10, field11, patternItems, styles);
    }

    @Override
    public final Object[] newArray(int size) {
        return new b22[size];
    }
}
