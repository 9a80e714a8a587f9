/*
 * Picks legal-page URLs by the server region id read from DataManager, using the login-time region
 * or the current one depending on the caller.
 */
package unnamed

import com.veldevia.dbx_lib.model.DataManager

class TermsUrls {

    companion object {

        private val TERMS_URL: String = "https://legal.example/UK/terms/index.html"
        private val PRIVACY_URL: String = "https://legal.example/UK/privacy/index.html"
        private const val IL_TERMS_URL = "https://legal.example/IL/terms/index.html"
        private const val UK_TERMS_URL = "https://legal.example/UK/terms/index.html"
        private const val IL_PRIVACY_URL = "https://legal.example/IL/privacy/index.html"
        private const val UK_PRIVACY_URL = "https://legal.example/UK/privacy/index.html"
        private const val UK_SAFEGUARDING_URL = "https://legal.example/UK/safeguarding/index.html"

        /**
         * Region 2 maps to the UK page, region 3 to the IL page, and any other id to the default
         * PRIVACY_URL.
         */
        fun getPrivacyUrlForRegion(fromLogin: Boolean): String {
            val region = if (fromLogin) {
                DataManager.getInstance().serverRegionIdLogin
            } else {
                DataManager.getInstance().serverRegionId
            }

            return when (region) {
                2 -> UK_PRIVACY_URL
                3 -> IL_PRIVACY_URL
                else -> PRIVACY_URL
            }
        }

        /**
         * Returns the same URL for every region.
         */
        fun getSafeguardingUrl(): String = UK_SAFEGUARDING_URL

        /**
         * Uses the same region choice as getPrivacyUrlForRegion: for example, fromLogin true with
         * serverRegionIdLogin 3 returns IL_TERMS_URL.
         */
        fun getTermsUrlForRegion(fromLogin: Boolean): String {
            val region = if (fromLogin) {
                DataManager.getInstance().serverRegionIdLogin
            } else {
                DataManager.getInstance().serverRegionId
            }

            return when (region) {
                2 -> UK_TERMS_URL
                3 -> IL_TERMS_URL
                else -> TERMS_URL
            }
        }
    }
}
