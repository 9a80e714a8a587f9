/*
 * Times each call on its way through the OkHttp chain and logs the method and URL going out, then
 * the answer's status.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the status of its answer.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        AppLogger.debug("--> {} {}", request.method(), request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds are cut to whole milliseconds, so 2,499,999 ns logs as 2 ms. An
        // IOException from proceed skips this line.
        AppLogger.debug("<-- {} {} ({} ms)", response.code(), request.url(), (System.nanoTime() - start) / 1000000L);
        return response;
    }
}
