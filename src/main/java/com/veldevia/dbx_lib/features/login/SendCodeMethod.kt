package com.veldevia.dbx_lib.features.login

/** How the login code is sent: apiName goes to the server, id into the saved state. */
enum class SendCodeMethod(private val id: Int, private val apiName: String) {
    VIA_SMS(0, "sms"),
    VIA_CALL(1, "call");

    fun getId(): Int = id

    fun getApiName(): String = apiName
}
