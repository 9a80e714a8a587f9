/*
 * Builds the rows of a two-page settings screen, a main list and an auto-accept list, and later
 * updates them in place through Compose state. initScreenState sets the toolbar, then appends each
 * section's rows to the two item lists held by SettingsState; most section builders return an
 * empty list when their feature flag or data is missing. After that the lists are never rebuilt:
 * the update methods find rows by ListItemType, or by position among rows of one type, and write
 * to those rows' mutable states. The types given at build time are therefore the link between
 * building and refreshing. The forwarding functions near the end expose the same operations under
 * other names.
 */
package com.veldevia.dbx.android.activities.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.HeaderItemLocation
import com.veldevia.dbx_lib.composeables.ListItem.CheckmarkItem
import com.veldevia.dbx_lib.composeables.ListItem.RegularItem
import com.veldevia.dbx_lib.composeables.ListItem.ToggleItem
import com.veldevia.dbx_lib.composeables.ListItemLocation
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.composeables.type
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.DialogState
import com.veldevia.dbx_lib.composeables.toNativeTextResource
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.enums.DefaultStartingState
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.NavigationApp
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.hasItems
import com.veldevia.dbx_lib.utils.hasText
import com.veldevia.gettdesign.util.GettColorAsState
import unnamed.AnalyticsTracker
import unnamed.AutoAcceptModel
import unnamed.DriverStateSharedPref
import unnamed.EnvironmentMapper
import unnamed.ExternalNavigationManager
import unnamed.FeatureHubRepository
import unnamed.LegalTextsProvider
import unnamed.ListItemModel
import unnamed.ListItemTrailing
import unnamed.ScreenActions as MainScreenCallbacks
import unnamed.MediaRepository2 as MediaRepository
import unnamed.NightModeModel
import unnamed.PlanRidePresenter
import unnamed.RegionUtil
import unnamed.SettingsAutoAcceptCallbacks
import unnamed.SettingsScreenProviders
import unnamed.SettingsState
import unnamed.logDbg
import com.veldevia.gettdesign.R as DesignR

/**
 * Has no fields. Every method reads or changes only the SettingsState, providers and callbacks
 * passed to it.
 */
class SettingsScreenUtil() {

    /**
     * Returns the theme section: a top header, three checkmark rows (automatic, light, dark) and
     * an explanation footer. onAppearanceItemClicked later finds these rows through
     * ListItemType.isAppearance, so their types must stay appearance types.
     */
    private fun buildAppearanceItems(
        state: SettingsState,
        systemSettings: SystemSettings,
        nightModeModel: NightModeModel,
        onAppearanceChanged: (Int) -> Unit,
    ): List<ListItemModel> {
        // The whole section is left out when the system settings disable night mode.
        if (!systemSettings.isNightModeEnabled) return emptyList()

        // 0 = automatic, 1 = off, 2 = on
        val currentTheme = when (nightModeModel.nightMode) {
            // Any value other than 0, 1 or 2 falls through to else and shows the light row as
            // checked.
            0 -> ListItemType.APPEARANCE_AUTOMATIC
            1 -> ListItemType.APPEARANCE_LIGHT
            2 -> ListItemType.APPEARANCE_DARK
            else -> ListItemType.APPEARANCE_LIGHT
        }

        // Exactly one of the three rows starts checked, because each isChecked compares
        // currentTheme with its own type.
        return listOf(
            ListItemModel.Header(
                title = mutableStateOf(R.string.settings_theme_title.toNativeTextResource()),
                itemLocation = HeaderItemLocation.TOP,
            ),

            ListItemModel.ListItem(
                CheckmarkItem(
                    title = mutableStateOf(R.string.settings_theme_device.toNativeTextResource()),
                    isChecked = mutableStateOf(currentTheme == ListItemType.APPEARANCE_AUTOMATIC),
                    type = ListItemType.APPEARANCE_AUTOMATIC,
                    listItemLocation = ListItemLocation.FIRST,
                    onClick = { onAppearanceItemClicked(state, ListItemType.APPEARANCE_AUTOMATIC, onAppearanceChanged) }
                )
            ),

            ListItemModel.ListItem(
                CheckmarkItem(
                    title = mutableStateOf(R.string.settings_theme_light.toNativeTextResource()),
                    isChecked = mutableStateOf(currentTheme == ListItemType.APPEARANCE_LIGHT),
                    type = ListItemType.APPEARANCE_LIGHT,
                    listItemLocation = ListItemLocation.MIDDLE,
                    onClick = { onAppearanceItemClicked(state, ListItemType.APPEARANCE_LIGHT, onAppearanceChanged) }
                )
            ),

            ListItemModel.ListItem(
                CheckmarkItem(
                    title = mutableStateOf(R.string.settings_theme_dark.toNativeTextResource()),
                    isChecked = mutableStateOf(currentTheme == ListItemType.APPEARANCE_DARK),
                    type = ListItemType.APPEARANCE_DARK,
                    listItemLocation = ListItemLocation.LAST,
                    onClick = { onAppearanceItemClicked(state, ListItemType.APPEARANCE_DARK, onAppearanceChanged) }
                )
            ),

            ListItemModel.Header(
                title = mutableStateOf(R.string.night_mode_explanation.toNativeTextResource()),
                itemLocation = HeaderItemLocation.BOTTOM,
            ),
        )
    }

    /**
     * Asks the navigation manager for the list of navigation apps, passing the current selection
     * key and the configured external apps. Each returned NavigationApp carries the install and
     * checked flags that the rows display.
     */
    private fun getNavigationApps2(
        context: Context,
        systemSettings: SystemSettings,
        externalNavigationManager: ExternalNavigationManager,
    ): List<NavigationApp> {
        // The current navigation item key is passed in so that the manager can mark the chosen app
        // in the returned list.
        val checkedKey = externalNavigationManager.getCurrentNavItem(context)
        val installed = externalNavigationManager.getNavigationApps(
            context,
            checkedKey,
            systemSettings.getNavigationExternalApps()
        )
        return installed
    }

