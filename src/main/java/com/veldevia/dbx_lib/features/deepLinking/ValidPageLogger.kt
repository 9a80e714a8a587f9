/*
 * RxJava consumer that logs a fixed message saying the page is valid; the uri it receives is not
 * included.
 */
package com.veldevia.dbx_lib.features.deepLinking

import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object ValidPageLogger : ThrowingConsumer<String> {

    fun logValidPage(uri: String) = Logger.log("driver not in ride and the page is valid")

    override fun accept(uri: String) = logValidPage(uri)
}
