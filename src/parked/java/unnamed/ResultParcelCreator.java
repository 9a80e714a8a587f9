/*
 * Rebuilds a ResultParcel by reading tagged fields from a Parcel. createFromParcel loops while the
 * parcel position is before the value E returns, switching on m(header): 1 fills the Bundle, 2 the
 * FeatureDescriptor array, 3 the int code, 4 the ParcelPayload, and any other value is passed to
 * D. Fields absent from the parcel stay null, or 0 for the code, when the ResultParcel is built.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.E(parcel);
        Bundle bundle = null;
        ParcelPayload payload = null;
        int code = 0;
        FeatureDescriptor[] features = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.u(parcel);
            switch (SafeParcelReader.m(header)) {
                case 1: {
                    bundle = SafeParcelReader.a(parcel, header);
                    continue;
                }
                case 2: {
                    features = SafeParcelReader.j(parcel, header, FeatureDescriptor.CREATOR);
                    continue;
                }
                case 3: {
                    code = SafeParcelReader.w(parcel, header);
                    continue;
                }
                case 4: {
                    payload = SafeParcelReader.f(parcel, header, ParcelPayload.CREATOR);
                    continue;
                }
                default: {
                    SafeParcelReader.D(parcel, header);
                }
            }
        }
        SafeParcelReader.l(parcel, end);
        return new ResultParcel(bundle, features, code, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultParcel[size];
    }
}
