package com.is.videostatus.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server. SERVER_URL is the one address setting; it
 * points at this machine, where the stand-in server runs.
 */
public class ApiClient {

    /**
     * Retrofit requires a base url to end with a slash. The request paths resolve under it.
     */
    public static final String SERVER_URL = "http://127.0.0.1:18089/";
    public static final byte[] BASE_U = SERVER_URL.getBytes();
    /**
     * Built on first use and then reused. The tests replace it by reflection under this field
     * name. Setting it to null makes the next getClient build a fresh one.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Returns the same instance as getClient.
     */
    public static Retrofit getClientAFinal() {
        return getClient();
    }
}
