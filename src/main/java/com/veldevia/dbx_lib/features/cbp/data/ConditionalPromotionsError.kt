/*
 * Pairs a failure with its category; ERROR_DEFAULT is the only category.
 */
package com.veldevia.dbx_lib.features.cbp.data

class ConditionalPromotionsError(val errorType: Type, val exception: Throwable) {
    enum class Type { ERROR_DEFAULT }
}
