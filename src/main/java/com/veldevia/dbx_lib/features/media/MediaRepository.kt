package com.veldevia.dbx_lib.features.media

import io.reactivex.rxjava3.core.Observable
import unnamed.ApiProtocol
import unnamed.MediaAssetsResult

/**
 * Server texts by category.
 */
interface MediaRepository {

    /**
     * Service categories; toString() gives the category name the server uses.
     */
    enum class ClassCategory(private val category: String) {
        TRANSPORTATION("transportation"),
        DELIVERY("delivery");

        override fun toString(): String = category
    }

    /** The server text for [text]. */
    fun getText(text: MediaTexts): String

    /** The text of [text] with its one placeholder filled from [arg] (a time, say), as [unnamed.MediaRepository2] fills it. */
    fun getText(text: MediaTexts, arg: String): String

    /** The text of [text] in the wording of [category] (see [ClassCategory]), filled with [args]. */
    fun getText(text: MediaTexts, category: String, vararg args: Any?): String

    /** As [getText] with a category: the text of [category] with its placeholders filled from [args]. */
    fun getFormattedText(text: MediaTexts, category: String, vararg args: Any?): String

    /** The server text stored under the media key [key]. */
    fun getTextByKey(key: String): String

    /** The text under [key], as the volume settings read it. */
    fun getString(key: String): String = getTextByKey(key)

    /** Fetches the texts from the media service and keeps them; emits the service's answer. */
    fun loadMedia(protocol: ApiProtocol): Observable<MediaAssetsResult>
}
