// Stand-in for gojuno's hexgrid library (not on Maven Central), written from HexGridGeo's calls.
package unnamed;

/**
 * Orientation of a hex grid: FLAT hexagons have a flat top edge, POINTY ones a corner on top.
 * The f values turn axial (q, r) into plane coordinates; startAngle is the first corner's angle in
 * sixths of a turn.
 */
public enum GridType {
    FLAT(3.0 / 2.0, 0.0, Math.sqrt(3.0) / 2.0, Math.sqrt(3.0), 0.0),
    POINTY(Math.sqrt(3.0), Math.sqrt(3.0) / 2.0, 0.0, 3.0 / 2.0, 0.5);

    public final double f0;
    public final double f1;
    public final double f2;
    public final double f3;
    public final double startAngle;

    GridType(double f0, double f1, double f2, double f3, double startAngle) {
        this.f0 = f0;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.startAngle = startAngle;
    }
}
