package unnamed;

public interface RecalculateHost {
}
