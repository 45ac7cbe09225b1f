/*
 * Builds one Retrofit instance on first use, caches it, and hands the same one to every caller, so
 * the HTTP client, timeouts and JSON conversion are set up once. The base address comes from the
 * "api.url" system property when it is set, and callers send apiKey along with each request.
 */
package com.alsavia.myadmin;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {


    public static final String BASE_URL = System.getProperty("api.url", "https://api.example/st/self-api/");
    public static String apiKey = "YOUR_API_KEY";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        // Only the first call builds the client; every later call returns the cached instance.
        if (retrofit == null) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Full request and response bodies are logged only when BuildConfig.DEBUG is true;
            // otherwise logging is off.
            interceptor.setLevel(BuildConfig.DEBUG
                    ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);
            // A connection attempt fails after one second, each read or write after one minute,
            // and the whole call after two minutes.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .addInterceptor(interceptor)
                    .callTimeout(2, TimeUnit.MINUTES)
                    .connectTimeout(1,TimeUnit.SECONDS)
                    .readTimeout(1,TimeUnit.MINUTES)
                    .writeTimeout(1,TimeUnit.MINUTES)
                    .build();



            // Retrofit rejects a base URL that does not end in a slash, so any api.url value must
            // end with one.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


}
