/*
 * Sorts a mixed list of Lottie dynamic properties into ten typed lists by the runtime type of each
 * property's c() value, then applies them to or clears them from a LottieDrawable. applyTo and
 * clearFrom walk the ten lists in the same order and make one q call per property with its b() and
 * c() values. applyTo passes a callback that DynamicPropertyValues.toValueCallback builds from
 * a(), while clearFrom passes null in that place.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Typeface
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.compose.LottieDynamicProperty

/**
 * A helper class used to keep track of the several different types of LottieProperties.
 */
class LottieDynamicProperties(
    val intProperties: List<LottieDynamicProperty<Int>>,
    val pointFProperties: List<LottieDynamicProperty<PointF>>,
    val floatProperties: List<LottieDynamicProperty<Float>>,
    val scaleProperties: List<LottieDynamicProperty<ck2>>,
    val colorFilterProperties: List<LottieDynamicProperty<ColorFilter>>,
    val intArrayProperties: List<LottieDynamicProperty<Array<Any>>>,
    val typefaceProperties: List<LottieDynamicProperty<Typeface>>,
    val bitmapProperties: List<LottieDynamicProperty<Bitmap>>,
    val charSequenceProperties: List<LottieDynamicProperty<CharSequence>>,
    val pathProperties: List<LottieDynamicProperty<Path>>,
) {
    /**
     * A property goes into every list whose type test its c() passes, and into none if it passes
     * no test. The casts are unchecked because of type erasure, so the lists are typed only by
     * these filters. For example, a property whose c() is a String goes to charSequenceProperties,
     * and one whose c() is a Long is dropped.
     */
    constructor (properties: List<LottieDynamicProperty<*>>) : this(
        properties.filter { it.c() is Int } as List<LottieDynamicProperty<Int>>,
        properties.filter { it.c() is PointF } as List<LottieDynamicProperty<PointF>>,
        properties.filter { it.c() is Float } as List<LottieDynamicProperty<Float>>,
        properties.filter { it.c() is ck2 } as List<LottieDynamicProperty<ck2>>,
        properties.filter { it.c() is ColorFilter } as List<LottieDynamicProperty<ColorFilter>>,
        properties.filter { it.c() is Array<*> } as List<LottieDynamicProperty<Array<Any>>>,
        properties.filter { it.c() is Typeface } as List<LottieDynamicProperty<Typeface>>,
        properties.filter { it.c() is Bitmap } as List<LottieDynamicProperty<Bitmap>>,
        properties.filter { it.c() is CharSequence } as List<LottieDynamicProperty<CharSequence>>,
        properties.filter { it.c() is Path } as List<LottieDynamicProperty<Path>>,
    )

    /**
     * Nothing here removes earlier callbacks first, so calling this twice makes every q call
     * twice.
     */
    fun applyTo(drawable: LottieDrawable) {
        // Properties are applied group by group in the order of the lists, and within a group in
        // list order.
        intProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a())
            )
        }
        pointFProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        floatProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        scaleProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        colorFilterProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        intArrayProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        typefaceProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a())
            )
        }
        bitmapProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        charSequenceProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a()),
            )
        }
        pathProperties.forEach {
            drawable.q(
                it.b(),
                it.c(),
                DynamicPropertyValues.toValueCallback(it.a())
            )
        }
    }

    /**
     * Revisits each b()/c() pair that applyTo used, passing null where applyTo passed a callback;
     * empty lists make no calls.
     */
    fun clearFrom(drawable: LottieDrawable) {
        intProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        pointFProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        floatProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        scaleProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        colorFilterProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        intArrayProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        typefaceProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        bitmapProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        charSequenceProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
        pathProperties.forEach {
            drawable.q(it.b(), it.c(), null)
        }
    }
}
