/*
 * Maps key events to text-editing commands, trying Alt shortcuts before Compose's default key
 * mapping. Shift with Alt turns left, right, home and end into the matching select commands, and
 * Alt alone turns them into the move commands. For example, Shift+Alt+Left gives SELECT_LINE_LEFT
 * and Alt+Left gives LINE_LEFT.
 */
package unnamed

import android.view.KeyEvent
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.defaultKeyMapping

val keyMapping: xf1 = object : xf1 {
    override fun mapEvent(event: KeyEvent): KeyCommand? {
        var keyCommand: KeyCommand? = null
        val shift = KeyEventHelper.isShiftPressed(event)
        // Shift with Alt is tested first, since that event would also pass the Alt-only check
        // below.
        if (shift && KeyEventHelper.isAltPressed(event)) {
            val key = KeyEventHelper.keyOf(event)
            if (KeyMatcher.sameKey(key, NavigationKeys.leftKey())) {
                keyCommand = KeyCommand.SELECT_LINE_LEFT
            } else if (KeyMatcher.sameKey(key, NavigationKeys.rightKey())) {
                keyCommand = KeyCommand.SELECT_LINE_RIGHT
            } else if (KeyMatcher.sameKey(key, NavigationKeys.homeKey())) {
                keyCommand = KeyCommand.SELECT_HOME
            } else if (KeyMatcher.sameKey(key, NavigationKeys.endKey())) {
                keyCommand = KeyCommand.SELECT_END
            }
        } else if (KeyEventHelper.isAltPressed(event)) {
            val key = KeyEventHelper.keyOf(event)
            if (KeyMatcher.sameKey(key, NavigationKeys.leftKey())) {
                keyCommand = KeyCommand.LINE_LEFT
            } else if (KeyMatcher.sameKey(key, NavigationKeys.rightKey())) {
                keyCommand = KeyCommand.LINE_RIGHT
            } else if (KeyMatcher.sameKey(key, NavigationKeys.homeKey())) {
                keyCommand = KeyCommand.HOME
            } else if (KeyMatcher.sameKey(key, NavigationKeys.endKey())) {
                keyCommand = KeyCommand.END
            }
        }

        // A null command, left by other keys or modifiers, falls back to defaultKeyMapping.
        return keyCommand ?: defaultKeyMapping.map(event)
    }
}
