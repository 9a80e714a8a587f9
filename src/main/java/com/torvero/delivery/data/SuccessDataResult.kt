/*
 * Successful result holding the loaded value; it compares by that value.
 */
package com.torvero.delivery.data

data class SuccessDataResult<T>(val data: T) : DataResult<T>()
