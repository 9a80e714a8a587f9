/*
 * Adapts the delegate to the maps tile-provider base class, passing x, y and z through unchanged
 * and returning its tile as is.
 */
package unnamed;

import com.google.android.gms.internal.maps.zzaw;

public final class TileProviderWrapper extends zzaw {

    public final TileProviderDelegate delegate;

    public TileProviderWrapper(CircleOptions circleoptions, TileProviderDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Tile zzb(int x, int y, int z) {
        return delegate.getTile(x, y, z);
    }

}
