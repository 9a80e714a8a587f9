/*
 * Keeps the create-order history as one JSON array string under a single preferences key. add
 * writes a new array with the new order first, then the stored ones, and saves the whole string
 * back. getAll reads that array in stored order. toJson and fromJson are the two halves of one
 * mapping: each stop's address, type, coordinates and contacts (type, name, phone) go out and come
 * back under the same keys.
 */
package unnamed

import android.content.Context
import android.location.Location
import com.veldevia.dbx_lib.model.Passenger
import org.json.JSONArray
import org.json.JSONObject

/** The orders the internal create-order tool made (its history), kept in preferences. */
class CreateOrderStorage(context: Context) {
    private val prefs = context.getSharedPreferences("create_order_history", Context.MODE_PRIVATE)

    /**
     * Removes every key in this preferences file, not only ORDERS; apply writes in the background.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    /** An order the server took, first in the history. */
    fun add(request: CreateOrderRequest) {
        // Starting a fresh array with the new order and then copying the stored ones after it puts
        // the newest first: stored [A, B] plus C becomes [C, A, B]; the array grows by one on each
        // call.
        val orders = JSONArray().put(toJson(request))
        // The "[]" default makes the first add on an empty store save a one-element array.
        val kept = JSONArray(prefs.getString(ORDERS, "[]"))
        for (i in 0 until kept.length()) {
            orders.put(kept.getJSONObject(i))
        }
        prefs.edit().putString(ORDERS, orders.toString()).apply()
    }

    /** The orders made, newest first. */
    fun getAll(): List<CreateOrderRequest> {
        // An empty or never-written store yields "[]" and so an empty list.
        val orders = JSONArray(prefs.getString(ORDERS, "[]"))
        return (0 until orders.length()).map { fromJson(orders.getJSONObject(it)) }
    }

    /**
     * The keys written here must match the keys fromJson reads, or stored orders cannot be read
     * back.
     */
    private fun toJson(request: CreateOrderRequest): JSONObject {
        val stops = JSONArray()
        request.stops.forEach { stop ->
            val actions = JSONArray()
            stop.actions.forEach {
                actions.put(JSONObject().put("type", it.type).put("name", it.user.name).put("phone", it.user.phone))
            }
            stops.put(
                JSONObject().put("address", stop.address).put("type", stop.type).put("actions", actions)
                    .put("lat", stop.location.latitude).put("lng", stop.location.longitude)
            )
        }
        return JSONObject().put("business_id", request.businessId).put("class_id", request.classId)
            .put("note_to_driver", request.noteToDriver).put("stops", stops)
    }

    /**
     * getString, getJSONArray and getDouble throw JSONException when a key is missing, so one
     * malformed entry makes getAll throw.
     */
    private fun fromJson(order: JSONObject): CreateOrderRequest {
        val stops = order.getJSONArray("stops")
        return CreateOrderRequest(
            order.getString("business_id"),
            order.getString("class_id"),
            order.getString("note_to_driver"),
            (0 until stops.length()).map { i ->
                val stop = stops.getJSONObject(i)
                val actions = stop.getJSONArray("actions")
                CreateOrderRequest.Stop(
                    stop.getString("address"),
                    stop.getString("type"),
                    (0 until actions.length()).map { j ->
                        val action = actions.getJSONObject(j)
                        CreateOrderRequest.StopContact(
                            action.getString("type"), Passenger(action.getString("name"), action.getString("phone"))
                        )
                    }.toMutableList(),
                    Location("").apply {
                        // Only the coordinates are stored, so only latitude and longitude come
                        // back on the Location.
                        latitude = stop.getDouble("lat")
                        longitude = stop.getDouble("lng")
                    }
                )
            }
        )
    }

    private companion object {
        const val ORDERS = "orders"
    }
}
