/*
 * Adds a Locale extension that returns its BCP 47 language tag.
 */
package unnamed

import java.util.Locale

fun Locale.toLanguageTagString(): String = toLanguageTag()
