package com.ralvavik.odiajatra.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one Retrofit that every ApiService call shares. The base URL is the system property
 * below when set, else the stand-in server on this machine.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    /**
     * The port that StandInServer.main listens on when it is run by hand.
     */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Built once per process. The property must be set before the first call, because later
        // changes are never read.
        if (retrofit == null) {
            // Scalars first, so the Call<String> answers are read as plain text.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
