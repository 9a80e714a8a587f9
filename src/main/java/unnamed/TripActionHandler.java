package unnamed;

public class TripActionHandler {
    public interface Listener {
    }
}
