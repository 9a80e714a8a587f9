package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.model.HexHeatMapData

/**
 * Answer of the hex heat map call around the driver.
 */
class HeatMapResponse : BaseResponse() {
    @SerializedName("heat_map_data")
    var heatMapData: HexHeatMapData = HexHeatMapData()
}
