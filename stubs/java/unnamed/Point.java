// Stand-in for gojuno's hexgrid library (not on Maven Central), written from HexGridGeo's calls.
package unnamed;

/**
 * A point of the hex grid's flat plane (for HexGridGeo, spherical-Mercator metres).
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) return false;
        Point other = (Point) o;
        return Double.compare(other.x, x) == 0 && Double.compare(other.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return String.format("point{x: %f, y: %f}", x, y);
    }
}
