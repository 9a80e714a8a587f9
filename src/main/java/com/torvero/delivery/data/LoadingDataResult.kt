/*
 * Marks a load still in progress; it carries no value.
 */
package com.torvero.delivery.data

class LoadingDataResult<T> : DataResult<T>()
