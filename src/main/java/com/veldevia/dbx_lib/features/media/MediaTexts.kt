package com.veldevia.dbx_lib.features.media

/**
 * Texts the server provides, looked up through the media repository.
 */
enum class MediaTexts {
    HelpCenterToolTip,
    DriverPriorityIconToolTipMessage,
    DriverAirportPriorityIconToolTipMessage
}
