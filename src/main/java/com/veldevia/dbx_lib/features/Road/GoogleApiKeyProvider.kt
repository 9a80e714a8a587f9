package com.veldevia.dbx_lib.features.Road

/** The Google API key the road and directions calls are made with. */
class GoogleApiKeyProvider(val apiKey: String)
