/*
 * Turns language tags into Locale objects, logging an error for tags that resolve to the
 * undetermined locale. It also wraps the platform's default locale list as a TextLocaleList. That
 * wrapped list is cached under a lock and rebuilt only when LocaleList.getDefault() returns a
 * different instance.
 */
package unnamed

import android.os.LocaleList
import android.util.Log
import java.util.Locale

class LocaleResolver : LocaleProvider {
    private val lock = LockObject()
    private var lastLocaleList: LocaleList? = null
    private var cachedLocales: TextLocaleList? = null

    override fun getLocaleForTag(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)

        // Locale.forLanguageTag gives the undetermined locale, tagged "und", for tags it cannot
        // parse, such as ones with underscores; that locale is still returned.
        if (locale.toLanguageTag() == "und") {
            Log.e(
                LocaleLog.getTag(),
                "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. " +
                        "Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }

        return locale
    }

    override fun getLocaleSource(): TextLocaleList {
        val platformLocales = LocaleList.getDefault()
        synchronized(lock) {
            val cachedLocales = cachedLocales
            // Identity comparison: the cache is reused only while the platform returns the same
            // LocaleList object, so an equal but new instance causes a rebuild.
            if (cachedLocales != null && platformLocales === this.lastLocaleList) {
                return cachedLocales
            }
            val newLocales = ArrayList<TextLocale>(platformLocales.size())
            for (index in 0 until platformLocales.size()) {
                newLocales.add(TextLocale(platformLocales[index]))
            }
            return TextLocaleList(newLocales).also {
                this.lastLocaleList = platformLocales
                this.cachedLocales = it
            }
        }
    }
}
