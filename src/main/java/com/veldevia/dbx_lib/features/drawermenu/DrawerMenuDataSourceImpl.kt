/*
 * Builds the ordered list of navigation drawer entries and exposes the badge counts, flags and
 * actions the drawer screen uses. It draws on feature flags from featureHubRepository, system
 * settings and the driver from the DataManager singleton, and text from either app string
 * resources or mediaRepository. drawerItems rebuilds the whole list on every read, so each access
 * reflects the flags and driver state at that moment. Promotion, Braze and Intercom counts are
 * exposed as RxJava Observables, while the future booking count is read synchronously. logout
 * clears credentials, preferences, startup flow state, order storage and notifications in one
 * fixed sequence.
 */
package com.veldevia.dbx_lib.features.drawermenu

import androidx.core.app.NotificationManagerCompat

import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.features.login.StartupFlowManager as StartupFlowManager2
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.utils.BuildVariant
import com.veldevia.gettdesign.R as DesignR

import android.app.Application

import unnamed.ApiProtocol
import unnamed.BrazeRepository
import unnamed.BrazeTracker
import unnamed.CbpRepository
import androidx.core.content.ContextCompat as ContextColors
import unnamed.CreateOrderStorage
import unnamed.isNetworkAvailable
import unnamed.DrawerMenuDataSource
import unnamed.DriverInfoSharedPref
import unnamed.DriverSharedPref
import unnamed.DriverSharedPrefsModel
import unnamed.DriverStateSharedPref
import unnamed.FeatureHubRepository
import unnamed.IntercomManager
import unnamed.AppLogger
import unnamed.MediaRepository2
import io.reactivex.rxjava3.core.Observable as Observable2
import unnamed.RideDataStorageRepository
import unnamed.UrlUtils

/***
 * Implementation that calculate the dataset of the drawer list view
 */
