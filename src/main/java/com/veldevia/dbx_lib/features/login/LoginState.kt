package com.veldevia.dbx_lib.features.login

/** Step of the login screen; the id is what the saved state keeps (LoginStateHelper maps it back). */
enum class LoginState(private val id: Int) {
    VerifyPhoneState(0),
    SmsCodeState(1),
    StartupState(2);

    fun getId(): Int = id
}
