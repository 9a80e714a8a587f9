/*
 * RxJava consumer that logs a fixed message saying the url is valid; the uri it receives is not
 * included.
 */
package com.veldevia.dbx_lib.features.deepLinking

import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object ValidUrlLogger : ThrowingConsumer<String> {

    fun logValidUrl(uri: String) = Logger.log("driver not in ride and the url is valid")

    override fun accept(uri: String) = logValidUrl(uri)
}
