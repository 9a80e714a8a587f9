package com.veldevia.dbx_lib.features.deepLinking

/**
 * A parsed deep link: the matched [DeepLinkingRepository.DeepLinkingPage] and an optional redirect url parameter.
 */
data class DeepLinkParams(
    val page: DeepLinkingRepository.DeepLinkingPage,
    val redirectUrl: String? = null
)
