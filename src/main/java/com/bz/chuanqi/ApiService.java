/*
 * Retrofit interface declaring one GET request for version.json, typed to yield a String.
 */
package com.bz.chuanqi;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("version.json")
    Call<String> getVersionFile();
}
