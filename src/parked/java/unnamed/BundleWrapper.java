/*
 * Parcelable wrapper that offers typed reads of a Bundle's values and, when parcelled, writes a
 * copy of that Bundle as field 2 inside an object header; CREATOR rebuilds instances. The reads go
 * straight to the wrapped Bundle, so later changes to it are visible.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

/**
 * Wraps a Bundle; iterating yields its keys.
 */
public final class BundleWrapper extends AbstractParcelable implements Iterable<String> {
    public final Bundle bundle;

    public static final Parcelable.Creator<BundleWrapper> CREATOR = new BundleWrapperCreator();

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned by beginObjectHeader must be passed to finishObjectHeader so the
        // header can be completed around the written field.
        int headerPosition = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeBundle(dest, 2, copyBundle(), false);
        ParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    public final Double getDouble(String key) {
        // A missing key yields 0.0 rather than null, since Bundle.getDouble falls back to its
        // default; getLong likewise yields 0.
        return this.bundle.getDouble(key);
    }

    public final Long getLong(String key) {
        return this.bundle.getLong(key);
    }

    public final Object getObject(String key) {
        return this.bundle.get(key);
    }

    public final Bundle copyBundle() {
        // A new Bundle holding the same mappings, so adding or removing keys in it leaves the
        // wrapped Bundle unchanged.
        return new Bundle(bundle);
    }

    public final int size() {
        return this.bundle.size();
    }

    @Override
    public final Iterator<String> iterator() {
        return new MapKeyIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    /**
     * Returns the live wrapped Bundle, not a copy.
     */
    public static Bundle getBundle(BundleWrapper dataBundle) {
        return dataBundle.bundle;
    }
}
