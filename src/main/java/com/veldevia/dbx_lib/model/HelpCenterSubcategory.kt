/*
 * Middle tier of the help tree: a titled group of questions.
 */
package com.veldevia.dbx_lib.model

data class HelpCenterSubcategory(
    val title: String,
    val items: List<HelpCenterQuestion>?,
    var parentKey: String
)
