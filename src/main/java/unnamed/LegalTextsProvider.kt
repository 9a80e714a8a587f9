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

    // The names the legal categories screen reads the same texts and links under.
    fun getLegalTitle(): String = getLegalTabName()

    val title: String get() = getLegalTitle()

    fun getTermsAndConditionsTitle(): String = getTermsTabName()

    fun getTermsAndConditionsUrl(): String = getTermsLink()

    fun getPrivacyPolicyTitle(): String = getPrivacyPolicyTabName()

    fun getPrivacyPolicyUrl(): String = getPrivacyPolicyLink()

    fun getSafeguardingTitle(): String = getSafeguardingPolicy()

    fun getSafeguardingPolicyUrl(): String = getSupportLegalText()
}
