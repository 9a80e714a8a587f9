/*
 * Rebuilds an IntegerListHolder from a Parcel. It reads field headers until the parcel position
 * reaches the bound n returned by SafeParcelReader.E, keeping the field for which m returns 1 and
 * passing every other field to D.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class IntegerListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = SafeParcelReader.E(parcel);
        ArrayList<Integer> guide = null;
        // When the wanted field appears more than once, the last read wins. When it never appears,
        // guide stays null and the holder is built with null.
        while (parcel.dataPosition() < n) {
            int n2 = SafeParcelReader.u(parcel);
            if (SafeParcelReader.m(n2) != 1) {
                SafeParcelReader.D(parcel, n2);
                continue;
            }
            guide = SafeParcelReader.e(parcel, n2);
        }
        // After the loop, l is called with the same bound n.
        SafeParcelReader.l(parcel, n);

        return new IntegerListHolder(guide);
    }

    @Override
    public final Object[] newArray(int n) {
        // Returns an empty typed array of length n, as Parcelable.Creator requires.
        return new IntegerListHolder[n];
    }
}