    /**
     * Returns the going-home section as three rows: a toggle, a footer header and a spacer. Each
     * row is tagged (GOING_HOME, GOING_HOME_FOOTER, GOING_HOME_SPACER) so that
     * updateGoingHomeState can find it and change its values.
     */
    private fun buildGoingHomeItems(
        planRideModel: PlanRidePresenter,
        featureHubRepository: FeatureHubRepository,
        onGoingHomeClick: () -> Unit,
        onGoingHomeToggleChange: (ToggleItem, Boolean) -> Unit,
    ): List<ListItemModel> {
        // The section is left out entirely when the feature hub disables going home, and
        // buildMainItems then counts it as absent.
        if (!featureHubRepository.isGoingHomeEnabled()) return emptyList()

        return listOf(
            ListItemModel.ListItem(
                ToggleItem(
                    type = ListItemType.GOING_HOME,
                    title = mutableStateOf(R.string.plan_ride_title.toNativeTextResource()),
                    subtitle = mutableStateOf((if (planRideModel.isFeatureEnabled) {
                        // The home address is shown only while the feature is enabled. A null
                        // address also becomes empty text through the outer elvis.
                        planRideModel.homeAddress?.toNativeTextSimple()
                    } else {
                        // A disabled feature shows no subtitle, whatever address is stored.
                        NativeText.empty
                    })?: NativeText.empty),
                    isEnable = mutableStateOf(planRideModel.isFeatureEnabled),
                    isChecked = mutableStateOf(planRideModel.isFeatureEnabled),
                    itemLocation = ListItemLocation.SINGLE_ITEM,
                    onClick = onGoingHomeClick,
                    onToggleListener = onGoingHomeToggleChange
                )
            ),

            ListItemModel.Header(
                title = mutableStateOf(if (planRideModel.isFeatureEnabled) {
                    // Footer text by state: enabled means no text; disabled with attempts exceeded
                    // gives the set-destination hint; disabled otherwise gives the unavailable
                    // message. updateGoingHomeState repeats this same choice, so the two must be
                    // kept in step.
                    NativeText.empty
                } else if (planRideModel.isAttemptsExceeded) {
                    // This string is chosen when isAttemptsExceeded is true and the feature is not
                    // enabled.
                    R.string.plan_ride_set_destination_point.toNativeTextResource()
                } else {
                    // This is the fallback when the feature is neither enabled nor over its
                    // attempts.
                    R.string.plan_ride_quick_action_unavailable.toNativeTextResource()
                }),
                itemLocation = HeaderItemLocation.BOTTOM,
                listItemType = ListItemType.GOING_HOME_FOOTER
            ),

            ListItemModel.Space(
                height = mutableStateOf(if (planRideModel.isFeatureEnabled) 0 else 16),
                listItemType = ListItemType.GOING_HOME_SPACER
            ),
        )
    }

    /**
     * Returns the auto-accept section: a toggle row whose trailing summary opens the auto-accept
     * page, an explanation footer and a 16-unit spacer. The section is left out when the driver's
     * system settings do not allow auto-accepting offers.
     */
    private fun buildAutoAcceptItems(
        systemSettings: SystemSettings,
        autoAcceptModel: AutoAcceptModel,
        mediaRepository: MediaRepository,
        onAutoAcceptClick: () -> Unit,
        onAutoAcceptToggleClick: (ToggleItem, Boolean) -> Unit,
    ): List<ListItemModel> {
        // The gate is a system-settings check, not a feature-hub flag as in the other optional
        // sections.
        if (!systemSettings.isAutoAcceptOfferForDriver()) return emptyList()
        // The trailing summary is computed once here. refreshAutoAcceptItem replaces it later when
        // the filters change.
        return listOf(
            ListItemModel.ListItem(
                listItem = ToggleItem(
                    type = ListItemType.AUTO_ACCEPT,
                    title = mutableStateOf(R.string.auto_accept.toNativeTextResource()),
                    isChecked = mutableStateOf(autoAcceptModel.isAutoAcceptEnabled),
                    itemLocation = ListItemLocation.SINGLE_ITEM,
                    trailing = mutableStateOf(buildAutoAcceptSummary(autoAcceptModel, mediaRepository, onAutoAcceptClick)),
                    onClick = onAutoAcceptClick,
                    onToggleListener = onAutoAcceptToggleClick,
                )
            ),
            ListItemModel.Header(
                title = mutableStateOf(R.string.auto_accept_explain.toNativeTextResource()),
                itemLocation = HeaderItemLocation.BOTTOM,
            ),
            ListItemModel.Space(
                height = mutableStateOf(16)
            )
        )
    }

    /**
     * Builds the trailing part of the auto-accept row from the selected distance and, when that
     * filter is on, the selected ride type. It returns null while auto-accept is off, which leaves
     * the row without a trailing summary.
     */
    private fun buildAutoAcceptSummary(
        autoAcceptModel: AutoAcceptModel,
        mediaRepository: MediaRepository,
        onClick: () -> Unit,
    ): ListItemTrailing? {
        // Returning null here keeps a disabled toggle free of a summary or chevron, both when the
        // row is first built and on each refresh.
        if(!autoAcceptModel.isAutoAcceptEnabled)  return null
        val rideTypeEnabled = autoAcceptModel.isRideTypeFilterEnabled
        val rideTypeFilters = autoAcceptModel.rideTypeFilters(mediaRepository)
        val rideTypeSelectedIndex = autoAcceptModel.selectedRideTypeIndex

        // A stored distance index past the end of the filters reads the last one, as the policy
        // does. The ride-type index is only used when that filter is enabled.
        val distanceText: NativeText.Simple = autoAcceptModel.selectedDistance.toNativeTextSimple()
        // The ride-type list is indexed only when the ride-type filter is enabled. Otherwise
        // rideTypeText stays null and adds nothing to the summary.
        val rideTypeText: String? = if (rideTypeEnabled) rideTypeFilters[rideTypeSelectedIndex] else null

        // Example trace: distance text "A" with ride type "B" gives "A, B". With the ride-type
        // filter off, the summary is just "A".
        val summary = buildString {
            if (hasText(distanceText.text)) {
                // Every period in the distance text is removed before it is appended, not only a
                // trailing one.
                append(distanceText.text.replace(".", ""))
            }
            // The ", " separator is added only when the ride-type text is non-blank under hasText.
            if (hasText(rideTypeText)) {
                append(", ")
                append(rideTypeText)
            }
        }

        // The trailing summary gets the same click handler as the row, so tapping either one opens
        // the same action.
        return ListItemTrailing(
            text = summary.toNativeTextSimple(),
            drawableId = DesignR.drawable.ic_operation_chevron_drilldown,
            onClick = onClick
        )
    }

