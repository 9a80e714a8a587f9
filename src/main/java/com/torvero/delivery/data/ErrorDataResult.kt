/*
 * Failed-load result holding its Throwable; as a data class, it compares by that Throwable.
 */
package com.torvero.delivery.data

data class ErrorDataResult<T>(val error: Throwable) : DataResult<T>()
