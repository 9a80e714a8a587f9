package unnamed;

import com.veldevia.dbx_lib.features.directions.EtaSource;

/**
 * An ETA as the screens show it: where it came from, distance in metres, duration in seconds and in minutes.
 */
public class EtaUiModel {

    private EtaSource etaSource;
    private int distance;
    private int duration;
    private int durationMinutes;

    public EtaSource getSource() {
        return etaSource;
    }

    public void setEtaSource(EtaSource etaSource) {
        this.etaSource = etaSource;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }
}
