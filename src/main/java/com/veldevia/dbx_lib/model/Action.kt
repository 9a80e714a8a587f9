/*
 * Describes one trip action for a user, read from JSON through Gson key annotations and
 * Parcelable; nested enums give its status and its type, each type with an icon and a label.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcelable
import com.veldevia.dbx.android.R
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as ConfigKey

@Parcelize
data class Action(
    @ConfigKey("id") val id: String?,
    @ConfigKey("type") val type: ActionType,
    @ConfigKey("user") val user: User,
    @ConfigKey("parcel") val parcel: Parcel?,
    @ConfigKey("status") val status: ActionStatus
) : Parcelable {
    /**
     * The name match ignores case, so "gtt_test_passenger" also counts as fake.
     */
    fun isFakeAction(): Boolean = user.name.equals("GTT_TEST_PASSENGER", ignoreCase = true)
    val userPhone: String
        get() = user.phone

    enum class ActionStatus(val actionName: String) {
        @ConfigKey("remaining") REMAINING("remaining"),
        @ConfigKey("done") DONE("done"),
        @ConfigKey("no_show") NO_SHOW("no_show");

        companion object {
            fun byName(name: String): ActionStatus {
                // Unknown names fall back to REMAINING, so for example "cancelled" yields
                // REMAINING instead of failing.
                return values().firstOrNull { it.actionName == name } ?: REMAINING
            }
        }
    }

    enum class ActionType(val typeImage: Int, val typeName: String) {
        @ConfigKey("pick_up") PICK_UP(R.drawable.ic_arrow_up, "Pick Up"),
        @ConfigKey("stop_by") STOP_BY(R.drawable.ic_sand_clock, "Stop Over"),
        @ConfigKey("drop_off") DROP_OFF(R.drawable.ic_arrow_down, "Drop Off");
    }
}
