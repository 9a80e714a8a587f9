/*
 * Holds one stop of a route, read from JSON through Gson key annotations and passed between
 * Android components as a Parcelable. writeToParcel and the nested Creator must handle fields in
 * the same order, and Action and Location handle their own parcel data. Helpers build a
 * placeholder stop, the pick-up passenger list and a TitledLocation from the stored fields.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName as ConfigKey

data class Stop(
    @ConfigKey("uuid")
    val uuid :String,
    @ConfigKey("id")
    val id: Long,
    @ConfigKey("type")
    var type: StopType,
    @ConfigKey("actions")
    val actions: List<Action> = emptyList(),
    @ConfigKey("location")
    val location: Location,
    @ConfigKey("title")
    val title: String?,
    @ConfigKey("status")
    val status: StopStatus,
    @ConfigKey("is_last_stop")
    var isLastStop : Boolean = false,
    @ConfigKey("planned_arrival_at")
    var scheduledAt : String? = ""
) : Parcelable {

    /**
     * Each JSON value selects a constant that also holds a string key and the TitledLocation type
     * that toTitledLocation uses.
     */
    enum class StopType(
        val displayNameKey: String,
        val titledLocationType: TitledLocation.LocationType,
        val typeName: String
    ) {
        @ConfigKey("origin")
        ORIGIN("driver.next_stop_bar.pick_up", TitledLocation.LocationType.PICKUP, "pickup"),

        @ConfigKey("on_going")
        ON_GOING("driver.next_stop_bar.next_stop", TitledLocation.LocationType.STOP_POINT, "on_going"),

        @ConfigKey("destination")
        DESTINATION(
            "driver.next_stop_bar.destination",
            TitledLocation.LocationType.DESTINATION,
            "destination"
        )
    }

    /**
     * level rises in declared order, from PENDING at 0 to DEPARTED at 3.
     */
    enum class StopStatus(val level: Int) {
        @ConfigKey("pending")
        PENDING(0),

        @ConfigKey("on_the_way")
        ON_THE_WAY(1),

        @ConfigKey("arrived")
        ARRIVED(2),

        @ConfigKey("departed")
        DEPARTED(3)
    }

    companion object {
        /**
         * Placeholder with id 0, so isEmpty returns true for it; every address string is blank.
         */
        fun empty() = Stop("", 0, StopType.ORIGIN, emptyList(),  Location(Address("", "", "", "", false, "", "", "", "", ""), 0.0, 0.0), "", StopStatus.PENDING)

        @JvmField
        val CREATOR: Parcelable.Creator<Stop> = Creator()
    }

    val fullAddress: String
        get() = location.address.fullAddress

    fun isEmpty() = id <= 0

    /**
     * True only for a DESTINATION stop whose isLastStop flag is false; an ORIGIN or ON_GOING stop
     * always gives false.
     */
    fun isStopInactive() : Boolean = type == StopType.DESTINATION && !isLastStop

    fun passengersToPickup(): java.util.ArrayList<User> {
        val passengers = arrayListOf<User>()
        // Keeps PICK_UP actions that are not fake, in list order; a user named in two such actions
        // is added twice.
        actions
            .filter { it.type == Action.ActionType.PICK_UP && !it.isFakeAction() }
            .forEach {
                passengers.add(it.user)
            }
        return passengers
    }

    fun toTitledLocation(): TitledLocation {
        return TitledLocation().apply {
            latitude = location.lat
            longitude = location.lng
            // The location type comes from the StopType constant, e.g. ON_GOING gives STOP_POINT.
            locationType = type.titledLocationType
            address = location.address.fullAddress
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeLong(id)
        // Enums are written by constant name, not JSON key, so createFromParcel can restore them
        // with valueOf.
        dest.writeString(type.name)
        // The count comes before the actions so the reader knows how many Action records follow.
        dest.writeInt(actions.size)
        actions.forEach {
            it.writeToParcel(dest, flags)
        }
        location.writeToParcel(dest, flags)
        dest.writeString(title)
        dest.writeString(status.name)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (isLastStop) 1 else 0)
        dest.writeString(scheduledAt)

    }

    class Creator : Parcelable.Creator<Stop> {
        override fun createFromParcel(parcel: Parcel): Stop {
            // Reads in exactly the order writeToParcel writes; changing one side without the other
            // misaligns every later field.
            val uuid = parcel.readString()!!
            val id = parcel.readLong()
            val type = StopType.valueOf(parcel.readString()!!)
            val actionsSize = parcel.readInt()
            val actions = ArrayList<Action>(actionsSize)
            for(i in 0 until actionsSize){
                actions.add( parcelableCreator<Action>().createFromParcel(parcel))
            }
            val location = Location.CREATOR.createFromParcel(parcel)
            val title = parcel.readString()
            val status =  StopStatus.valueOf(parcel.readString()!!)
            val isLastStop = parcel.readInt() != 0
            val scheduledAt = parcel.readString()
            return Stop(uuid, id, type, actions, location, title, status, isLastStop, scheduledAt)
        }

        override fun newArray(size: Int): Array<Stop?> = arrayOfNulls(size)
    }
}
