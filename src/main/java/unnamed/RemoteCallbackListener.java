package unnamed;

/** The listener IRemoteCallbackService registers (written from it; no member is read). */
public interface RemoteCallbackListener {
}
