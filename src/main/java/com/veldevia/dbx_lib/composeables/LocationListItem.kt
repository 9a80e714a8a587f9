/*
 * Models two kinds of location list row, suggestions and autocomplete results. Each row carries a
 * title, subtitle, searched text and an optional result, and is turned into a LocationItem by its
 * matching create function.
 */
package com.veldevia.dbx_lib.composeables

import unnamed.LocationActionResult
import unnamed.LocationItem

sealed class LocationListItem private constructor() {

    data class Suggestions(val title: String, val subTitle: String, val searchedText: String = "", val result: LocationActionResult?) : LocationListItem()

    data class AutoComplete(val title: String, val subTitle: String, val searchedText: String, val result: LocationActionResult?) : LocationListItem()

    fun toLocationList(locationListSource: String): LocationItem {
        /**
         * This when needs no else branch because the private constructor allows only the two
         * nested subclasses.
         */
        return when (this) {
            is Suggestions -> {
                createSuggestionItem(title, subTitle, searchedText, result)
            }
            is AutoComplete -> {
                createAutoCompleteItem(title, subTitle, searchedText, result)
            }
        }
    }
}
