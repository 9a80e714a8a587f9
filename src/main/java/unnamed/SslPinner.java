package unnamed;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * Certificate pins for the API hosts; none are set unless added, and then the client only accepts
 * those certificates for the host.
 */
public class SslPinner {
    private final CertificatePinner.Builder pins = new CertificatePinner.Builder();
    private boolean hasPins;

    public SslPinner add(String hostPattern, String... sha256Pins) {
        pins.add(hostPattern, sha256Pins);
        hasPins = true;
        return this;
    }

    public OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        if (hasPins) {
            builder.certificatePinner(pins.build());
        }
        return builder;
    }
}
