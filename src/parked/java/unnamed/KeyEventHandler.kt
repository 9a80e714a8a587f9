/*
 * A NodeProvider that also takes key-down and key-up events, each returning a Boolean.
 */
package unnamed

import android.view.KeyEvent

interface KeyEventHandler : NodeProvider {

    fun onKeyDown(event: KeyEvent): Boolean

    fun onKeyUp(event: KeyEvent): Boolean
}
