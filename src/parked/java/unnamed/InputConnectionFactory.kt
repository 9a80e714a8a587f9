/*
 * A single-method interface that builds an InputConnection from the EditorInfo it is given.
 */
package unnamed

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

internal fun interface InputConnectionFactory {
  fun createInputConnection(outAttributes: EditorInfo): InputConnection
}
