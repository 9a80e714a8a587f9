/*
 * Runnable that builds an event from its name, origin and params when run, tagging it "auto" with
 * the service clock's current time. It then hands the event and the name to the service's
 * logEvent.
 */
package unnamed;

import android.os.Bundle;

public final class LogEventTask implements Runnable {
    public final String name;
    public final String origin;
    public final Bundle params;
    public final MeasurementServiceHolder holder;

    public LogEventTask(MeasurementServiceHolder holder, String name, String origin, Bundle params) {
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.holder = holder;
    }

    @Override
    public final void run() {
        String name = this.name;
        String origin = this.origin;
        Bundle params = this.params;

        // The timestamp is read when the task runs, not when it is created.
        EventBundle event = this.holder.service.getEventBuilder().build(name, origin, params, "auto", this.holder.service.getClock().currentTimeMillis(), false, true);
        this.holder.service.logEvent(ObjectChecks.requireNonNull(event), name);
    }
}
