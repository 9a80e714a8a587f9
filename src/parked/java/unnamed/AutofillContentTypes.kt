package unnamed

import androidx.compose.ui.autofill.ContentType

/**
 * Creates a [ContentType] holding the single [contentHint].
 */
internal fun toContentType(contentHint: String): ContentType = AndroidContentType(setOf(contentHint))

/**
 * Extension function to convert a [ContentType] to an array of [String] values.
 */
internal fun ContentType.toContentHints(): Array<String> =
    (this as AndroidContentType).contentHints.toTypedArray()
