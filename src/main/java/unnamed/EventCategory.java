package unnamed;

/** The category EventLogger's recordEvent takes (written from it; no member is read). */
public interface EventCategory {
}
