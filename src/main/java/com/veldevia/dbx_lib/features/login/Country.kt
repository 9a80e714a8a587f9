package com.veldevia.dbx_lib.features.login

import com.veldevia.dbx.android.R

/**
 * Login country: code is the server region id (3 = Israel, 2 = United Kingdom); resource is the
 * country's flag.
 */
enum class Country(val code: Int, val resource: Int) {
    IL(3, R.drawable.ic_country_il),
    UK(2, R.drawable.ic_country_uk)
}
