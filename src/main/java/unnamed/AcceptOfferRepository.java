package unnamed;

import com.veldevia.dbx_lib.tape.AcceptOrderRequestTask;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the driver's accept of an offer through the request queue, so it reaches the server even
 * if the network drops now; the queue is run at once while the device is online.
 */
public class AcceptOfferRepository {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final OfferEventsSender eventsSender;
    private final NetworkStateSource networkStateSource;

    public AcceptOfferRepository(OfferEventsSender eventsSender, NetworkStateSource networkStateSource) {
        this.eventsSender = eventsSender;
        this.networkStateSource = networkStateSource;
    }

    /**
     * @param distanceInMeters the driver's distance to pickup
     * @param auto             whether the policy accepted it, not the driver
     * @param eta              when the driver will arrive at pickup
     */
    public void sendAccept(int orderId, long distanceInMeters, boolean auto, Date eta) {
        AppLogger.logFormat("sendAccept order={}, distance={}, auto={}, eta={}", orderId, distanceInMeters, auto, eta);
        final TaskQueue queue = DependencyDefinitions.resolveFromRoot(TaskQueueProvider.class).getTaskQueue();
        queue.add(new AcceptOrderRequestTask(orderId, eta, distanceInMeters, eventsSender));
        if (networkStateSource == null || networkStateSource.isConnected()) {
            final ApiProtocol api = DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    queue.process(api);
                }
            });
        }
    }
}
