/*
 * Wraps an integer haptic feedback code in a value class and exposes twelve named constants. Each
 * constant is a getter that reads its value from PlatformHapticFeedbackType on every access, so
 * the integer codes are set there, not here.
 */
package unnamed

@JvmInline
value class HapticFeedbackType(val value: Int) {
    companion object {
        val Confirm: HapticFeedbackType get() = PlatformHapticFeedbackType.Confirm

        val ContextClick: HapticFeedbackType get() = PlatformHapticFeedbackType.ContextClick

        val GestureEnd: HapticFeedbackType get() = PlatformHapticFeedbackType.GestureEnd

        val GestureThresholdActivate: HapticFeedbackType
            get() = PlatformHapticFeedbackType.GestureThresholdActivate

        val LongPress: HapticFeedbackType get() = PlatformHapticFeedbackType.LongPress

        val Reject: HapticFeedbackType get() = PlatformHapticFeedbackType.Reject

        val SegmentFrequentTick: HapticFeedbackType get() = PlatformHapticFeedbackType.SegmentFrequentTick

        val SegmentTick: HapticFeedbackType get() = PlatformHapticFeedbackType.SegmentTick

        val TextHandleMove: HapticFeedbackType get() = PlatformHapticFeedbackType.TextHandleMove

        val ToggleOff: HapticFeedbackType get() = PlatformHapticFeedbackType.ToggleOff

        val ToggleOn: HapticFeedbackType get() = PlatformHapticFeedbackType.ToggleOn

        val VirtualKey: HapticFeedbackType get() = PlatformHapticFeedbackType.VirtualKey
    }
}
