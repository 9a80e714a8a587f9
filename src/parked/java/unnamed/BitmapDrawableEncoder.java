/*
 * Adapts a Bitmap encoder to BitmapDrawables. encode takes the drawable's Bitmap, wraps it in a
 * BitmapResource backed by the pool and hands it to the bitmap encoder. getEncodeStrategy also
 * delegates, so drawables are stored exactly as their bitmaps would be.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

/**
 * An {@link Encoder} for encoding {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableEncoder implements Encoder<BitmapDrawable> {
    public final Encoder<Bitmap> bitmapEncoder;
    public final BitmapPool bitmapPool;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, Encoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        return bitmapEncoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> resource, @NonNull File file, @NonNull Options options) {
        return bitmapEncoder.encode(new BitmapResource(resource.get().getBitmap(), bitmapPool), file, options);
    }
}
