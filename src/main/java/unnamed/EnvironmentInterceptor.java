package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which region (EnvironmentMapper's code, "il" or "uk") the driver works in.
 */
public class EnvironmentInterceptor implements Interceptor {
    private final String environment;

    public EnvironmentInterceptor(String environment) {
        this.environment = environment;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (environment == null || environment.isEmpty()) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().header("Env", environment).build());
    }
}
