package com.callarex.batteryalertnotifier.adds;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * GETs the whole address given.
     */
    @GET
    Call<IconAdds> getIcons(@Url String url);

}
