package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A route of the Mapbox directions response: its polyline (geometries=polyline), duration in seconds and distance in
 * meters.
 */
public class DirectionsRoute {
    @SerializedName("geometry")
    public String encodedPolyline;
    public double duration;
    public double distance;
}
