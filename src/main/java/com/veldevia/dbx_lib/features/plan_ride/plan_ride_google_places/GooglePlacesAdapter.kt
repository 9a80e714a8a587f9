/*
 * Adapter for a RecyclerView list of place results. Each row shows the place description with a
 * clock icon for HISTORY entries and a location pin for any other source. A tap on a row looks up
 * the place at the holder's current adapter position and passes it to the listener given in the
 * constructor. setPlaces swaps in a whole new list and redraws every row.
 */
package com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

class GooglePlacesAdapter(
    val listItemClickListener: OnPlaceClickListener
) : RecyclerView.Adapter<GooglePlacesAdapter.PlaceViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 and no rows show until setPlaces is called.
     */
    private var places: List<GooglePlaceObject> = ArrayList()

    inner class PlaceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val titleView: TextView =
            itemView.findViewById(R.id.plan_ride_google_places_cell_text)

        val iconView: ImageView =
            itemView.findViewById(R.id.plan_ride_google_places_image_cell)

        init {
            itemView.setOnClickListener(this)
        }

        fun bindPlace(cellData: GooglePlaceObject) {
            titleView.text = cellData.description

            // Only the HISTORY source gets the clock icon, so every other resource value,
            // including ones added later, falls through to the pin.
            val icon = if (cellData.resource == PlanRideGooglePlacesResource.HISTORY) {
                iconView.context.resources.getDrawable(R.drawable.ic_clock)
            } else {
                iconView.context.resources.getDrawable(R.drawable.ic_plan_ride_location_pin)
            }

            iconView.setImageDrawable(icon)
        }

        override fun onClick(v: View?) {
            val position = adapterPosition
            // adapterPosition is NO_POSITION (-1) while the item is being removed or a layout is
            // pending, and indexing places with it would throw.
            if (position == RecyclerView.NO_POSITION) return
            listItemClickListener.onPlaceSelected(places[position])
        }
    }

    interface OnPlaceClickListener {
        fun onPlaceSelected(googlePlaceObject: GooglePlaceObject)
    }

    fun setPlaces(places: List<GooglePlaceObject>) {
        this.places = places
        // Rebinds every visible row rather than animating individual changes, because nothing here
        // compares the old list with the new one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.plan_ride_google_places_cell, parent, false)

        return PlaceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.bindPlace(places[position])
    }

    override fun getItemCount() = places.size
}
