package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable

/** Sets an activity's content to a Compose tree (androidx.activity's setContent). */
object ComposeHost {
    fun setContent(activity: ComponentActivity, content: @Composable () -> Unit) {
        activity.setContent(content = content)
    }
}

/** The activity's content becomes [content]. */
fun ComponentActivity.setComposeContent(content: @Composable () -> Unit) = setContent(content = content)

/** The activity's content becomes [content]. */
fun ComponentActivity.setActivityContent(content: @Composable () -> Unit) = setContent(content = content)
