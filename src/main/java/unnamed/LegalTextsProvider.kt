package unnamed

/** The legal texts and links of the login and settings screens (LegalTextProvider). */
interface LegalTextsProvider {

    fun getPrivacyPolicyLink(): String

    fun getPrivacyPolicyTabName(): String

    fun getLegalTabName(): String

    fun getSafeguardingPolicy(): String

    fun getSupportLegalText(): String

    fun getTermsLink(): String

    fun getTermsTabName(): String

    fun getLoginNoteText(): String

    fun getPolicyLinkText(): String

    fun getTermsLinkText(): String
}
