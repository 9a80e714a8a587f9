package unnamed

/**
 * The driver's Intercom credentials, kept as JSON in the preferences.
 */
class DriverInfo
