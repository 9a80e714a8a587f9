/*
 * A single help question whose body may be absent.
 */
package com.veldevia.dbx_lib.model

data class HelpCenterQuestion(
    val title: String,
    var body: String?,
    var parentKey: String
)
