/*
 * Process-wide singleton that caches the driver, assets, loyalty settings and system settings in
 * memory, and falls back to device storage when a cached value is missing. init must be called
 * with a Context before any preference access, because getSharedPreferences dereferences mContext.
 * Until then, the getters that load from storage return null or defaults. Setters update the
 * cache, persist through the preference helpers and, for driver, assets and system settings, mark
 * the matching startup step complete. Server URL and region lookups read the shared preferences
 * file, migrate the stored URL or choose a default one, and write the result back.
 */
package com.veldevia.dbx_lib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldevia.dbx_lib.features.login.StartupFlowManager;
import com.veldevia.dbx_lib.utils.BuildVariant;
import com.veldevia.dbx_lib.utils.DeviceUtils;

import unnamed.CipherService;
import unnamed.DriverPreferences;
import unnamed.EnvironmentMapper;
import unnamed.FeatureHubRepository;
import unnamed.AppLogger;
import unnamed.PrefsHelper;
import unnamed.SystemSettingsPreferences;

public class DataManager
{
	/**
	 * Created by getInstance on its first call and then shared by every caller.
	 */
	private static DataManager _instance;

	private String _appLanguage;
	private Driver mDriver;
	private Assets mAssets;
	SystemSettings m_systemSettings;
	private DriverLoyalSettings mDriverLoyaltySetting;
	private Context mContext;
	/**
	 * This class only stores this offset and the elapsed-time difference below for callers; it
	 * never derives or applies either value itself.
	 */
	private long mTimeOffsetMs;
	private long mSysTimeElapsedDiff;
	private CipherService mCipherUtils;
	private FeatureHubRepository mFeatureHubRepository;

	/**
	 * Returns the stored region id only when SERVER_NAME is "CUSTOM", with 3 as the fallback if no
	 * id is stored. Any other or absent server name gives null, so getServerRegion goes on to
	 * parse the URL.
	 */
	private Integer getCustomRegion()
	{
		SharedPreferences preferences = getSharedPreferences();
		String serverName = preferences.getString("SERVER_NAME", "NONE");
		if (serverName.equals("CUSTOM")) {
			return preferences.getInt("SERVER_REGION_ID", 3);
		}
		return null;
	}

	public static DataManager getInstance()
	{
		if (_instance == null)
			_instance = new DataManager();

		return _instance;
	}

	private Integer getServerRegion(String serverUrl)
	{
		Integer customRegion = getCustomRegion();
		if (customRegion != null) {
			return customRegion;
		}
		return parseRegionFromUrl(serverUrl);
	}

	/**
	 * Takes the text after the last slash, so "a/b/c" yields "c". String.split drops trailing
	 * empty tokens, so a URL ending in a slash uses the segment before that slash, and "/" alone
	 * gives an empty array and therefore null.
	 */
	private Integer parseRegionFromUrl(String serverUrl)
	{
		String[] urlTokens = serverUrl.split("/");
		if (urlTokens.length > 0) {
			String urlPart = urlTokens[urlTokens.length - 1];
			return EnvironmentMapper.parseRegionId(urlPart);
		}
		return null;
	}

	public Assets getAssets()
	{
		// Loads from storage only while the cache is null. With no context it returns whatever is
		// cached, possibly null.
		if (this.mAssets == null && mContext != null) {
			DriverPreferences preferences = new DriverPreferences(mContext, mCipherUtils, mFeatureHubRepository);
			this.mAssets = preferences.getAssets();
			AppLogger.logDebug("Load assets from storage: {}", this.mAssets);
		}
		return this.mAssets;
	}

	public String getCachedRideWasCanceledMessage(Context context) {
		return PrefsHelper.getRideCanceled(context);
	}


	public Driver getDriver()
	{
		if (mDriver == null && mContext != null) {
			DriverPreferences preferences = new DriverPreferences(mContext, mCipherUtils, mFeatureHubRepository);
			mDriver = preferences.getDriver();
			AppLogger.logDebug("Load driver from storage: {}", mDriver);
		}
		// Never returns null: callers get an empty Driver when nothing is cached or stored. That
		// placeholder is not kept in mDriver, so the next call tries storage again.
		return mDriver == null ? new Driver() : mDriver;
	}

	public String getDriverCachedName()
	{
		Driver driver = getDriver();
		return driver.getName();
	}

