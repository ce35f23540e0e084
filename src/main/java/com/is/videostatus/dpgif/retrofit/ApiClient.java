package com.is.videostatus.dpgif.retrofit;

import retrofit2.Retrofit;

/**
 * The DP and GIF parts talk to the same server as the video part.
 */
public class ApiClient {

    /**
     * Returns the video part's instance, so pointing that client elsewhere also moves the DP and
     * GIF requests.
     */
    public static Retrofit getClientAFinal() {
        return com.is.videostatus.retrofit.ApiClient.getClientAFinal();
    }
}