class DrawerMenuDataSourceImpl(
    private val application: Application,
    private val mediaRepository: MediaRepository2,
    private val protocol: ApiProtocol,
    private val driverSharedPref: DriverSharedPref,
    private val driverInfoSharedPref: DriverInfoSharedPref,
    private val featureHubRepository: FeatureHubRepository,
    private val brazeRepository: BrazeRepository,
    private val cbpRepository: CbpRepository,
    private val driverStatusSharedPreference: DriverStateSharedPref,
    private val driverSharedPrefsModel: DriverSharedPrefsModel,
    private val startupFlowManager:StartupFlowManager2,
    private val intercomRepository: IntercomManager,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val createOrderStorage: CreateOrderStorage,

    ) : DrawerMenuDataSource {

    /**
     * Tears down the session in a fixed order: Intercom credentials are cleared first, then
     * AuthenticationUtils.logout runs with the given reason, then driver info, driver state and
     * driver preferences, startup flow state and create-order storage are wiped, all of the app's
     * posted notifications are cancelled, and Braze is told last.
     */
    override fun logout(logoutReason: AuthenticationUtils.LogoutReason) {
        AppLogger.log("logout")
        intercomRepository.clearCredentials()
        AuthenticationUtils.logout(application, logoutReason)
        driverInfoSharedPref.clear()
        driverStatusSharedPreference.reset()
        driverSharedPref.clear()
        startupFlowManager.reset()
        createOrderStorage.clear()
        NotificationManagerCompat.from(application).cancelAll()
        BrazeTracker.onLogout()
    }

    /**
     * When the CBP feature is off this emits a single 0, so subscribers still get a value without
     * the CBP unseen count being queried; otherwise the repository's stream is passed through
     * unchanged.
     */
    override val promotionCount: Observable2<Int>
        get() = if (cbpRepository.isFeatureEnabled()) cbpRepository.getUnseenCount() else Observable2.just(0)

    /**
     * Each read calls buildDrawerItems again, so two reads give two separate lists, each built
     * from the flags and settings current at that time.
     */
    override val drawerItems: ArrayList<DrawerNavigationItem>
        get() = buildDrawerItems()
    /**
     * @return the number of future booking orders the driver is assigned to
     */
    override val futureBookingCount: Int
        get() = driver.futureBooking?.numberOfAssignedOrders ?:  0

    /**
     * Read from the DataManager singleton on every access, so each use of driver in this class,
     * such as future booking and branding checks, sees the current driver rather than one captured
     * at construction.
     */
    override val driver: Driver
        get() = DataManager.getInstance().getDriver()

    override val unreadIntercomCount: Observable2<Int?>
        get() =  intercomRepository.observeUnreadCount()

    override val brazeCount: Observable2<Int>
        get() = brazeRepository.getUnviewedCount()

    /**
     * Also read from the singleton on each access; buildDrawerItems copies it into a local once so
     * all of its checks use the same settings object.
     */
    override val systemSettings: SystemSettings
        get() = DataManager.getInstance().systemSetting

    /**
     * Delegates to the top-level helper of the same name, passing the application as context.
     */
    override fun isNetworkAvailable(): Boolean {
        return isNetworkAvailable(application)
    }

    /**
     * fromCache is passed straight through to refreshNewsFeed.
     */
    override fun refreshBrazeCampaigns(fromCache: Boolean) {
        brazeRepository.refreshNewsFeed(fromCache)
    }

    override fun isAirportZoneEnabled(): Boolean {
        return featureHubRepository.isAirportZoneEnabled
    }

    override fun isContactUsEnabled(): Boolean {
        return featureHubRepository.isContactUsEnabled()
    }

    /**
     * Allowed means the future booking flag is on and the driver's future booking is not blocked;
     * a null futureBooking or null isBlocked counts as not blocked.
     */
    override fun isFutureBookingAvailable(): Boolean = isFutureBookingAllowed()

    override fun isExternalUrl(url: String): Boolean = UrlUtils.isValid(url)


    /**
     * Entries are appended in the order they appear in the drawer: profile first, then optional
     * feature entries, contact us and news feed which are always present, more optional entries,
     * settings, and sign out last.
     */
    private fun buildDrawerItems(): ArrayList<DrawerNavigationItem> {
        // Captured once so every check below reads the same settings object instead of going back
        // to DataManager each time.
        val systemSettings = this.systemSettings
        val drawerItems : ArrayList<DrawerNavigationItem> = ArrayList()
        val driverProfileItem = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.DRIVER_PROFILE, getStringResource(R.string.action_my_profile)).build()
        drawerItems.add(driverProfileItem)

        // The entry appears when the grid config lists FutureOrders or future booking is allowed;
        // for example, grid listing FutureOrders with booking blocked shows the entry but with
        // disabled set to true.
        if(isGridItemEnabled(DrawerMenuGridItems.FutureOrders) || isFutureBookingAllowed()) {
            val futureBookingBuilder = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.FUTURE_BOOKING, getStringResource(R.string.future_jobs_button))
            futureBookingBuilder.icon(ContextColors.getDrawable(application, R.drawable.ic_clock))
            futureBookingBuilder.iconRedesign(DesignR.drawable.ic_schedule_calendar)
            futureBookingBuilder.thumbnail(ContextColors.getDrawable(application, R.drawable.ic_drawer_future_check_thumbnail_vector))
            futureBookingBuilder.disabled(!isFutureBookingAllowed())
            // The count falls back to 0 when the driver has no future booking data; with 2
            // assigned orders the item is checked and its thumbnail is shown, with 0 neither
            // happens.
            futureBookingBuilder.isChecked = futureBookingCount > 0
            futureBookingBuilder.showThumbnailIfAvailable = futureBookingCount > 0
            val futureBookingItem = futureBookingBuilder.build()
            drawerItems.add(futureBookingItem)
        }

        // Same pattern as future booking: the grid config can make the entry visible, but its
        // disabled state comes only from the airport zone feature flag.
        if(isGridItemEnabled(DrawerMenuGridItems.AirportZone) || isAirportZoneEnabled())
            drawerItems.add(
                DrawerNavigationItem.Builder(DrawerNavigationItem.Type.AIRPORT_ZONE, mediaRepository.getText(MediaTexts.AirportZoneMenuTitle))
                .icon(ContextColors.getDrawable(application, R.drawable.airport_menu_icon))
                .iconRedesign(DesignR.drawable.ic_object_airplane)
                .disabled(!featureHubRepository.isAirportZoneEnabled)
                .build())

        // Earnings and history entries depend on system settings, not on feature flags.
        if (systemSettings.isDriverEarningsEnabled) {
            val earningItem = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.EARNINGS, getStringResource(R.string.action_earnings))
                .icon(ContextColors.getDrawable(application,R.drawable.ic_cash))
                .iconRedesign(DesignR.drawable.ic_payment_cash)
                .build()
            drawerItems.add(earningItem)
        }
        if (systemSettings.isHistoryEnabled) {
            drawerItems.add(DrawerNavigationItem.Builder(DrawerNavigationItem.Type.HISTORY, getStringResource(R.string.action_history)).build())
        }
        // A contact us entry is added either way; only its title source differs, media text when
        // the flag is on and the app string resource otherwise.
        if (featureHubRepository.isContactUsEnabled() ) {
            val contactUsItem = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.CONTACT_US, mediaRepository.getText(MediaTexts.ContactUsMenuItemName))
                .icon(ContextColors.getDrawable(application, R.drawable.ic_headset))
                .iconRedesign(DesignR.drawable.ic_object_headset)
                .build()
            drawerItems.add(contactUsItem);
        } else {
            val contactUsItem = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.CONTACT_US, getStringResource(R.string.action_contact_us))
                .icon(ContextColors.getDrawable(application, R.drawable.ic_headset))
                .iconRedesign(DesignR.drawable.ic_object_headset)
                .build()
            drawerItems.add(contactUsItem)
        }

        // The news feed entry is added unconditionally, with its title taken from media texts.
        val newsFeedString = mediaRepository.getText(MediaTexts.NewsFeedTitle)
        val bellDrawable = ContextColors.getDrawable(application, R.drawable.ic_bell)
        val newsFeedItem =  DrawerNavigationItem.Builder(DrawerNavigationItem.Type.NEWS_FEED, newsFeedString)
            .icon(bellDrawable)
            .iconRedesign(DesignR.drawable.ic_object_bell)
            .build()
        drawerItems.add(newsFeedItem)

        // CBP takes precedence: when both CBP and promotions are enabled only the CBP entry is
        // added, so at most one gift entry appears.
        if (featureHubRepository.isCbpEnabled) {
            drawerItems.add( DrawerNavigationItem.Builder( DrawerNavigationItem.Type.CONDITIONAL_BASED_PROMOTIONS,  mediaRepository.getText(MediaTexts.CBPMenuTabName))
                .icon(ContextColors.getDrawable(application, R.drawable.ic_gift))
                .iconRedesign(DesignR.drawable.ic_object_gift)
                .build())
        } else if (featureHubRepository.isPromotionsEnabled()) {
            val promotionItem = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.PROMOTIONS, getStringResource(R.string.action_promotions))
                .icon(ContextColors.getDrawable( application,R.drawable.ic_gift))
                .iconRedesign(DesignR.drawable.ic_object_gift)
                .build()
            drawerItems.add(promotionItem)
        }
        // Hidden while the stored ride data reports an active ride, even when the feature flag is
        // on.
        if (featureHubRepository.isConnectWithCodeEnabled && !rideDataStorageRepository.getRideData().isActive()) {
            val payString = mediaRepository.getText(MediaTexts.ConnectWithCodeMenuTitle)
            val payIcon = ContextColors.getDrawable(application, R.drawable.pay_with_gett_menu_icon)
            val payItem =  DrawerNavigationItem.Builder(DrawerNavigationItem.Type.CONNECT_WITH_CODE, payString)
                .icon(payIcon)
                .iconRedesign(DesignR.drawable.ic_human_person_hail)
                .build()
            drawerItems.add(payItem)
        }
        // Requires both a non-branded driver and the brand car flag; the external link thumbnail
        // marks it like the other outward entries.
        if (driver.isNonBranded && featureHubRepository.isBrandCarEnabled){
            drawerItems.add( DrawerNavigationItem.Builder( DrawerNavigationItem.Type.BRAND_CAR,mediaRepository.getText(MediaTexts.BrandCarMenuTabName))
                .icon(ContextColors.getDrawable(application, R.drawable.ic_brand_car))
                .iconRedesign(DesignR.drawable.ic_vehicle_taxi_shiny)
                .thumbnail(ContextColors.getDrawable(application, R.drawable.ic_external_link) )
                .build())
        }
        // Passenger referral depends on the affiliation program type from system settings.
        if(isReferralEnabled())
            drawerItems.add( DrawerNavigationItem.Builder(DrawerNavigationItem.Type.REFER_PASSENGER,  mediaRepository.getText(MediaTexts.ReferAPassengerMenuItemName))
                .icon(ContextColors.getDrawable(application,R.drawable.ic_passenger_referral))
                .iconRedesign( DesignR.drawable.ic_human_person_hail_referral)
                .build())

        // A null or empty refer driver URL leaves this entry out.
        if (!systemSettings.referDriverUrl.isNullOrEmpty()) {
            drawerItems.add( DrawerNavigationItem.Builder(DrawerNavigationItem.Type.REFER_DRIVER, mediaRepository.getText(MediaTexts.ReferADriverMenuItemName))
                .icon( ContextColors.getDrawable(application, R.drawable.ic_person_referral))
                .iconRedesign(DesignR.drawable.ic_human_person_referral)
                .thumbnail(ContextColors.getDrawable(application, R.drawable.ic_external_link))
                .build())
        }
        // This entry sets no legacy icon, only the redesign icon and the external link thumbnail.
        if (systemSettings.isDriverPortalEnabled) {
            val driverPortalItem = DrawerNavigationItem.Builder(DrawerNavigationItem.Type.DRIVER_PORTAL, mediaRepository.getText(MediaTexts.DriverPortalMenuItemName))
                .thumbnail( ContextColors.getDrawable( application, R.drawable.ic_external_link))
                .iconRedesign( DesignR.drawable.ic_human_person)
                .build()
            drawerItems.add( driverPortalItem)
        }

        if (systemSettings.isHelpCenterEnabled) {
            drawerItems.add( DrawerNavigationItem.Builder(DrawerNavigationItem.Type.HELP_CENTER, mediaRepository.getText(MediaTexts.HelpCenterTitle))
                .icon( ContextColors.getDrawable(application, R.drawable.ic_question_mark_boxed))
                .iconRedesign( DesignR.drawable.ic_information_question_mark_boxed)
                .build())
        }

        // Settings is always added, with only a redesign icon.
        drawerItems.add(DrawerNavigationItem.Builder(DrawerNavigationItem.Type.SETTINGS, getStringResource(R.string.action_settings))
            .iconRedesign(DesignR.drawable.ic_object_gear).build())

        // Added only when BuildVariant.isRelease is true; its title is a literal string, not a
        // resource.
        if (BuildVariant.isRelease) {
            drawerItems.add(DrawerNavigationItem.Builder(DrawerNavigationItem.Type.INTERNAL_SETTINGS, "Internal Settings").iconRedesign(DesignR.drawable.ic_human_person_gear).build())
        }

        val signOutString = getStringResource(R.string.action_sign_out)
        drawerItems.add(DrawerNavigationItem.Builder(DrawerNavigationItem.Type.SIGN_OUT, signOutString).build())

        // toCollection copies the entries into a new ArrayList, which is what the caller receives.
        return drawerItems.toCollection(arrayListOf())
    }
    /**
     * Strings are resolved through the application's resources rather than an activity's.
     */
    private fun getStringResource(id: Int): String {
        return application.resources.getString(id)
    }

    /**
     * Both conditions must hold: with the grid feature off this returns false whatever item list
     * is configured.
     */
    private fun isGridItemEnabled(gridItem: DrawerMenuGridItems): Boolean =
        featureHubRepository.isDrawerMenuGridEnabled() && DrawerMenuGridItems.isItemEnabled(featureHubRepository.getDrawerMenuGridItems(),gridItem)

    private fun isFutureBookingAllowed(): Boolean{
        return  featureHubRepository.isFutureBookingEnabled() && driver.futureBooking?.isBlocked != true
    }
    /**
     * @return true if affiliation type is set to "Share the app" or "Both" at the system settings
     */
    private fun isReferralEnabled(): Boolean {
        // A null invitation gives a null affiliation type, which matches neither value, so
        // referral is disabled.
        val affiliationType: SystemSettings.AffiliationProgramType? =
            systemSettings.invitation?.affiliationProgramType
        return affiliationType == SystemSettings.AffiliationProgramType.ShareTheApp || affiliationType == SystemSettings.AffiliationProgramType.Both
    }
}
