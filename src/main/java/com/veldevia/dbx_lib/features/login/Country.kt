package com.veldevia.dbx_lib.features.login

/** Login country: code is the server region id (3 = Israel, 2 = United Kingdom). */
enum class Country(val code: Int) {
    IL(3),
    UK(2)
}
