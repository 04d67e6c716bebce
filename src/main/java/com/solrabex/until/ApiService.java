/*
 * Declares the Retrofit endpoints for the content server, each resolved against the base URL and
 * delivering the response body as a String Observable: the app data file, a file under one channel
 * path, or a file under a channel and a sub-channel path.
 */
package com.solrabex.until;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {
    @GET("1.0/appdata.json")
    Observable<String> getAppDataApi();
    @GET("1.0/channel/{channelPath}/{fileName}")
    Observable<String> getChannelDataApi(@Path("channelPath") String channelPath,
                                         @Path("fileName") String fileName);
    /**
     * Same request as getChannelDataApi with one more path segment between the channel and the
     * file name.
     */
    @GET("1.0/channel/{channelPath}/{subChannelPath}/{fileName}")
    Observable<String> getSubChannelDataApi(@Path("channelPath") String channelPath,
                                            @Path("subChannelPath") String subChannelId, @Path("fileName") String fileName);
}
