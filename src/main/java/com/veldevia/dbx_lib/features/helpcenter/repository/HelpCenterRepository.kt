/*
 * Fetches help-center content through the protocol on a background coroutine, keeps a key-to-text
 * map and a three-level tree of categories, subcategories and questions, and publishes the tree
 * through LiveData. loadData and loadHelpCenterData start the fetch, which first merges any texts
 * into the map. It then links each subcategory and question to its parent's title, replaces the
 * cached list and posts it. When the response or its categories are missing, it posts an empty
 * list instead. Text lookups give "" for unknown keys, and findItem searches the cached tree by
 * title.
 */
package com.veldevia.dbx_lib.features.helpcenter.repository

import com.veldevia.dbx_lib.model.HelpCenterCategory
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Collections
import unnamed.ApiProtocol
import unnamed.HelpCenterDataSource
import unnamed.HelpCenterLinkProvider
import unnamed.Logger

class HelpCenterRepository(private val protocol: ApiProtocol) : HelpCenterDataSource, HelpCenterLinkProvider {

    @Volatile
    private var categories: MutableList<HelpCenterCategory> = ArrayList()
    /**
     * Written from the load coroutine while callers read it. putAll only adds or overwrites, so
     * keys from earlier loads stay.
     */
    private val texts: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())
    private val helpCenterLiveData: MutableLiveData<List<HelpCenterCategory>> = MutableLiveData()

    /**
     * Stays false until a load returns categories, and stays true afterwards even if a later load
     * posts an empty list.
     */
    override fun hasCategories(): Boolean = categories.isNotEmpty()

    override val categoriesLiveData: MutableLiveData<List<HelpCenterCategory>>
        get() = helpCenterLiveData

    /**
     * A null key, or one the texts lack, gives "".
     */
    override fun getText(key: String?): String = texts[key] ?: ""

    /** A link into the help center, as the help center's texts give it under the key ("" when they have none). */
    override fun getLink(key: String): String = getText(key)

    /** The help-center link under the deep-link key, as the stats screen opens it. */
    fun getUrl(key: String): String = getLink(key)

    override fun loadData() {
        loadHelpCenterData()
    }

    /**
     * Depth-first by title, with each subcategory's questions checked before the next subcategory,
     * so the first match wins when titles repeat. A non-blank key that matches nothing gives null.
     */
    override fun findItem(key: String?): Any? {
        if (key != null) {
            for (category in this.categories) {
                if (category.title == key) return category
                val subcategories = category.items
                if (subcategories != null) {
                    for (sub in subcategories) {
                        if (sub.title == key) return sub
                        val questions = sub.items
                        if (questions != null) {
                            for (q in questions) {
                                if (q.title == key) return q
                            }
                        }
                    }
                }
            }
        }
        // A null or blank key asks for the whole tree. A blank key can still match a blank title
        // in the loop above.
        return if (key == null || key.isBlank()) this.categories else null
    }

    /**
     * Runs in GlobalScope, so it is not tied to any lifecycle. The returned Job lets a caller wait
     * for or cancel it.
     */
    fun loadHelpCenterData(): Job = GlobalScope.launch {
        Logger.log("Getting HelpCenterData")
        val helpCenter = protocol.getHelpCenter()
        if (helpCenter != null) {
            val textsData = helpCenter.getTexts()
            if (textsData != null) {
                texts.putAll(textsData)
            }
            val categoriesData = helpCenter.getCategories()
            if (categoriesData != null) {
                for (category in categoriesData) {
                    val subcategories = category.items
                    if (subcategories != null) {
                        for (sub in subcategories) {
                            val questions = sub.items
                            if (questions != null) {
                                for (question in questions) {
                                    // Parent links are set before the list is published, so
                                    // observers never see an unlinked item.
                                    question.parentKey = sub.title
                                }
                            }
                            sub.parentKey = category.title
                        }
                    }
                }
                // The list is copied and assigned before posting, so hasCategories and findItem
                // already see it when observers are notified.
                categories = ArrayList(categoriesData)
                // postValue is used because this runs off the main thread; if several posts land
                // before the main thread runs, observers get only the last.
                categoriesLiveData.postValue(categories)
                // Ends here so the empty emission below runs only for missing data.
                return@launch
            }
            emitEmptyData()
        } else {
            emitEmptyData()
        }
    }

    fun getProtocol(): ApiProtocol = protocol

    /**
     * Leaves the cached categories and texts untouched, so findItem can still return data from an
     * earlier successful load.
     */
    fun emitEmptyData() {
        categoriesLiveData.postValue(ArrayList())
        Logger.log("getHelpCenterData returned invalid data")
    }
}
