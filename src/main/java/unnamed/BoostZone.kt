package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A zone of a boost: its area as an encoded polyline, its label texts and the colours it is drawn
 * in by day and by night (colour strings such as "#80FF0000").
 */
class BoostZone(
    @SerializedName("polyline")
    val polyline: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("colors")
    val colors: Colors = Colors()
) {
    class Colors(
        @SerializedName("day_fill_color")
        val dayFillColor: String = "",
        @SerializedName("day_stroke_color")
        val dayStrokeColor: String = "",
        @SerializedName("day_label_text_color")
        val dayLabelTextColor: String = "",
        @SerializedName("day_label_background_color")
        val dayLabelBackgroundColor: String = "",
        @SerializedName("night_fill_color")
        val nightFillColor: String = "",
        @SerializedName("night_stroke_color")
        val nightStrokeColor: String = "",
        @SerializedName("night_label_text_color")
        val nightLabelTextColor: String = "",
        @SerializedName("night_label_background_color")
        val nightLabelBackgroundColor: String = ""
    )

    private var drawData: DrawData? = null
    private var label: String? = null

    fun setDrawData(drawData: DrawData) {
        this.drawData = drawData
    }

    fun setLabel(label: String) {
        this.label = label
    }
}
