package com.zalneza.stadia1.zalneza.location;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface APIService {
    /**
     * This path resolves against the base URL set in GetCountryNameService. The argument is sent
     * as the ip query parameter; null sends none, so the lookup takes the caller's address.
     */
    @GET("json")
    Call<Country> getCountry(@Query("ip") String ip);
}
