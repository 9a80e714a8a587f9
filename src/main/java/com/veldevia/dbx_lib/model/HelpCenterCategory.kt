/*
 * Top tier of the help tree: a titled category holding optional subcategories.
 */
package com.veldevia.dbx_lib.model

data class HelpCenterCategory(
    val title: String,
    val items: List<HelpCenterSubcategory>?
)
