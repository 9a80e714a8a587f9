/*
 * Read-only view of system settings: timeout, distance limit, currency and country codes, fare
 * multiplier, support contacts and affiliation program type.
 */
package unnamed

import com.veldevia.dbx_lib.model.SystemSettings

interface SystemSettingsValues {
    val timeoutSeconds: Int
    val distanceLimit: Double
    val currencyCode: String?
    val countryCode: String?
    val fareMultiplier: Double
    val phoneNumber: String
    val supportEmail: String
    val affiliationProgramType: SystemSettings.AffiliationProgramType
}
