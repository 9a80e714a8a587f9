package unnamed

/** The region key the plan ride requests name, for the system settings' region id. */
object RegionUtil {
    fun getRegionCode(regionId: Int): String? = DistanceFormatter.getRegionKey(regionId)
}

object RegionUtils {
    fun getLocaleForRegion(regionId: Int): String? = RegionUtil.getRegionCode(regionId)

    /** The country the region belongs to, by its region key, as the ETA events report it. */
    fun getCountryByRegionId(regionId: Int): String? = RegionUtil.getRegionCode(regionId)
}

/** The country code Google's autocomplete is limited to, for a server region id. */
fun Int.toCountryCode(): String = DistanceFormatter.regionCode(this)
