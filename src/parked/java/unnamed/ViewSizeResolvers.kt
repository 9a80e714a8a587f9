package unnamed

import android.view.View

/**
 * Creates a [ViewSizeResolver] for [view].
 *
 * @param view The [View] whose size is resolved.
 * @param subtractPadding Whether the padding of the [view] is subtracted from the resolved size.
 * @return The new resolver for the size of the [view].
 */
fun <T : View> createViewSizeResolver(
    view: T,
    subtractPadding: Boolean = true
): ViewSizeResolver<T> = ViewSizeResolverImpl(view, subtractPadding)
