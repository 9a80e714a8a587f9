package unnamed;

/** The payload ValueHolder3 holds (written from it; no member is read). */
public interface Payload {
}
