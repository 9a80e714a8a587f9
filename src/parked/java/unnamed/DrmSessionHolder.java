/*
 * Pairs a DRM session with its listener; clear drops both references at once.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;

public final class DrmSessionHolder {
    public DrmSessionListener drmSessionReference;
    public DrmSession drmSession;

    public void clear() {
        drmSession = null;
        drmSessionReference = null;
    }
}
