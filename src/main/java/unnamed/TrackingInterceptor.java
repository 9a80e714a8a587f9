/*
 * Wraps each OkHttp call with a wall-clock timer and writes a warning to AppLogger for slow calls,
 * non-2xx replies and I/O failures. The response or exception is passed on unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Measures how long each call takes and logs the calls that fail or take more than five seconds.
 */
public class TrackingInterceptor implements Interceptor {
    private static final long SLOW_CALL_MILLIS = 5000L;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            long took = System.currentTimeMillis() - start;
            // Strictly greater: a call of exactly 5000 ms that returns 200 is not logged, while a
            // 404 is logged however fast it was.
            if (took > SLOW_CALL_MILLIS || !response.isSuccessful()) {
                AppLogger.warn("Net {} {} -> {} in {} ms", request.method(), request.url().encodedPath(), response.code(), took);
            }
            return response;
        } catch (IOException e) {
            AppLogger.warn("Net {} {} failed after {} ms: {}", request.method(), request.url().encodedPath(),
                    System.currentTimeMillis() - start, e.toString());
            // Rethrown so the caller still sees the failure.
            throw e;
        }
    }
}
