/*
 * Context and Resources helpers for permission checks, drawable loading and lifecycle lookup. The
 * drawable getters turn a null from ResourceLoader or ColorResolver2 into an IllegalStateException
 * naming the id. inflateDrawable first checks that the XML resource has a start tag, then
 * delegates to getDrawableWithTheme with the context's theme. findLifecycle unwraps ContextWrapper
 * layers until it reaches a LifecycleHolder.
 */
@file:JvmName("ResourceUtilsKt")

package unnamed

import androidx.core.content.ContextCompat as ContextColors
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

fun Context.hasPermission(permission: String): Boolean {
    // 0 is PackageManager.PERMISSION_GRANTED, so any other result returns false.
    return ContextColors.checkSelfPermission(this, permission) == 0
}

fun Context.getDrawable(resId: Int): Drawable {
    val drawable = ResourceLoader.loadDrawable(this, resId)
    if (drawable != null) {
        return drawable
    }
    throw IllegalStateException(("Invalid resource ID: $resId").toString())
}

fun Resources.getDrawableWithTheme(resId: Int, theme: Resources.Theme?): Drawable {
    val drawable = ColorResolver2.resolveDrawable(this, resId, theme)
    if (drawable != null) {
        return drawable
    }
    throw IllegalStateException(("Invalid resource ID: $resId").toString())
}

@Throws(IOException::class, XmlPullParserException::class)
fun Context.inflateDrawable(resources: Resources, resId: Int): Drawable {
    // The parser is closed in finally, whether loading returns or throws.
    val xml: XmlResourceParser = resources.getXml(resId)
    try {
        // Skip everything up to the first start tag or the end of the document.
        var next = xml.next()
        while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT) {
            next = xml.next()
        }
        // Reaching END_DOCUMENT without any start tag means the resource has no elements, which is
        // reported as an XmlPullParserException.
        if (next != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found.")
        }
        return resources.getDrawableWithTheme(resId, theme)
    } finally {
        xml.close()
    }
}

fun Context.findLifecycle(): Lifecycle? {
    var context: Context = this
    // Each pass steps one layer inward through baseContext. A context that is neither a
    // LifecycleHolder nor a ContextWrapper ends the search with null.
    while (context !is LifecycleHolder) {
        if (context !is ContextWrapper) {
            return null
        }
        context = context.baseContext
    }
    return (context as LifecycleHolder).lifecycle
}