    /**
     * Assembles the job-offers part of the main list: a header, then the going-home rows, then the
     * auto-accept rows, in that order.
     */
    private fun buildMainItems(
        providers: SettingsScreenProviders,
        callbacks: MainScreenCallbacks,
    ): List<ListItemModel> {
        val goingHome = buildGoingHomeItems(
            providers.planRideModel,
            providers.featureHubRepository,
            callbacks.onGoingHomeClick,
            callbacks.onGoingHomeToggleChange
        )
        val autoAccept = buildAutoAcceptItems(
            providers.systemSettings,
            providers.autoAcceptModel,
            providers.mediaRepository,
            callbacks.onAutoAcceptClick,
            callbacks.onAutoAcceptToggleClick
        )
        // The header is built every time but added only when at least one of the two sections has
        // rows.
        val jobHeader = buildJobOffersHeader()

        val result = mutableListOf<ListItemModel>()
        // If both sections are empty, the main list starts with whatever setMainScreenItems adds
        // next, with no stray header.
        if (goingHome.isNotEmpty() || autoAccept.isNotEmpty()) {
            result.add(jobHeader)
        }
        if (goingHome.isNotEmpty()) {
            result.addAll(goingHome)
        }
        if (autoAccept.isNotEmpty()) {
            result.addAll(autoAccept)
        }

        return result
    }

    /**
     * The header has a title only; the builder is not given an item location here.
     */
    private fun buildJobOffersHeader(): ListItemModel.Header {
        return ListItemModel.Header(
            title = mutableStateOf(R.string.settings_job_offers.toNativeTextResource()),
        )
    }

    /**
     * Returns a 16-unit spacer followed by one legal row with an arrow. Its title comes from the
     * provider as plain text rather than a string resource, and a tap calls onOpenLegalClick.
     */
    private fun buildLegalItems(
        legalTextsProvider: LegalTextsProvider,
        onOpenLegalClick: () -> Unit,
    ): List<ListItemModel> {
        return listOf(
            ListItemModel.Space(
                height = mutableStateOf(16)
            ),
            ListItemModel.ListItem(
                RegularItem(
                    listItemType = ListItemType.LEGAL,
                    itemLocation = ListItemLocation.SINGLE_ITEM,
                    title = mutableStateOf(legalTextsProvider.title.toNativeTextSimple()),
                    hasArrow = true,
                    onClick = onOpenLegalClick
                )
            )
        )
    }

    /**
     * Returns the navigation section: a header plus one checkmark row per app in the manager's
     * list. It is left out when the system settings list no external navigation apps, whether that
     * list is null or empty.
     */
    private fun buildNavigationItems(
        context: Context,
        systemSettings: SystemSettings,
        externalNavigationManager: ExternalNavigationManager,
        onNavigationAppSelected: (NavigationApp) -> Unit,
    ): List<ListItemModel> {
        // The gate checks the configured list. The rows themselves come from the manager's list,
        // so the header can still appear with no rows under it if that list is empty.
        if (systemSettings.getNavigationExternalApps().isNullOrEmpty()) return emptyList()

        // The row positions (first, middle, last) are fixed from this list when the section is
        // built.
        val installedApps = getNavigationApps2(context, systemSettings, externalNavigationManager)

        val result = mutableListOf<ListItemModel>()

        result.add(
            ListItemModel.Header(
                title = mutableStateOf(R.string.navigation_headline.toNativeTextResource()),
                itemLocation = HeaderItemLocation.TOP,
            )
        )

        // On a tap, the callback is not given the app captured when the row was built. The list is
        // fetched again and the callback gets the entry with the same appKey, so it reflects the
        // current install and checked state.
        result.addAll(installedApps.mapIndexed { index, app ->
            buildNavigationAppItem(app, index, installedApps) { appSelected ->
                onNavigationAppSelected(
                    getNavigationApps2(context, systemSettings, externalNavigationManager)
                        .first { item -> item.appKey == appSelected.appKey }
                )
            }
        })

        return result
    }

