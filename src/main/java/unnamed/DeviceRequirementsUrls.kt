package unnamed

class DeviceRequirementsUrls {
    companion object {
        // Region 3 has its own page; every other region shares one.
        @JvmStatic
        fun getRequirementsUrl(regionID: Int): String {
            return if (regionID == 3) "https://rides.example/il/drivers/d2b-2-2" else "https://rides.example/uk/device-requirements"
        }

        /**
         * Follows the same region rule, and other regions get the same full address as
         * getRequirementsUrl.
         */
        fun getShortUrl(regionID: Int): String {
            return if (regionID == 3) "https://u.rides.example/requirements" else "https://rides.example/uk/device-requirements"
        }

        /** The drivers page of the region (region 3 has its own). */
        fun getDriversUrl(regionID: Int): String {
            return if (regionID == 3) "https://rides.example/il/drivers" else "https://rides.example/uk/drivers"
        }
    }
}