	/**
	 * When no driver is cached, reads only the id from preferences rather than loading the whole
	 * driver. Returns 0 when neither a cached driver nor a context is available.
	 */
	public int getDriverId()
	{
		if (mDriver != null) {
			return mDriver.getID();
		}
		if (mContext != null) {
			return new DriverPreferences(mContext, mCipherUtils, mFeatureHubRepository).getDriverId();
		}
		return 0;
	}

	public DriverLoyalSettings getDriverLoyaltySetting()
	{
		if (mDriverLoyaltySetting == null && mContext != null) {
			mDriverLoyaltySetting = LoyaltyGoals.getLoyaltySettingsFromPreferences(mContext);
			AppLogger.logDebug("Load loyalty settings from storage: {}", mDriverLoyaltySetting);
		}
		return mDriverLoyaltySetting;
	}

	/**
	 * The language is cached after the first read. A missing APP_LANGUAGE comes back as "unknown",
	 * which is replaced by "en" and persisted through setLanguage.
	 */
	public String getLanguage()
	{
		if (_appLanguage == null) {
			SharedPreferences prefs = getSharedPreferences();
			_appLanguage = prefs.getString("APP_LANGUAGE", "unknown");
			//if we don't have language set, choose en
			if (_appLanguage.equals("unknown")) {
				setLanguage("en");
			}
		}
		return _appLanguage;
	}

	public Integer getServerRegionId() {
		String serverUrl = getServerUrl();
		return getServerRegion(serverUrl);
	}

	public Integer getServerRegionIdLogin() {
		String serverUrl = getServerUrlLogin();
		return getServerRegion(serverUrl);
	}

	/**
	 * When SERVER_URL is unset, picks the production URL for the device country from
	 * getCountryOrDefault; otherwise it passes the stored value through the migration helper. The
	 * result is always written back, so a country matching neither case stores and returns "NONE".
	 */
	public String getServerUrl()
	{
		SharedPreferences preferences = getSharedPreferences();
		String serverUrl = preferences.getString("SERVER_URL", "NONE");

		if (serverUrl.equals("NONE"))
		{
			DeviceUtils.Country country = DeviceUtils.getCountryOrDefault(mContext);
			switch (country)
			{
				case IL:
					serverUrl = Environment.IL_PROD.getUrl();
					break;
				case UK:
					serverUrl = Environment.UK_PROD.getUrl();
					break;
			}
		}
		else
		{
			serverUrl = Environment.migrationFromOldUrls(serverUrl);
		}

		preferences.edit().putString("SERVER_URL", serverUrl).apply();
		return serverUrl;
	}

