package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A media item pushed to the driver in the airport zone (IAA), shown as a pop-up or, in the
 * background, as a notification with its title.
 */
class IAAPubnubMedia {
    @SerializedName("title")
    val title: String = ""
}
