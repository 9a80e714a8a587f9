package unnamed;

/**
 * A station of the stations bar: whether it starts or ends the bar, how many passengers board
 * there and whether the ride is shared.
 */
public class StationSegment implements StationItem {
    public final boolean startPoint;
    public final boolean endPoint;
    public final int passengersCount;
    public final boolean shared;

    public StationSegment(boolean startPoint, boolean endPoint, int passengersCount, boolean shared) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.passengersCount = passengersCount;
        this.shared = shared;
    }
}
