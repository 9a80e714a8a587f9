/*
 * Builds a Retrofit client with Gson conversion, RxJava 3 call adapters and eager validation.
 * Creating the GTServiceApi proxy then throws at once if any method's annotations or return type
 * cannot be handled by these factories.
 */
package com.veldevia.dbx_lib.transport.retrofit;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GTServiceApiTest {

    @Test
    public void everyEndpointIsAValidRetrofitMethod() {
        // validateEagerly parses each method's annotations and return type when the proxy is made.
        GTServiceApi api = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .validateEagerly(true)
                .build()
                .create(GTServiceApi.class);
        // The proxy is checked only for null; the real check is that create did not throw.
        assertNotNull(api);
    }
}
