// Stand-in for gojuno's hexgrid library (not on Maven Central), written from HexGridGeo's calls.
package unnamed;

/**
 * Maps points of a HexGridGeo's plane to geographic points.
 */
public interface Projection {

    GeoPoint toGeoPoint(Point point);

    /** Spherical Mercator (EPSG:3857): plane coordinates in metres. */
    Projection SPHERICAL_MERCATOR = new Projection() {
        private static final double EARTH_RADIUS = 6378137.0;

        @Override
        public GeoPoint toGeoPoint(Point point) {
            double longitude = Math.toDegrees(point.x / EARTH_RADIUS);
            double latitude = Math.toDegrees(2.0 * Math.atan(Math.exp(point.y / EARTH_RADIUS)) - Math.PI / 2.0);
            return new GeoPoint(latitude, longitude);
        }

        @Override
        public String toString() {
            return "projection{spherical_mercator}";
        }
    };
}
