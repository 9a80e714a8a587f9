package unnamed

import androidx.compose.animation.core.RepeatMode

/**
 * Converts [data] into an [AnimationVector] with this converter, or returns `null` if [data]
 * is `null`.
 */
fun <T, V : AnimationVector> TypeConverter<T, V>.convertValue(data: T?): V? {
    // Null input short-circuits here, so convertToVector never receives null.
    return if (data == null) {
        null
    } else {
        convertToVector(data)
    }
}

/**
 * Converts [data] into an [AnimationVector] with [converter], or returns `null` if [data] is `null`.
 */
fun <T, V : AnimationVector> convertOrNull(converter: TypeConverter<T, V>, data: T?): V? {
    // Delegates to convertValue, so null data yields null without calling the converter.
    return converter.convertValue(data)
}

/**
 * Delays [animationSpec] by [startDelayNanos] nanoseconds.
 */
fun <T> withStartDelay(animationSpec: TargetSpec<T>, startDelayNanos: Long): TargetSpec<T> =
    DelayedTargetSpec(animationSpec, startDelayNanos)

/**
 * Repeats [animation] with the given [repeatMode], starting at [initialStartOffset].
 */
public fun <T> repeatable(
    animation: DurationBasedSpec<T>,
    repeatMode: RepeatMode = RepeatMode.Restart,
    initialStartOffset: Long = StartOffsets.create(0),
): RepeatableSpec<T> =
    RepeatableSpec(animation, repeatMode, initialStartOffset)

/**
 * Creates a [KeyframesSpec] from a [KeyframesSpecConfig] set up by [init].
 */
public fun <T> keyframes(init: Callback<KeyframesSpecConfig<T>, Unit>): KeyframesSpec<T> {
    // Each call gets a fresh config, so specs built by separate calls never share keyframes.
    val config = KeyframesSpecConfig<T>()
    // init runs exactly once, synchronously, before KeyframesSpec is built from the config.
    init.invoke(config)
    return KeyframesSpec(config)
}

/**
 * Creates a [SnapSpec] that starts after [delayMillis] milliseconds.
 */
public fun <T> snap(delayMillis: Int = 0): SnapSpec<T> =
    SnapSpec(delayMillis)

/**
 * Creates a [SpringSpec] from [dampingRatio], [stiffness] and [visibilityThreshold].
 */
fun <T> spring(
    dampingRatio: Float = 1.0f,
    stiffness: Float = 1500.0f,
    visibilityThreshold: T? = null
): SpringSpec<T> = SpringSpec(dampingRatio, stiffness, visibilityThreshold)

/**
 * Creates a [TweenSpec] running for [durationMillis] after [delayMillis], using [easing].
 */
fun <T> tween(
    durationMillis: Int = 300,
    delayMillis: Int = 0,
    easing: Easing = FastOutSlowInEasing
): TweenSpec<T> = TweenSpec(durationMillis, delayMillis, easing)
