/*
 * Holds whether picture-in-picture mode is active, plus an optional Configuration that only the
 * secondary constructor sets.
 */
package unnamed

import android.content.res.Configuration

class ConfigurationState(
    val isInPictureInPictureMode: Boolean,
) {
    var newConfig: Configuration? = null

    constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) : this(isInPictureInPictureMode) {
        this.newConfig = newConfig
    }
}
