package com.solrabex.until;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetUntil {

    /**
     * Retrofit on Constant.API_BASE_URL; bodies come back as String and calls as RxJava3
     * Observables, as ApiService declares them.
     */
    public static Retrofit createRetrofit() {
        // Scalars hands bodies back as raw String, so callers parse the JSON themselves, as with
        // AppDataApiBean. Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(Constant.API_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
