/*
 * Supplies the driver's legal texts and links: privacy and terms URLs, tab names, link labels and
 * the login note. Each link prefers the value stored in DriverSharedPrefsModel when it is
 * non-blank and passes isValidUrl, and otherwise falls back to a region URL from TermsUrls. Tab
 * names and labels go through formatLocalizedText, which asks MediaRepository for text by key and
 * falls back to a bundled string resource picked by the server region id. The login note is built
 * from the policy and terms labels, so all three read the login region id.
 */
package unnamed

import com.veldevia.dbx_lib.features.media.MediaRepository
import android.content.Context
import android.text.TextUtils
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import java.util.Locale

class LegalTextProvider(
    private val context: Context,
    private val mediaRepo: MediaRepository,
    private val driverSharedPrefsModel: DriverSharedPrefsModel
) : LegalTextsProvider {

    override fun getPrivacyPolicyLink(): String {
        val policyLink = driverSharedPrefsModel.policyLink
        return if (policyLink.isNotBlank() && policyLink.isValidUrl()) {
            policyLink
        } else {
            TermsUrls.getPrivacyUrlForRegion(false)
        }
    }

    override fun getPrivacyPolicyTabName(): String {
        return formatLocalizedText(
            key = LegalTextKey(
                mediaKey = "driver.legal.policy_tab_name",
                backupUK = R.string.privacy_policy_uk,
                backupRU = R.string.privacy_policy_ru,
                backcupIL = R.string.privacy_policy_il
            )
        )
    }

    override fun getLegalTabName(): String {
        return formatLocalizedText(
            key = LegalTextKey(
                mediaKey = "driver.legal.legal_tab_name",
                backupUK = R.string.legal_uk,
                backupRU = R.string.legal_ru,
                backcupIL = R.string.legal_il
            )
        )
    }

    /**
     * Unlike the other texts, the safeguarding policy comes straight from the repository with no
     * resource fallback.
     */
    override fun getSafeguardingPolicy(): String = mediaRepo.getText(MediaTexts.SafeguardingPolicy)

    override fun getSupportLegalText(): String = TermsUrls.getSafeguardingUrl()

    override fun getTermsLink(): String {
        val termsLink = driverSharedPrefsModel.termsLink
        return if (termsLink.isNotBlank() && termsLink.isValidUrl()) {
            termsLink
        } else {
            TermsUrls.getTermsUrlForRegion(false)
        }
    }

    override fun getTermsTabName(): String {
        return formatLocalizedText(
            key = LegalTextKey(
                mediaKey = "driver.legal.terms_tab_name",
                backupUK = R.string.terms_and_conditions_uk,
                backupRU = R.string.terms_and_conditions_ru,
                backcupIL = R.string.terms_and_conditions_il
            )
        )
    }

    /**
     * Media text counts as missing only when it is empty or still equals its own media key; only
     * then is a bundled resource used.
     */
    fun formatLocalizedText(fromLogin: Boolean = false, key: LegalTextKey, vararg args: Any): String {
        val mediaText = mediaRepo.getTextByKey(key.mediaKey)
        // Args are formatted in only when given, so media text with no args is returned exactly as
        // stored, with no format-specifier parsing.
        val localizedText = if (args.isEmpty()) mediaText else String.format(Locale.getDefault(), mediaText, *args)
        if (TextUtils.isEmpty(localizedText) || localizedText == key.mediaKey) {

            // fromLogin switches the region source from serverRegionId to serverRegionIdLogin; the
            // three login texts pass true.
            val serverRegionId = if (fromLogin) {
                DataManager.getInstance().serverRegionIdLogin
            } else {
                DataManager.getInstance().serverRegionId
            }

            // Region 3 selects the IL resource. Region 2 and any other id, for example 0 or 1,
            // select the UK resource.
            val fallbackText = when (serverRegionId) {
                3 -> {
                    String.format(Locale.getDefault(), context.getString(key.backcupIL), *args)
                }
                2 -> {
                    String.format(Locale.getDefault(), context.getString(key.backupUK), *args)
                }
                else -> {
                    String.format(Locale.getDefault(), context.getString(key.backupUK), *args)
                }
            }

            return fallbackText
        }
        return localizedText
    }

    override fun getLoginNoteText(): String {
        val key = LegalTextKey(
            "driver.legal.login_screen_note",
            R.string.login_terms_and_conditions_message_uk,
            R.string.login_terms_and_conditions_message_ru,
            R.string.login_terms_and_conditions_message_il
        )

        // The policy and terms link labels become the note's first and second format arguments, in
        // that order.
        return formatLocalizedText(
            fromLogin = true,
            key = key,
            getPolicyLinkText(),
            getTermsLinkText()
        )
    }

    override fun getPolicyLinkText(): String {
        val key = LegalTextKey(
            "driver.legal.policy_link_name",
            R.string.policy_key_uk,
            R.string.policy_key_ru,
            R.string.policy_key_il
        )
        return formatLocalizedText(
            fromLogin = true,
            key = key
        )
    }

    override fun getTermsLinkText(): String {
        val key = LegalTextKey(
            "driver.legal.terms_link_name",
            R.string.terms_key_uk,
            R.string.terms_key_ru,
            R.string.terms_key_il
        )
        return formatLocalizedText(
            fromLogin = true,
            key = key
        )
    }

    /**
     * Pairs a media key with fallback string resource ids for each region.
     */
    class LegalTextKey(
        val mediaKey: String,
        val backupUK: Int,
        val backupRU: Int,
        val backcupIL: Int
    )
}
