package com.zennolix.phone.number.tracker.lookup.Net;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's server. JSON names are the model fields' names in
 * lower case with underscores (userFirstName is user_first_name).
 */
public class ApiClient {

    /**
     * The app server's address: this machine, where the server stand-in of stubs/ listens.
     */
    public static final String BASE_URL = "http://127.0.0.1:8089/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getWebClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create()))
                    .build();
        }
        return retrofit;
    }
}
