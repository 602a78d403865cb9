/*
 * Retrofit declaration of one form-encoded POST to app_install_count. It sends the package name as
 * package_name and decodes the reply into AppCount.
 */
package com.zennolix.phone.number.tracker.lookup.Net;

import com.zennolix.phone.number.tracker.lookup.Model.AppCount;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("app_install_count")
    Call<AppCount> postApplicationCount(@Field("package_name") String packageName);
}
