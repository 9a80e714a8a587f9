package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

/**
 * A text whose "*{first||last}*" segment was replaced by its first option, with both options.
 */
data class ParsedSegment(
    val text: String,
    val firstPart: String,
    val lastPart: String
) {
    /** The text with its first option underlined, as a link shows. */
    fun toAnnotatedString(): AnnotatedString = buildAnnotatedString {
        append(text)
        val start = text.indexOf(" $firstPart") + 1
        if (start > 0) addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, start + firstPart.length)
    }

    /** Opens the link, the last option, in the app that views it; [force] starts it in a new task. */
    fun open(context: Context, force: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(lastPart))
        if (force) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
