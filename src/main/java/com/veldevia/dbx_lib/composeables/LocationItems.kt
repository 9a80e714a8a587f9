package com.veldevia.dbx_lib.composeables

import unnamed.LocationActionResult
import unnamed.LocationItem

/** The tint of a location row's icon. */
enum class LocationItemImageTint { IconInformative, IconInteractive }

/** A recent place's row. */
fun createSuggestionItem(title: String, subTitle: String, searchedText: String, result: LocationActionResult?) =
    LocationItem(title, subTitle, searchedText = searchedText, result = result)

/** An autocomplete prediction's row, the searched text marked in its title. */
fun createAutoCompleteItem(title: String, subTitle: String, searchedText: String, result: LocationActionResult?) =
    LocationItem(title, subTitle, searchedText = searchedText, imageTint = LocationItemImageTint.IconInteractive, result = result)
