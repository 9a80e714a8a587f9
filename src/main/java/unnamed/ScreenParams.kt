package unnamed

/**
 * Per-screen parameters AlignedRiderState hands to its screen.
 */
interface ScreenParams {
    /** Open another screen with [intent]. */
    class Navigate(val intent: android.content.Intent) : ScreenParams
}
