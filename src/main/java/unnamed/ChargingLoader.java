/*
 * Runs one fare calculation through ChargingEngine on the loader's background thread, with inputs
 * fixed at construction, and keeps the result for later starts. onStartLoading either redelivers
 * the kept result or forces a load. loadInBackground stores what the engine returns and sets the
 * loading flag around the call.
 */
package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.LocationCoordinate;

import java.util.List;

/**
 * Calculates the fare of the ride off the main thread (ChargingEngine.calculateMeterSync: the
 * server first, locally if that fails) and hands the result to the screen's loader callbacks.
 */
public class ChargingLoader extends AsyncTaskLoader<Object> {
    private final ChargingEngine engine;
    private final long pickupTime;
    private final long dropOffTime;
    private final long arrivalTime;
    private final long willArriveAtTime;
    private final LocationCoordinate dropOffLocation;
    private final float drivingDistance;
    private final List<DriverStop> stops;
    private Object result;
    /**
     * Written on the background thread and read by isLoading from other threads, hence volatile.
     */
    private volatile boolean loading;

    public ChargingLoader(Context context, ChargingEngine engine, long pickupTime, long dropOffTime, long arrivalTime,
                          long willArriveAtTime, LocationCoordinate dropOffLocation, float drivingDistance,
                          List<DriverStop> stops) {
        super(context);
        this.engine = engine;
        this.pickupTime = pickupTime;
        this.dropOffTime = dropOffTime;
        this.arrivalTime = arrivalTime;
        this.willArriveAtTime = willArriveAtTime;
        this.dropOffLocation = dropOffLocation;
        this.drivingDistance = drivingDistance;
        this.stops = stops;
    }

    /** True while the calculation runs. */
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onStartLoading() {
        // A non-null result is delivered again without recalculating. A null one, including a null
        // from the engine or a missing engine, triggers a new load on every start.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public Object loadInBackground() {
        loading = true;
        try {
            result = engine == null ? null : engine.calculateMeterSync(pickupTime, dropOffTime, arrivalTime,
                    willArriveAtTime, dropOffLocation, drivingDistance, stops);
            return result;
        } finally {
            loading = false;
        }
    }
}
