package unnamed

import com.veldevia.dbx_lib.model.Environment

/**
 * Region ids and the region codes of the server URLs ("il" for Israel = 3, "uk" for the United
 * Kingdom = 2), as the last path segment of Environment's URLs shows them.
 */
object EnvironmentMapper {

    private const val CODE_IL = "il"
    private const val CODE_UK = "uk"

    /** The region id of a URL's last path segment; null for a segment that names no region. */
    @JvmStatic
    fun parseRegionId(urlPart: String): Int? = when (urlPart.lowercase()) {
        CODE_IL -> Environment.IL_PROD.regionId
        CODE_UK -> Environment.UK_PROD.regionId
        else -> null
    }

    /** The region code of a region id; any id other than Israel's gives the United Kingdom. */
    @JvmStatic
    fun fromInt(regionId: Int): String =
        if (regionId == Environment.IL_PROD.regionId) CODE_IL else CODE_UK

    /** The region code of a region id, as a URL's path names it: same as [fromInt]. */
    @JvmStatic
    fun mapRegion(regionId: Int): String = fromInt(regionId)

    /** The name of a region's environment as the settings screen shows it ("IL" or "UK"); null gives the United Kingdom. */
    @JvmStatic
    fun getEnvironmentName(regionId: Int?): String = fromInt(regionId ?: Environment.UK_PROD.regionId).uppercase()

    /** The title of a region's environment ("IL-PROD", "UK-PROD"); any id other than Israel's gives the United Kingdom. */
    @JvmStatic
    fun nameOf(regionId: Int): String =
        (if (regionId == Environment.IL_PROD.regionId) Environment.IL_PROD else Environment.UK_PROD).title

    /** Whether a region id is Israel's; null (no region known) is not. */
    @JvmStatic
    fun isIsraelRegion(regionId: Int?): Boolean = regionId == Environment.IL_PROD.regionId
}
