/*
 * Groups the objects a settings screen needs into one value; as a data class it gets equals,
 * hashCode and copy.
 */
package unnamed

import com.veldevia.dbx_lib.model.SystemSettings

data class SettingsScreenProviders(
    val systemSettings: SystemSettings,
    val planRideModel: PlanRidePresenter,
    val legalTextsProvider: LegalTextsProvider,
    val featureHubRepository: FeatureHubRepository,
    val externalNavigationManager: ExternalNavigationManager,
    val driverStateSharedPref: DriverStateSharedPref,
    val mediaRepository: MediaRepository2,
    val nightModeModel: NightModeModel,
    val autoAcceptModel: AutoAcceptModel
)
