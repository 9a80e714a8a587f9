package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * [ImageLoader] over Glide; the load follows the image view's lifecycle.
 */
class GlideImageLoader : ImageLoader {

    override fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    override fun loadWithPlaceholder(imageView: ImageView, url: String?, placeholderRes: Int) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView)
    }
}