	/**
	 * Works like getServerUrl but asks getCountry instead of getCountryOrDefault. It writes back
	 * only when the result is not "NONE", so an unresolved URL leaves the preference unset for a
	 * later attempt.
	 */
	public String getServerUrlLogin()
	{
		SharedPreferences preferences = getSharedPreferences();

		String serverUrl = preferences.getString("SERVER_URL", "NONE");

		if (serverUrl.equals("NONE"))
		{
			DeviceUtils.Country country = DeviceUtils.getCountry(mContext);
			switch (country)
			{
				case IL:
					serverUrl = Environment.IL_PROD.getUrl();
					break;
				case UK:
					serverUrl = Environment.UK_PROD.getUrl();
					break;
			}
		}
		else
		{
			serverUrl = Environment.migrationFromOldUrls(serverUrl);
		}
		if (serverUrl.equals("NONE"))
		{
			serverUrl = "NONE";
		}
		else
		{
			preferences.edit().putString("SERVER_URL", serverUrl).apply();
		}
		return serverUrl;
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. Fails if init has not supplied a context.
	 */
	public SharedPreferences getSharedPreferences()
	{
		return mContext.getSharedPreferences("GT_DRIVER_BOX_PREF", 0);
	}

	public long getSysTimeElapsedDiffMinutes()
	{
		return mSysTimeElapsedDiff;
	}

	/**
	 * Never returns null: the fallback is a fresh SystemSettings that is cached but not persisted.
	 */
	public SystemSettings getSystemSetting()
	{
		if (this.m_systemSettings == null && mContext != null) {
			this.m_systemSettings = new SystemSettingsPreferences(mContext).load();
			AppLogger.logDebug("Load system settings from storage: {}", this.m_systemSettings);
		}
		if (this.m_systemSettings == null) {
			this.m_systemSettings = new SystemSettings();
		}
		return this.m_systemSettings;
	}

	public long getTimeOffsetMs()
	{
		return mTimeOffsetMs;
	}

	/**
	 * The context is always replaced, while null cipher or feature-hub arguments keep their
	 * previous values, so a later call can refresh only the context.
	 */
	public void init(Context context, CipherService cipherUtils, FeatureHubRepository featureHubRepository) {
		mContext = context;
		if (cipherUtils != null) {
			mCipherUtils = cipherUtils;
		}
		if (featureHubRepository != null) {
			mFeatureHubRepository = featureHubRepository;
		}
	}

	public boolean isDriverInitiated()
	{
		Driver driver = getDriver();
		// A driver counts as initiated only with a positive id; the empty placeholder from
		// getDriver has id 0 and fails this check.
		final boolean isInit = driver != null && driver.getID() > 0;
		if (!isInit) {
			AppLogger.logDebug("Driver is not initiated: driver: {}", driver);
		}
		return isInit;
	}

	public boolean isProductionFlow() {
		return BuildVariant.isRelease() && isProductionServer();
	}

	/**
	 * Any URL containing "scrum" counts as non-production. This call also runs getServerUrl, which
	 * rewrites SERVER_URL in preferences.
	 */
	public boolean isProductionServer() {
		String serverUrl = getServerUrl();
		return !serverUrl.contains("scrum");
	}

	/**
	 * Passing null clears only the cache: storage is untouched and no startup step completes, so
	 * the next getAssets reloads the stored assets.
	 */
	public void setAssets(Assets assets)
	{
		this.mAssets = assets;

		if (this.mAssets != null && mContext != null)
		{
			new DriverPreferences(mContext, mCipherUtils, mFeatureHubRepository).saveAssets(this.mAssets);
			StartupFlowManager.Companion.completeStep(StartupFlowManager.StartupStepName.GetAssets);
		}
	}

	public void setCachedRideWasCanceledMessage(Context context, String message){
		PrefsHelper.setRideCanceled(context, message);
	}


	/**
	 * Follows the same pattern as setAssets: null clears only the cache, and the next getDriver
	 * reads the stored driver again.
	 */
	public void setDriver(Driver driver)
	{
		mDriver = driver;
		if (mDriver != null && mContext != null)
		{
			new DriverPreferences(mContext, mCipherUtils, mFeatureHubRepository).saveDriver(mDriver);
			StartupFlowManager.Companion.completeStep(StartupFlowManager.StartupStepName.GetDriver);
		}
	}

	public void setDriverLoyaltySetting(DriverLoyalSettings mDriverLoyaltySetting)
	{
		this.mDriverLoyaltySetting = mDriverLoyaltySetting;
		if (mDriverLoyaltySetting != null && mContext != null) {
			LoyaltyGoals.saveLoyaltySettingsToPreferences(mContext, mDriverLoyaltySetting);
		}
	}

	public void setLanguage(String language)
	{
		getSharedPreferences().edit().putString("APP_LANGUAGE", language).apply();
		_appLanguage = language;
	}

	public void setSysTimeElapsedDiffMinute(long mSysTimeElapsedDiff)
	{
		this.mSysTimeElapsedDiff = mSysTimeElapsedDiff;
	}

	/**
	 * Requires non-null settings and a context from init. The settings are flagged as initialized
	 * before saving, so the stored copy carries the flag.
	 */
	public void setSystemSetting(SystemSettings settings)
	{
		m_systemSettings = settings;
		m_systemSettings.isInitialized = true;
		new SystemSettingsPreferences(mContext).save(m_systemSettings);
		StartupFlowManager.Companion.completeStep(StartupFlowManager.StartupStepName.GetSystemSettings);
		AppLogger.logDebug("On new system settings from server: {}", m_systemSettings);
	}

	/**
	 * Replaces only the cache: nothing is persisted, no startup step completes and no initialized
	 * flag is set.
	 */
	public void setSystemSettingsForTests(SystemSettings settings)
	{
		m_systemSettings = settings;
	}

	public void setTimeOffsetMs(long timeOffsetMs)
	{
		mTimeOffsetMs = timeOffsetMs;
	}
}
