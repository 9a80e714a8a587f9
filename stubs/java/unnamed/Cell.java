// Stand-in for gojuno's hexgrid library (not on Maven Central), written from HexGridGeo's calls.
package unnamed;

/**
 * One hexagon of a HexGrid in axial coordinates (q, r).
 */
public class Cell {
    public final long q;
    public final long r;

    public Cell(long q, long r) {
        this.q = q;
        this.r = r;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Cell)) return false;
        Cell other = (Cell) o;
        return other.q == q && other.r == r;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(q) + Long.hashCode(r);
    }

    @Override
    public String toString() {
        return String.format("cell{q: %d, r: %d}", q, r);
    }
}
