/*
 * Models the four outcomes of loading data: loading, empty, success with a value, and error with a
 * Throwable. The no-argument error wraps a new IllegalStateException.
 */
package com.torvero.delivery.data

sealed class DataResult<T> {

    companion object {
        fun <T> loading(): LoadingDataResult<T> {
            return LoadingDataResult()
        }

        fun <T> empty(): EmptyDataResult<T> {
            return EmptyDataResult()
        }

        fun <T> success(data: T): SuccessDataResult<T> {
            return SuccessDataResult(data)
        }

        fun <T> error(error: Throwable): ErrorDataResult<T> {
            return ErrorDataResult(error)
        }

        fun <T> error(): ErrorDataResult<T> {
            return ErrorDataResult(IllegalStateException())
        }

    }

}
