/*
 * Groups the terms link, privacy link and terms message as one value.
 */
package unnamed

data class TermsAndConditionsData(
    val termsLink: String,
    val privacyLink: String,
    val termsMessage: String
)
