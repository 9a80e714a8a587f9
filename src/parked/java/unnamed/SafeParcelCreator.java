/*
 * Builds a StatsParcel from a Parcel by looping while the read position is before the bound end
 * and routing each header by its case value into a float, two ints, a boolean or a ParcelItem.
 * Values whose case never appears keep their defaults of 0, false or null, and the collected
 * values go to the StatsParcel constructor in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelCreator
        implements Parcelable.Creator
{


    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Defaults returned for any field whose case value does not occur in the parcel.
        float floatValue = 0.0F;
        int end = SafeParcelReader.E(parcel);
        boolean flag = false;
        int fourthValue = 0;
        int thirdValue = 0;
        ParcelItem item = null;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.u(parcel);
            // If a case value appears twice, the later read overwrites the earlier one.
            switch (SafeParcelReader.m(header))
            {
                // Headers matching none of the cases below go through this call instead of filling
                // a field.
                default:
                    SafeParcelReader.D(parcel, header);
                    break;
                case 6:
                    item = SafeParcelReader.f(parcel, header, ParcelItem.CREATOR);
                    break;
                case 5:
                    flag = SafeParcelReader.n(parcel, header);
                    break;
                case 4:
                    fourthValue = SafeParcelReader.w(parcel, header);
                    break;
                case 3:
                    thirdValue = SafeParcelReader.w(parcel, header);
                    break;
                case 2:
                    floatValue = SafeParcelReader.s(parcel, header);
            }

        }
        SafeParcelReader.l(parcel, end);
        // The argument order differs from the case order: the float, case 3, case 4, the boolean,
        // then the item.
        return new StatsParcel(floatValue, thirdValue, fourthValue, flag, item);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Returns an array of the concrete StatsParcel type so callers can store results directly.
        return new StatsParcel[size];
    }
}
