/*
 * Contract for a deep-link controller that takes urls and pages and exposes url and
 * parsed-parameter streams as Observables.
 */
package com.veldevia.dbx_lib.features.deepLinking

import io.reactivex.rxjava3.core.Observable

interface DeepLinkController {
    fun load()
    fun setPage(page: DeepLinkingRepository.DeepLinkingPage)
    fun handleUrl(url: String)
    fun getUrlFlow(): Observable<String>
    fun dispose()
    fun getParamsFlow(): Observable<DeepLinkParams>
}
