/*
 * Adds visibility and content helpers for Android views. The set...OrHide helpers treat null as
 * "hide the view" (GONE) and any value as "show it and apply the value", so one call both sets
 * content and toggles visibility.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.veldevia.dbx.android.ui.custom_view.DrawableButton

/**
 * INVISIBLE keeps the view's space in the layout, while hide() uses GONE and frees that space.
 */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}


fun View.setVisible(isVisible: Boolean) {
    if (isVisible) show() else hide()
}


fun TextView.setTextOrHide(text: String?) {
    if (text == null) {
        hide()
    } else {
        show()
        setText(text)
    }
}

/**
 * Views that are not a DrawableButton are still shown for non-null text, but their text is left
 * unchanged.
 */
fun View.setButtonTextOrHide(text: String?) {
    if (text == null) {
        hide()
    } else {
        show()
        if (this is DrawableButton) setText(text)
    }
}
fun TextView.setTextAppearanceId(styleID:Int){
    setTextAppearance(styleID)
}


/**
 * The view is hidden only when both arguments are null. If both are given, the drawable is set
 * first and then replaced by the resource, so drawableId wins.
 */
fun ImageView.setImageOrHide(drawable: Drawable?, drawableId: Int?) {
    if (drawable == null && drawableId == null) {
        hide()
    } else {
        show()
        if (drawable != null) setImageDrawable(drawable)
        if (drawableId != null) setImageResource(drawableId)
    }
}

/**
 * The string's HTML markup (bold, links, line breaks) as styled text.
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
