/*
 * Holds contact options; the phone, email and link may each be null.
 */
package unnamed

data class ContactUsData constructor(
    val phoneNum: String?,
    val email: String?,
    val link: String?
)
