package unnamed

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * ImageLoader on Glide: each load is tied to the image view's lifecycle and replaces any load
 * still running for that view.
 */
class GlideImageLoader : ImageLoader {

    override fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    override fun loadWithPlaceholder(imageView: ImageView, url: String?, placeholderRes: Int) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView)
    }

    override fun load(imageView: ImageView, url: String?, placeholderRes: Int, borderWidth: Float, borderColor: Int) {
        // The ring is the view's oval background showing through a padding of borderWidth.
        val border = borderWidth.toInt()
        imageView.setPadding(border, border, border, border)
        imageView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(borderColor)
        }
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).circleCrop().into(imageView)
    }
}
