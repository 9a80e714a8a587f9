/*
 * Declares lookup of a Locale from a language tag and its source.
 */
package unnamed

import java.util.Locale

interface LocaleProvider {
    fun getLocaleForTag(languageTag: String): Locale

    fun getLocaleSource(): LocaleSource
}