    /**
     * Returns the package's version name. It returns an empty string when the package cannot be
     * found or its versionName is null.
     */
    private fun getAppVersionName(context: Context): String {
        return try {
            // Flags value 0 asks for the basic package info only, which is enough to read
            // versionName.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (exception: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Returns the version section: a header, then a single row whose title is the app version and
     * whose trailing text is the server name and region. The trailing text has no click handler,
     * so it is shown only.
     */
    private fun buildAppVersionItems(context: Context): List<ListItemModel> {
        return listOf(
            ListItemModel.Header(
                title = mutableStateOf(R.string.cu_android_version.toNativeTextResource()),
                itemLocation = HeaderItemLocation.TOP,
            ),
            ListItemModel.ListItem(
                RegularItem(
                    listItemType = ListItemType.APP_VERSION,
                    itemLocation = ListItemLocation.SINGLE_ITEM,
                    title = mutableStateOf(getAppVersionName(context).toNativeTextSimple()),
                    trailing = mutableStateOf(
                        ListItemTrailing(
                            text = getServerInfo().toNativeTextSimple(),
                            onClick = null,
                        )
                    )
                )
            )
        )
    }

    // Host of the server URL; outside production the next host label is kept as well
    private fun getServerName(): String {
        // The URL is split on every period, and trailing empty pieces are dropped, as split with
        // limit 0 does.
        val serverUrl = DataManager.getInstance().serverUrl
        val parts = Regex("\\.").split(serverUrl, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (DataManager.getInstance().isProductionServer) {
            parts[0].replace("https://", "")
        } else {
            parts[0].replace("https://", "") + "." + parts[1]
        }
    }

    /**
     * The numeric region id from DataManager is turned into text by EnvironmentMapper.fromInt.
     */
    private fun getServerRegion(): String {
        val serverRegionId = DataManager.getInstance().serverRegionId
        return EnvironmentMapper.fromInt(serverRegionId)
    }

    /**
     * The result has the form "name - region" and is used as the trailing text of the version row.
     */
    private fun getServerInfo(): String {
        return getServerName() + " - " + getServerRegion()
    }

    /**
     * Returns a header and one app-volume row with an arrow when the feature hub enables app
     * volume, and otherwise an empty list. The header text is looked up by a media key, while the
     * row title is a string resource.
     */
    private fun buildVolumeControlItems(
        featureHubRepository: FeatureHubRepository,
        mediaRepository: MediaRepository,
        onVolumeControlClick: () -> Unit,
    ): List<ListItemModel> {
        // This flag is the only gate, and the builder does not check whether volume data exists.
        if (!featureHubRepository.isAppVolumeEnabled()) return emptyList()
        return listOf(
            ListItemModel.Header(
                title = mutableStateOf(mediaRepository.getText("driver.settings.app_volume.title").toNativeTextSimple()),
                itemLocation = HeaderItemLocation.TOP,
            ),
            ListItemModel.ListItem(
                RegularItem(
                    listItemType = ListItemType.APP_SOUND,
                    itemLocation = ListItemLocation.SINGLE_ITEM,
                    title = mutableStateOf(R.string.settings_custom_volume.toNativeTextResource()),
                    leadingIcon = mutableStateOf(DesignR.drawable.ic_operation_volume_up),
                    hasArrow = true,
                    onClick = onVolumeControlClick,
                )
            )
        )
    }

    /**
     * Returns the start-mode section: a header and two checkmark rows, free and busy, tagged so
     * that refreshStartingMode can find them. Taps pass the row's type to onClick rather than
     * changing the check marks here.
     */
    private fun buildStartModeItems(
        mediaRepository: MediaRepository,
        featureHubRepository: FeatureHubRepository,
        driverStateSharedPref: DriverStateSharedPref,
        onClick: (ListItemType) -> Unit,
    ): List<ListItemModel> {
        // The section is shown for any feature-hub default starting state whose value differs from
        // OFF's value.
        if (featureHubRepository.defaultStartingState.value != DefaultStartingState.OFF.value) {
            return listOf(
                ListItemModel.Header(
                    title = mutableStateOf(mediaRepository.getText("driver.settings.start_mode.title").toNativeTextSimple()),
                    itemLocation = HeaderItemLocation.TOP,
                ),
                ListItemModel.ListItem(
                    CheckmarkItem(
                        type = ListItemType.START_MODE_FREE,
                        title = mutableStateOf(mediaRepository.getText("driver.settings.start_mode.mode_free").toNativeTextSimple()),
                        listItemLocation = ListItemLocation.FIRST,
                        isChecked = mutableStateOf(driverStateSharedPref.driverStatus == Driver.DriverStatus.Free),
                        onClick = {
                            onClick(ListItemType.START_MODE_FREE)
                        }
                    )
                ),

                ListItemModel.ListItem(
                    CheckmarkItem(
                        type = ListItemType.START_MODE_BUSY,
                        title = mutableStateOf(mediaRepository.getText("driver.settings.start_mode.mode_busy").toNativeTextSimple()),
                        listItemLocation = ListItemLocation.LAST,
                        isChecked = mutableStateOf(driverStateSharedPref.driverStatus == Driver.DriverStatus.Busy),
                        onClick = {
                            onClick(ListItemType.START_MODE_BUSY)
                        }
                    )
                ),
            )
        }
        // The OFF case ends here, with no start-mode rows at all.
        return emptyList()
    }

    /**
     * Returns a spacer and a delete-account row in the negative text color when the feature hub
     * enables account deletion, and otherwise an empty list. This builder is called last, so the
     * row sits at the bottom of the main list.
     */
    private fun buildDeleteAccountItems(
        featureHubRepository: FeatureHubRepository,
        mediaRepository: MediaRepository,
        onDeleteAccountClick: () -> Unit
    ): List<ListItemModel> {
        if (!featureHubRepository.isDeleteAccountEnabled) return emptyList()

        return listOf(
            ListItemModel.Space(height = mutableStateOf(16)),
            ListItemModel.ListItem(
                RegularItem(
                    listItemType = ListItemType.DELETE_ACCOUNT,
                    itemLocation = ListItemLocation.SINGLE_ITEM,
                    title = mutableStateOf((mediaRepository.getMediaText(MediaTexts.DeleteAccountTitle)).toNativeTextSimple()),
                    titleColor = mutableStateOf(GettColorAsState.TextNegative),
                    hasArrow = true,
                    onClick = onDeleteAccountClick,
                )
            ),
        )
    }

    /**
     * Builds the distance block of the auto-accept page: a header, one checkmark row per distance
     * filter and an explanation footer. Taps pass the row's index to the callback, and
     * updateAutoAcceptFilterItems uses the same indexing.
     */
    private fun buildAutoAcceptDistanceItems(
        autoAcceptModel: AutoAcceptModel,
        onAutoAcceptDistanceFilterClick: (Int) -> Unit,
    ): List<ListItemModel> {
        val distanceFilters = autoAcceptModel.getDistanceFilters()
        val distanceSelectedIndex = autoAcceptModel.selectedDistanceIndex

        // When there are no filters, as judged by hasItems, the distance block is left out, header
        // and footer included.
        if (hasItems(distanceFilters)) {
            val result = mutableListOf<ListItemModel>()

            result.add(
                ListItemModel.Header(
                    title = mutableStateOf(R.string.auto_accept_settings_distances_title.toNativeTextResource()),
                    itemLocation = HeaderItemLocation.TOP,
                )
            )

            result.addAll(distanceFilters.mapIndexed { index, item ->
                ListItemModel.ListItem(
                    CheckmarkItem(
                        type = ListItemType.AUTO_ACCEPT_DISTANCE_FILTER,
                        title = mutableStateOf(item.toNativeTextSimple()),
                        isChecked = mutableStateOf(index == distanceSelectedIndex),
                        listItemLocation = when {
                            // Index 0 is tested first, so a list with one filter marks that row
                            // FIRST rather than LAST.
                            index == 0 -> ListItemLocation.FIRST
                            index == distanceFilters.size - 1 -> ListItemLocation.LAST
                            else -> ListItemLocation.MIDDLE
                        },
                        onClick = { onAutoAcceptDistanceFilterClick(index) }
                    )
                )
            })

            result.add(
                ListItemModel.Header(
                    title = mutableStateOf(R.string.auto_accept_settings_distances_explain.toNativeTextResource()),
                    itemLocation = HeaderItemLocation.BOTTOM,
                )
            )

            return result
        }

        return emptyList()
    }

    /**
     * Builds the ride-type block of the auto-accept page in the same form as the distance block.
     * Its header and hint come from media keys.
     */
    private fun buildRideTypeFilterItems(
        autoAcceptModel: AutoAcceptModel,
        mediaRepository: MediaRepository,
        onAutoAcceptRideTypeFilterClick: (Int) -> Unit,
    ): List<ListItemModel> {
        val rideTypeEnabled = autoAcceptModel.isRideTypeFilterEnabled
        val rideTypeFilters = autoAcceptModel.rideTypeFilters(mediaRepository)
        val rideTypeSelectedIndex = autoAcceptModel.selectedRideTypeIndex

        // The block needs the ride-type filter enabled and a non-null, non-empty list. Otherwise
        // it returns nothing, even when filters exist.
        if (rideTypeEnabled && !rideTypeFilters.isNullOrEmpty()) {
            val result = mutableListOf<ListItemModel>()

            result.add(
                ListItemModel.Header(
                    title = mutableStateOf(
                        mediaRepository.getText("driver.autoaccept.ride_type_filter.title")
                            .toNativeTextSimple()
                    ),
                    itemLocation = HeaderItemLocation.TOP,
                )
            )

            result.addAll(rideTypeFilters.mapIndexed { index, item ->
                ListItemModel.ListItem(
                    CheckmarkItem(
                        type = ListItemType.AUTO_ACCEPT_RIDE_TYPE_FILTER,
                        title = mutableStateOf(item.toNativeTextSimple()),
                        isChecked = mutableStateOf(index == rideTypeSelectedIndex),
                        listItemLocation = when {
                            // With one ride type, the row is marked FIRST, since index 0 is tested
                            // first.
                            index == 0 -> ListItemLocation.FIRST
                            index == rideTypeFilters.size - 1 -> ListItemLocation.LAST
                            else -> ListItemLocation.MIDDLE
                        },
                        onClick = { onAutoAcceptRideTypeFilterClick(index) }
                    )
                )
            })

            result.add(
                ListItemModel.Header(
                    title = mutableStateOf(
                        mediaRepository.getText("driver.autoaccept.ride_type_filter.hint")
                            .toNativeTextSimple()
                    ),
                    itemLocation = HeaderItemLocation.BOTTOM,
                )
            )

            return result
        }

        return emptyList()
    }

    /**
     * The when has no else branch, so each subscreen needs its own title branch here, or the code
     * will not compile.
     */
    fun getRouteTitle(route: SettingsSubScreen): NativeText = when (route) {
        SettingsSubScreen.Main ->  R.string.action_settings.toNativeTextResource()
        SettingsSubScreen.AutoAccept -> R.string.auto_accept.toNativeTextResource()
    }

    /**
     * Sets up a fresh SettingsState: the toolbar first, then the rows of both pages. Rows are
     * appended, not replaced, so calling this twice on the same state lists every row twice.
     */
    fun initScreenState(
        state: SettingsState,
        context: Context,
        settingsScreenProviders: SettingsScreenProviders,
        onBackClicked: () -> Unit,
        mainScreenCallbacks: MainScreenCallbacks,
        autoAcceptScreenCallbacks: SettingsAutoAcceptCallbacks,
    ) {
        setToolbarState(state, onBackClicked)
        setScreenItems(state, context, settingsScreenProviders, mainScreenCallbacks, autoAcceptScreenCallbacks)
    }

    private fun setToolbarState(
        state: SettingsState,
        onBackClicked: () -> Unit,
    ) {
        // The whole AppBarState is replaced, and the back action is stored as state so the bar
        // calls onBackClicked.
        state.toolbarState.value = AppBarState(
            title = mutableStateOf(R.string.action_settings.toNativeTextResource()),
            bgColorState = mutableStateOf(GettColorAsState.BackgroundGroupedInverse),
            onBackAction = mutableStateOf(onBackClicked),
        )
    }

    private fun setScreenItems(
        state: SettingsState,
        context: Context,
        settingsScreenProviders: SettingsScreenProviders,
        mainScreenCallbacks: MainScreenCallbacks,
        autoAcceptScreenCallbacks: SettingsAutoAcceptCallbacks,
    ) {
        // The dismiss handler resets the dialog to EmptyDialog. It is set before any rows exist,
        // so it is ready before a row can open a dialog.
        state.onDialogDismiss.value = { state.dialogState.value = DialogState.EmptyDialog }
        // The main list is filled before the auto-accept list. Neither depends on the other, since
        // they write to separate item lists.
        setMainScreenItems(state, context, settingsScreenProviders, mainScreenCallbacks)
        setAutoAcceptScreenItems(
            state,
            settingsScreenProviders.autoAcceptModel,
            settingsScreenProviders.mediaRepository,
            autoAcceptScreenCallbacks
        )
    }

    /**
     * Appends the main list's sections in display order: job offers, volume, start mode,
     * appearance, navigation, version, legal, delete account. The rows are added to the state's
     * existing list, so any rows already there stay above them.
     */
    private fun setMainScreenItems(
        state: SettingsState,
        context: Context,
        settingsScreenProviders: SettingsScreenProviders,
        mainScreenCallbacks: MainScreenCallbacks,
    ) {
        // The mutable list is taken from screenState's current value and changed in place. The
        // screenState value itself is not reassigned.
        val items = state.screenState.value.items
        items.addAll(buildMainItems(settingsScreenProviders, mainScreenCallbacks))
        items.addAll(
            buildVolumeControlItems(
                settingsScreenProviders.featureHubRepository,
                settingsScreenProviders.mediaRepository,
                mainScreenCallbacks.onVolumeControlClick
            )
        )
        items.addAll(
            buildStartModeItems(
                settingsScreenProviders.mediaRepository,
                settingsScreenProviders.featureHubRepository,
                settingsScreenProviders.driverStateSharedPref,
                mainScreenCallbacks.onStartModeClick
            )
        )
        items.addAll(
            buildAppearanceItems(
                state,
                settingsScreenProviders.systemSettings,
                settingsScreenProviders.nightModeModel,
                mainScreenCallbacks.onAppearanceChanged
            )
        )
        items.addAll(
            buildNavigationItems(
                context,
                settingsScreenProviders.systemSettings,
                settingsScreenProviders.externalNavigationManager,
                mainScreenCallbacks.onNavigationAppSelected
            )
        )
        // The version and legal sections have no gate, so they always appear.
        items.addAll(buildAppVersionItems(context))
        items.addAll(buildLegalItems(settingsScreenProviders.legalTextsProvider, mainScreenCallbacks.onOpenLegalClick))
        items.addAll(
            buildDeleteAccountItems(
                settingsScreenProviders.featureHubRepository,
                settingsScreenProviders.mediaRepository,
                mainScreenCallbacks.onDeleteAccountClick
            )
        )
    }

    /**
     * Fills the auto-accept page with the distance block and then the ride-type block. Either
     * block can be missing, which leaves the page empty when both are.
     */
    private fun setAutoAcceptScreenItems(
        state: SettingsState,
        autoAcceptModel: AutoAcceptModel,
        mediaRepository: MediaRepository,
        autoAcceptScreenCallbacks: SettingsAutoAcceptCallbacks,
    ) {
        val items = state.autoAcceptScreenState.value.items
        items.addAll(
            buildAutoAcceptDistanceItems(
                autoAcceptModel,
                autoAcceptScreenCallbacks.onAutoAcceptDistanceFilterClick
            )
        )
        items.addAll(
            buildRideTypeFilterItems(
                autoAcceptModel,
                mediaRepository,
                autoAcceptScreenCallbacks.onAutoAcceptRideTypeFilterClick
            )
        )
    }

    /**
     * Applies a theme tap to the appearance rows. The tapped row becomes checked and every other
     * row is unchecked. The callback fires only when the tapped row was not already checked, with
     * the night-mode value from ListItemType.toNightMode, and is skipped if that returns null.
     */
    private fun onAppearanceItemClicked(
        state: SettingsState,
        listItemType: ListItemType,
        onAppearanceChanged: (Int) -> Unit
    ) {
        logDbg("listItemType: $listItemType")
        // The sequence is lazy. The maps do the work as side effects, and the final toList forces
        // every row to be visited.
        state.screenState.value.items
            .asSequence()
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .filter { ListItemType.isAppearance(it.type) }
            .map { it as CheckmarkItem }
            .map { item ->
                if (item.isChecked.value && item.type == listItemType) {
                    // A second tap on the already checked row leaves it checked and does not call
                    // the callback again.
                    Unit
                } else if (!item.isChecked.value && item.type == listItemType) {
                    item.isChecked.value = true
                    ListItemType.toNightMode(listItemType)?.let { onAppearanceChanged(it) }
                } else {
                    // All rows other than the tapped one are unchecked here, whatever their state,
                    // so at most one appearance row stays checked.
                    item.isChecked.value = false
                }
            }
            .toList()
    }

    /**
     * Brings the going-home toggle, footer and spacer in line with the presenter after a change.
     * Each row is found by its type, and a missing row is skipped, so calling this with the
     * section hidden does nothing.
     */
    fun updateGoingHomeState(screenState: SettingsState, model: PlanRidePresenter, isChecked: Boolean) {
        val goingHomeItem = screenState.screenState.value.items
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .filterIsInstance<ToggleItem>()
            .firstOrNull { it.type == ListItemType.GOING_HOME }

        goingHomeItem?.also {
            // The checked state comes from the isChecked argument, while the enabled state comes
            // from the presenter's isFeatureEnabled. The two can differ.
            it.setChecked(isChecked)
            it.setEnabled(model.isFeatureEnabled)
            // This follows the same rule as the build step: the address is shown only while the
            // feature is enabled, and a null address becomes empty text.
            it.subtitle.value = if (model.isFeatureEnabled) {
                model.homeAddress?.toNativeTextSimple()?: NativeText.empty
            } else {
                NativeText.empty
            }
        }

        val goingHomeFooters = screenState.screenState.value.items
            .filterIsInstance<ListItemModel.Header>()
            .firstOrNull { it.listItemType == ListItemType.GOING_HOME_FOOTER }

        goingHomeFooters?.also {
            // This repeats the build-time choice of footer text: empty, the destination hint when
            // attempts are exceeded, or the unavailable message.
            it.title.value = if (model.isFeatureEnabled) {
                NativeText.empty
            } else if (model.isAttemptsExceeded){
                R.string.plan_ride_set_destination_point.toNativeTextResource()
            } else {
                R.string.plan_ride_quick_action_unavailable.toNativeTextResource()
            }
        }

        val goingHomeSpacer = screenState.screenState.value.items
            .filterIsInstance<ListItemModel.Space>()
            .firstOrNull { it.listItemType == ListItemType.GOING_HOME_SPACER }

        goingHomeSpacer?.also {
            // Example: enabling the feature shrinks the spacer to 0, and disabling it brings back
            // 16, matching the initial build.
            it.height.value = if (model.isFeatureEnabled) 0 else 16
        }
    }

    /**
     * Handles the result of the place picker. On RESULT_OK with a PlaceDetails extra, the chosen
     * place's coordinates and address are passed to the presenter as the home location for the
     * current region. The rows are not changed here.
     */
    fun onPlanRideResult(
        screenState: SettingsState,
        systemSettings: SystemSettings,
        resultCode: Int,
        data: Intent?,
        planRideModel: PlanRidePresenter,
    ) {
        val goingHomeItem = screenState.screenState.value.items
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .firstOrNull { it.type == ListItemType.GOING_HOME }

        // A result is ignored unless the going-home row is on the screen and the activity returned
        // RESULT_OK. Cancelled or failed picks store nothing.
        if (goingHomeItem != null && resultCode == Activity.RESULT_OK) {
            val placeDetails: PlaceDetails? = data?.extras?.let { extras ->
                val key = PlanRideGooglePlacesActivity.placeDetailsKey
                // From API 33 (TIRAMISU) on, the typed getSerializable overload is used. Older
                // versions use the untyped call with a safe cast, so a value of another type reads
                // as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getSerializable(key, PlaceDetails::class.java)
                } else {
                    extras.getSerializable(key) as? PlaceDetails
                }
            }
            // A missing intent, missing extras or missing key all result in a null placeDetails,
            // and then nothing is stored.
            if (placeDetails != null) {
                planRideModel.setHomeLocation(
                    RegionUtil.getRegionCode(systemSettings.regionID)!!,
                    placeDetails.geometry.location.lat,
                    placeDetails.geometry.location.lng,
                    placeDetails.formattedAddress
                )
            }
        }
    }

    /**
     * Recomputes the auto-accept row's trailing summary from the model, for example after a filter
     * change. It does nothing if the row is not in the main list.
     */
    fun refreshAutoAcceptItem(
        screenState: SettingsState,
        autoAcceptModel: AutoAcceptModel,
        mediaRepository: MediaRepository,
        onClick: () -> Unit,
    ) {
        screenState.screenState.value.items
            .filterIsInstance<ListItemModel.ListItem>()
            .firstOrNull { it.listItem.type == ListItemType.AUTO_ACCEPT }
            ?.let {
                // Setting trailing to null, as buildAutoAcceptSummary does when auto-accept is
                // off, removes the summary from the row.
                it.listItem.trailing.value = buildAutoAcceptSummary(autoAcceptModel, mediaRepository, onClick)
            }
    }

    /**
     * Fetches the navigation apps again and updates each navigation row whose payload has a
     * matching appKey. The row gets the new app as its payload and a subtitle based on the new
     * install state. Rows with no match are left as they are.
     */
    fun refreshNavigationApps(
        screenState: SettingsState,
        context: Context,
        systemSettings: SystemSettings,
        externalNavigationManager: ExternalNavigationManager,
    ) {
        val navigationApps = getNavigationApps2(context, systemSettings, externalNavigationManager)
        // A lazy sequence forced by toList. The map is there only for its side effects on each
        // row.
        screenState.screenState.value.items
            .asSequence()
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .filterIsInstance<CheckmarkItem>()
            .filter { it.type == ListItemType.NAVIGATION_APP }
            .map { navigationItem ->
                navigationApps
                    .firstOrNull { app -> (navigationItem.payload as? NavigationApp)?.appKey == app.appKey }
                    ?.let { app ->
                        navigationItem.payload = app
                        // Only the subtitle and payload change here, and the row's isChecked state
                        // is left as it was.
                        navigationItem.subtitle.value =
                            if (app.isInstalled) NativeText.empty else R.string.tap_to_install.toNativeTextResource()
                    }
            }
            .toList()
    }

    /**
     * Applies a tap on a start-mode row. If the tapped row was not already checked, it becomes the
     * only checked row, the new default starting state is saved, and the change is reported to
     * analytics with the new value and the feature hub's default. Tapping the checked row, or
     * passing any other type, changes nothing.
     */
    fun refreshStartingMode(
        screenState: SettingsState,
        listItemType: ListItemType,
        driverStateSharedPref: DriverStateSharedPref,
        featureHubRepository: FeatureHubRepository,
        analyticsManager: AnalyticsTracker,
    ) {
        val freeItem = screenState.screenState.value.items
            .asSequence()
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .filterIsInstance<CheckmarkItem>()
            .filter { it.type == ListItemType.START_MODE_FREE }
            .firstOrNull()
        val busyItem = screenState.screenState.value.items
            .asSequence()
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .filterIsInstance<CheckmarkItem>()
            .filter { it.type == ListItemType.START_MODE_BUSY }
            .firstOrNull()

        // Both rows must exist, which is true only when buildStartModeItems showed the section.
        // Otherwise the call does nothing.
        if (freeItem != null && busyItem != null) {
            // OFF is a placeholder value and is saved only if a branch below sets isChanged, and
            // each of those branches also replaces it.
            var startingState = DefaultStartingState.OFF
            val isChanged = when (listItemType) {
                ListItemType.START_MODE_FREE -> if (!freeItem.isChecked.value) {
                    startingState = DefaultStartingState.START_FREE
                    busyItem.isChecked.value = false
                    freeItem.isChecked.value = true
                    true
                } else {
                    false
                }

                ListItemType.START_MODE_BUSY -> if (!busyItem.isChecked.value) {
                    startingState = DefaultStartingState.START_BUSY
                    freeItem.isChecked.value = false
                    busyItem.isChecked.value = true
                    true
                } else {
                    false
                }

                else -> false
            }
            // The value is saved and analytics is called only on a real change, so tapping the
            // checked row again records nothing.
            if (isChanged) {
                driverStateSharedPref.setDefaultStartingState(startingState)
                analyticsManager.trackStartingModeChanged(
                    startingState.value,
                    featureHubRepository.defaultStartingState.value
                )
            }
        }
    }

    /**
     * Builds one navigation row. The NavigationApp is kept as the row's payload so that
     * refreshNavigationApps can find it again by appKey. The subtitle asks the user to install an
     * app that is not installed.
     */
    private fun buildNavigationAppItem(
        app: NavigationApp,
        index: Int,
        items: List<NavigationApp>,
        onNavigationAppSelected: (NavigationApp) -> Unit,
    ) = ListItemModel.ListItem(
        CheckmarkItem(
            type = ListItemType.NAVIGATION_APP,
            title = mutableStateOf(app.name.toNativeTextSimple()),
            subtitle = mutableStateOf(
                if (app.isInstalled) NativeText.empty else R.string.tap_to_install.toNativeTextResource()
            ),
            listItemLocation = when {
                // A single app gets FIRST, since index 0 is tested before the last index.
                index == 0 -> ListItemLocation.FIRST
                index == items.size - 1 -> ListItemLocation.LAST
                else -> ListItemLocation.MIDDLE
            },
            leadingIcon = mutableStateOf(
                when (app.appKey) {
                    "waze" -> DesignR.drawable.ic_app_waze
                    "googlemaps" -> DesignR.drawable.ic_app_google_maps
                    else -> DesignR.drawable.ic_navigation_navigate
                }
            ),
            isChecked = mutableStateOf(app.isChecked()),
            payload = app,
            onClick = { onNavigationAppSelected(app) }
        )
    )

    /**
     * Selects the row at a position among the auto-accept rows of one type and unchecks the others
     * of that type. It returns true only when the selected row was not already checked. Example:
     * with three rows where row 1 is checked, position 2 checks row 2, unchecks row 1 and returns
     * true, while position 1 leaves row 1 alone and returns false.
     */
    fun updateAutoAcceptFilterItems(
        screenState: SettingsState,
        position: Int,
        listItemType: ListItemType,
    ): Boolean {
        var isChanged = false
        // The position counts only rows of the given type, in list order, matching the index the
        // filter builders pass to their click callbacks.
        screenState.autoAcceptScreenState.value.items
            .asSequence()
            .filterIsInstance<ListItemModel.ListItem>()
            .map { it.listItem }
            .filterIsInstance<CheckmarkItem>()
            .filter { it.type == listItemType }
            .mapIndexed { index, item ->
                val isChecked = item.isChecked.value
                // The already checked row at the target position is the only one skipped. Every
                // other row is set explicitly.
                if (!isChecked || index != position) {
                    if (!isChecked && index == position) {
                        item.isChecked.value = true
                        isChanged = true
                    } else {
                        // A position outside the range unchecks every row of the type and returns
                        // false.
                        item.isChecked.value = false
                    }
                }
            }
            .toList()
        // isChanged is written from inside the sequence, which works because toList has already
        // forced every row to be visited.
        return isChanged
    }

    // The names the view model calls them by.
    fun initScreen(
        currentState: SettingsState,
        context: Context,
        itemsFactory: SettingsScreenProviders,
        onBackPressCallback: () -> Unit,
        onScreenActions: MainScreenCallbacks,
        onListActions: SettingsAutoAcceptCallbacks,
    ) = initScreenState(currentState, context, itemsFactory, onBackPressCallback, onScreenActions, onListActions)

    /**
     * Same as refreshStartingMode, with the arguments passed through unchanged.
     */
    fun onStartUpModeClicked(
        currentState: SettingsState,
        mode: ListItemType,
        driverStateSharedPref: DriverStateSharedPref,
        featureHubRepository: FeatureHubRepository,
        analytics: AnalyticsTracker,
    ) = refreshStartingMode(currentState, mode, driverStateSharedPref, featureHubRepository, analytics)

    /**
     * Same as updateGoingHomeState. isPlanRide becomes the toggle's checked state.
     */
    fun updatePlanRideItem(currentState: SettingsState, planRideModel: PlanRidePresenter, isPlanRide: Boolean) =
        updateGoingHomeState(currentState, planRideModel, isPlanRide)

    /**
     * Same as updateAutoAcceptFilterItems. The result tells whether the selection actually
     * changed.
     */
    fun selectFilterItem(currentState: SettingsState, position: Int, type: ListItemType): Boolean =
        updateAutoAcceptFilterItems(currentState, position, type)

    /** The auto-accept row's summary, rebuilt; its click stays the row's own. */
    fun updateAutoAcceptItems(
        currentState: SettingsState,
        autoAcceptModel: AutoAcceptModel,
        mediaRepository: MediaRepository,
        onAutoAcceptToggle: (ToggleItem, Boolean) -> Unit,
    ) {
        // The handler comes from the existing row's onItemClick. If the row is missing, an empty
        // lambda is used, and the refresh then finds no row to update.
        val onClick = currentState.screenState.value.items
            .filterIsInstance<ListItemModel.ListItem>()
            .firstOrNull { it.listItem.type == ListItemType.AUTO_ACCEPT }
            ?.listItem?.onItemClick ?: {}
        refreshAutoAcceptItem(currentState, autoAcceptModel, mediaRepository, onClick)
    }

    /**
     * Same as onPlanRideResult, with the activity result data passed as the intent.
     */
    fun handlePlanRideResult(
        currentState: SettingsState,
        systemSettings: SystemSettings,
        resultCode: Int,
        activityData: Intent?,
        planRideModel: PlanRidePresenter,
    ) = onPlanRideResult(currentState, systemSettings, resultCode, activityData, planRideModel)

    /**
     * Same as refreshNavigationApps: it re-reads the navigation apps and updates each matching
     * row's install subtitle and payload.
     */
    fun handleNavigationAppResult(
        currentState: SettingsState,
        context: Context,
        systemSettings: SystemSettings,
        externalNavigationManager: ExternalNavigationManager,
    ) = refreshNavigationApps(currentState, context, systemSettings, externalNavigationManager)

    /**
     * Same as getRouteTitle.
     */
    fun getScreenTitle(screen: SettingsSubScreen): NativeText = getRouteTitle(screen)
}
