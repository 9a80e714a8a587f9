package com.veldevia.dbx_lib.features.media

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
}
