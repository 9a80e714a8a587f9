/*
 * Pairs a HexGrid, whose origin is (0, 0) and whose cell size is scale on both axes, with a
 * Projection. Cells are looked up by index, and project passes each corner from grid.cellCorners
 * through projection.toGeoPoint, keeping the corner order. Equality and hashing depend on the grid
 * and the projection together.
 */
package unnamed;

public class HexGridGeo {
    public HexGrid grid;
    public Projection projection;

    public HexGridGeo(GridType type, double scale, Projection projection) {
        grid = new HexGrid(type, new Point(0, 0), new Point(scale, scale), new Morton64(2, 32));
        this.projection = projection;
    }

    public GeoPoint[] project(Cell c) {
        Point[] verts = grid.cellCorners(c);
        GeoPoint[] res = new GeoPoint[verts.length];
        for (int i = 0; i < verts.length; ++i) {
            res[i] = projection.toGeoPoint(verts[i]);
        }
        return res;
    }

    public Cell cellAt(long cellIndex) {
        return grid.cellFromIndex(cellIndex);
    }

    public boolean equals(Object o) {
        if (o == null) return false;

        // Subclass instances pass this check too, so they can compare equal to a plain HexGridGeo.
        if (!(HexGridGeo.class.isAssignableFrom(o.getClass()))) return false;

        HexGridGeo t = (HexGridGeo)o;
        return (t.grid.equals(this.grid) && t.projection.equals(this.projection));
    }

    public int hashCode() {
        return java.util.Objects.hash(grid, projection);
    }

    public String toString() {
        return String.format("hexgrid_geo{hexgrid: %s, projection: %s}", grid.toString(), projection.toString());
    }
}
