package com.veldevia.dbx_lib.features.login

/** How the installed app must be updated against the driver's version group. */
enum class UpdateType {
    NotRequired,
    Link,
    StoreMandatory,
    StoreNonMandatory
}
