package com.zenvetec.babamatka.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the app's server. Its base URL is the "server.url" system property, which
 * defaults to this machine.
 */
public class RetrofitClient {

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "http://127.0.0.1:8089/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
