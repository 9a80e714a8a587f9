package unnamed

/** Whether the offer screen shows the radar overlay, and with what. */
sealed class RadarStatus {
    data object Hidden : RadarStatus()
    data class Show(val data: RadarStatusData) : RadarStatus()
}
