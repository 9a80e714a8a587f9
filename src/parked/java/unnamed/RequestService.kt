package unnamed

import android.graphics.Bitmap

import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.NullRequestDataException
import coil.size.Scale

import kotlinx.coroutines.Job

/**
 * Encapsulates the logic for computing, validating, and determining the implementation details for
 * an image request.
 */
internal class RequestService(
    private val imageLoader: ImageLoader,
    private val systemCallbacks: SystemStateCallbacks,
    logger: ImageLogger?
) {
    /**
     * Created once per service; the logger may be null.
     */
    private val hardwareBitmapPolicy = createHardwareBitmapPolicy(logger)

    /** Use the fallback drawable for a [NullRequestDataException], otherwise the error drawable. */
    fun createErrorResult(request: ImageLoadRequest, throwable: Throwable): ImageErrorResult {
        // A request with null data prefers the fallback drawable and uses the error drawable when
        // no fallback is set.
        val drawable = if (throwable is NullRequestDataException) {
            request.fallbackDrawable() ?: request.errorDrawable()
        } else {
            request.errorDrawable()
        }
        return ImageErrorResult(
            drawable = drawable,
            request = request,
            throwable = throwable
        )
    }

    /**
     * Returns true if [options] represents a valid configuration.
     */
    private fun isConfigValid(options: ImageRequestOptions): Boolean {
        // Only hardware configs depend on the policy; every other config is valid.
        return !options.config.isHardware || hardwareBitmapPolicy.allowHardwareWorkerThread()
    }

    /**
     * Returns true if the configuration of [request] allows the use of [requestedConfig].
     */
    fun canUseHardwareConfig(request: ImageLoadRequest, requestedConfig: Bitmap.Config): Boolean {
        // Non-hardware configs are always allowed.
        if (!requestedConfig.isHardware) return true
        // The request's own opt-out wins before any view check.
        if (!request.allowHardware()) return false

        // An attached view without hardware acceleration can't use a hardware bitmap.
        val target = request.target()
        if (target is ViewBackedTarget) {
            val view = target.view()
            // A view that is not attached to a window passes this check.
            if (view.isAttachedToWindow && !view.isHardwareAccelerated) return false
        }

        return true
    }

    /**
     * Returns true if the bitmap config of [request] is not a hardware config, or if a hardware
     * config is allowed for [request] with the provided [size].
     */
    private fun isSizeValid(request: ImageLoadRequest, size: TargetSize): Boolean {
        // Non-hardware configs skip both the request check and the main-thread size policy.
        if (!request.bitmapConfig().isHardware) return true
        return canUseHardwareConfig(request, request.bitmapConfig()) && hardwareBitmapPolicy.allowHardwareMainThread(size)
    }

    private fun isScaleApplicable(request: ImageLoadRequest) = with(request) {
        // Once transformations are present, only configs in VALID_TRANSFORMATION_CONFIGS keep the
        // requested config.
        transformations().isEmpty() || bitmapConfig() in VALID_TRANSFORMATION_CONFIGS
    }

    /**
     * Resolve the config, scale, and bitmap options that will be used to decode the image.
     *
     * If the requested bitmap config can't be used, [Bitmap.Config.ARGB_8888] is used instead.
     */
    fun createOptions(request: ImageLoadRequest, size: TargetSize): ImageRequestOptions {
        // Both checks must pass to keep the requested config; otherwise ARGB_8888 is used,
        // whatever was asked for.
        val config = if (isScaleApplicable(request) && isSizeValid(request, size)) {
            request.bitmapConfig()
        } else {
            Bitmap.Config.ARGB_8888
        }
        // An undefined width or height forces FIT, ignoring the request's scale.
        val scale = if (
            size.width() == SizeDimension.Undefined ||
            size.height() == SizeDimension.Undefined
        ) {
            Scale.FIT
        } else {
            request.scale()
        }
        // This uses the resolved config rather than the requested one. RGB_565 needs no
        // transformations and a config other than ALPHA_8.
        val allowRgb565 = request.allowRgb565() && request.transformations().isEmpty() && config != Bitmap.Config.ALPHA_8

        return ImageRequestOptions(
            request.context(),
            config,
            request.colorSpace(),
            size,
            scale,
            request.allowInexactSize(),
            allowRgb565,
            request.premultipliedAlpha(),
            request.diskCacheKey(),
            request.headers(),
            request.tags(),
            request.parameters(),
            request.memoryCachePolicy(),
            request.diskCachePolicy(),
            request.networkCachePolicy()
        )
    }

    /** Create and return a new [LifecycleCallbacks] from the [initialRequest]. */
    fun createRequestDelegate(initialRequest: ImageLoadRequest, job: Job): LifecycleCallbacks {
        val lifecycle = initialRequest.lifecycle()

        // View targets get a delegate bound to the view; other targets only bind the job to the lifecycle.
        val target = initialRequest.target()
        return if (target is ViewBackedTarget) {
            ViewRequestDelegate(
                imageLoader = imageLoader,
                initialRequest = initialRequest,
                target = target,
                lifecycle = lifecycle,
                job = job
            )
        } else {
            JobLifecycleBinding(lifecycle, job)
        }
    }

    fun normalizeOptions(options: ImageRequestOptions): ImageRequestOptions {
        // Each rule copies from the already-normalized options, so a config change and a cache
        // change both survive.
        var normalized = options
        var changed = false

        // Disable hardware bitmaps if the config is unsupported.
        if (!isConfigValid(normalized)) {
            normalized = normalized.copy(config = Bitmap.Config.ARGB_8888)
            changed = true
        }

        // Disable the network cache policy when the system callbacks report no connection.
        if (normalized.networkCachePolicy.c() && !systemCallbacks.isOnline()) {
            normalized = normalized.copy(networkCachePolicy = CachePolicy.DISABLED)
            changed = true
        }

        // The original instance is returned when no rule applied.
        return if (changed) normalized else options
    }

}
