package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Passes a {@link Drawable} through unchanged, wrapped as a {@link Resource}.
 */
public class DrawableTransformer implements Decoder<Drawable, Drawable> {

    @Override
    public Resource<Drawable> decode(@NonNull Drawable resource, int outWidth, int outHeight, @NonNull DecodeOptions options) {
        // The target size and options are ignored; the drawable is wrapped as it is.
        return DrawableResources.wrap(resource);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull DecodeOptions options) {
        // Accepts every drawable whatever the options, so this decoder matches any source.
        return true;
    }

}
