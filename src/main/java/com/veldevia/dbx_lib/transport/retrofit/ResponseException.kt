/*
 * Carries a BaseResponse inside an exception so a catcher can read it back.
 */
package com.veldevia.dbx_lib.transport.retrofit

import unnamed.BaseResponse

/**
 * The property getter is renamed to response on the JVM so it does not clash with the explicit
 * getResponse method.
 */
class ResponseException(@get:JvmName("response") val response: BaseResponse) : Exception() {

    fun getResponse(): BaseResponse = response
}
