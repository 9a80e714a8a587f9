/*
 * RxJava consumer that logs each incoming uri at debug level, usable as a side-effect step in a
 * stream.
 */
package com.veldevia.dbx_lib.features.deepLinking

import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object UriActionLogger : ThrowingConsumer<String> {

    fun logNewUriAction(uri: String) = Logger.debug("on new uriAction: {}", uri)

    override fun accept(uri: String) = logNewUriAction(uri)
}
