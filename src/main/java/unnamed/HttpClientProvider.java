package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app; API clients derive their own from it with newBuilder(), so
 * they share its connection pool and threads.
 */
public final class HttpClientProvider {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private volatile OkHttpClient client;

    private HttpClientProvider() {
    }

    public OkHttpClient getClient() {
        OkHttpClient result = client;
        if (result == null) {
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
                result = client;
            }
        }
        return result;
    }
}
