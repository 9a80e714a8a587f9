package com.veldevia.dbx_lib.features.media

import com.veldevia.dbx_lib.features.login.StartupFlowManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldevia.dbx_lib.model.DataManager
import io.reactivex.rxjava3.core.Observable
import unnamed.ApiProtocol
import unnamed.AppLogger
import unnamed.MediaAssetsResult
import unnamed.MediaRepository2

/**
 * The server texts (media service labels), kept in preferences so a restarted app has the last
 * ones. A text is found by its media key; a [MediaTexts] entry is its own key, and a category
 * wording is the key with the category appended ("Key.delivery"), falling back to the plain key.
 * A [MediaTexts] text not (yet) loaded is the one the app ships (the string resource named by its
 * key, such as the login screen's), else empty; a key [getMedia] has no text for is a server
 * message, shown as it is.
 */
class MediaTextsRepository(private val context: Context) : MediaRepository, MediaRepository2 {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun getString(key: String): String = super<MediaRepository2>.getString(key)

    @Volatile
    private var texts: Map<String, String> = readTexts()

    private fun readTexts(): Map<String, String> {
        val json = prefs.getString(KEY_TEXTS, null) ?: return emptyMap()
        return try {
            gson.fromJson<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type) ?: emptyMap()
        } catch (e: Exception) {
            AppLogger.log("stored media texts unreadable: ${e.message}")
            emptyMap()
        }
    }

    override fun loadMedia(protocol: ApiProtocol): Observable<MediaAssetsResult> =
        protocol.getMediaAssets(DataManager.getInstance().getLanguage(), LABELS)
            .doOnNext { result ->
                val labels = result.labels
                if (!labels.isNullOrEmpty()) {
                    texts = HashMap(labels)
                    prefs.edit().putString(KEY_TEXTS, gson.toJson(labels)).apply()
                }
                StartupFlowManager.completeStep(StartupFlowManager.StartupStepName.GetMedia)
            }

    override fun getTextByKey(key: String): String = texts[key] ?: ""

    override fun getMedia(key: String): String = texts[key] ?: key

    override fun getText(text: MediaTexts): String = texts[text.name] ?: shipped(text.name)

    private fun shipped(key: String): String =
        context.resources.getIdentifier(key, "string", context.packageName).let { if (it == 0) "" else context.getString(it) }

    override fun getText(text: MediaTexts, arg: String): String = super<MediaRepository2>.getText(text, arg)

    override fun getText(text: MediaTexts, category: String, vararg args: Any?): String =
        format(texts["${text.name}.$category"] ?: getText(text), args)

    override fun getFormattedText(text: MediaTexts, category: String, vararg args: Any?): String =
        getText(text, category, *args)

    override fun getFormattedText(text: MediaTexts, vararg args: Any?): String = format(getText(text), args)

    /** A text that is no valid format (a bare %, say) comes back as it is. */
    private fun format(text: String, args: Array<out Any?>): String =
        if (args.isEmpty()) text else try {
            String.format(text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text
        }

    companion object {
        private const val PREFS_NAME = "media_texts"
        private const val KEY_TEXTS = "texts"
        private const val LABELS = "driver"
    }
}
