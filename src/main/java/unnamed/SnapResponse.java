package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SnapResponse extends BaseResponse {

    @SerializedName("snappedPoints")
    private List<SnappedPoint> snappedPoints;

    /**
     * One point of the road-snapped path.
     */
    public static class SnappedPoint {

        @SerializedName("location")
        private LatLng location;

        public LatLng getLocation() {
            return location;
        }
    }

    public List<SnappedPoint> getSnappedPoints() {
        return snappedPoints;
    }

    public static class LatLng {

        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
