/*
 * Two-state sealed flag, Hidden or Visible, for exhaustive when checks.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

sealed class Visibility {
    data object Hidden : Visibility()
    data object Visible : Visibility()
}
