/*
 * Provides null-tolerant text checks, a parser for one *{first||last}* choice segment and
 * translate, which turns a NativeText into a String. TextUtils forwards to these top-level
 * functions. Without a Context, resource-based texts become an empty string instead of failing.
 */
package com.veldevia.dbx_lib.utils

import android.content.Context
import unnamed.ParsedSegment

// Replaces a "*{first||last}*" segment with " first" and returns the result with both options.
fun String.parseSegment(): ParsedSegment {
    val startIndex = indexOf("*{")
    val endIndex = indexOf("}*")
    // Both markers must be present, so check hasMarkers first, because a missing one makes indexOf
    // return -1 and substring throw. For example, "Pick *{red||blue}* now" gives the segment
    // "red||blue".
    val segment = substring(startIndex + 2, endIndex)
    // Without "||", first and last are both the whole segment.
    val firstPart = segment.split("||").first()
    val lastPart = segment.split("||").last()
    // The inserted leading space adds to any space already before the marker, so the example
    // becomes "Pick  red now" with two spaces.
    val fixed = replace("*{$segment}*", " " + firstPart)

    return ParsedSegment(fixed, firstPart, lastPart)
}

fun String.hasMarkers(): Boolean = "*{" in this && "}*" in this

fun CharSequence?.isNotBlankText() = !isNullOrBlank()

fun CharSequence?.isNotEmptyText() = !isNullOrEmpty()

fun <T> Collection<T>?.isNotEmptyCollection() = !isNullOrEmpty()

fun hasText(text: CharSequence?) = !text.isNullOrEmpty()

object TextUtils {
    /** The offer screen's name for [hasText]. */
    fun hasText(text: CharSequence?) = com.veldevia.dbx_lib.utils.hasText(text)

    /** The text in the context, with its markup tags (<b>, </b> …) taken out. */
    fun clearTags(text: NativeText?, context: Context): String = text.translate(context).replace(Regex("<[^>]*>"), "")

    fun resolveText(text: NativeText?, context: Context): String = text.translate(context)

    fun hasMarkers(text: String) = text.hasMarkers()

    fun parseSegment(text: String) = text.parseSegment()
}

fun hasItems(items: IntArray?) = items != null && items.isNotEmpty()

fun NativeText?.translate(context: Context? = null): String = when (this) {
    is NativeText.Resource -> context?.getString(id) ?: ""
    is NativeText.Simple -> text
    is NativeText.Plural -> context?.resources?.getQuantityString(id, number, *args.toTypedArray())
            ?: ""
    is NativeText.Arguments -> context?.getString(id, *args.toTypedArray())
            ?: ""
    is NativeText.Multi -> {
        // Each nested text is translated recursively with the same context, and null entries add
        // nothing.
        val result = StringBuilder()
        for (nativeText in texts)
            result.append(nativeText.translate(context))

        result.toString()
    }
    null -> ""
}
