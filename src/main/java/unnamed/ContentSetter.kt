package unnamed

import androidx.compose.runtime.Composable

/**
 *  Interface to set composable content
 * */
interface ContentSetter {
    /**
     * Composable body to set as content
     * */
    fun setContent(content: @Composable () -> Unit)
}
