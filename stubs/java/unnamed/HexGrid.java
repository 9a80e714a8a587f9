// Stand-in for gojuno's hexgrid library (not on Maven Central), written from HexGridGeo's calls.
package unnamed;

/**
 * A hex grid on a plane: hexagons of the given size around origin, in the given orientation, each
 * cell addressed by the Morton code of its signed axial coordinates.
 */
public class HexGrid {
    public final GridType type;
    public final Point origin;
    public final Point size;
    public final Morton64 morton;

    public HexGrid(GridType type, Point origin, Point size, Morton64 morton) {
        this.type = type;
        this.origin = origin;
        this.size = size;
        this.morton = morton;
    }

    /** The cell whose Morton code is cellIndex (its q and r interleaved, sign-magnitude). */
    public Cell cellFromIndex(long cellIndex) {
        long[] qr = morton.decode(cellIndex);
        return new Cell(qr[0], qr[1]);
    }

    public Point cellCenter(Cell c) {
        double x = (type.f0 * c.q + type.f1 * c.r) * size.x;
        double y = (type.f2 * c.q + type.f3 * c.r) * size.y;
        return new Point(x + origin.x, y + origin.y);
    }

    /** The six corners of the cell, counter-clockwise from the orientation's start angle. */
    public Point[] cellCorners(Cell c) {
        Point center = cellCenter(c);
        Point[] corners = new Point[6];
        for (int i = 0; i < 6; i++) {
            double angle = 2.0 * Math.PI * (type.startAngle + i) / 6.0;
            corners[i] = new Point(center.x + size.x * Math.cos(angle), center.y + size.y * Math.sin(angle));
        }
        return corners;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HexGrid)) return false;
        HexGrid other = (HexGrid) o;
        return other.type == type && other.origin.equals(origin) && other.size.equals(size) && other.morton.equals(morton);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + size.hashCode();
    }

    @Override
    public String toString() {
        return String.format("hexgrid{type: %s, origin: %s, size: %s, morton: %s}", type, origin, size, morton);
    }
}
