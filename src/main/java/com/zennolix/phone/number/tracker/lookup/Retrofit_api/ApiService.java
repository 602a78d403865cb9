/*
 * Retrofit turns each method into a form-encoded POST against ApiClient's base URL. Every argument
 * is sent as a named form field, and Gson decodes the JSON reply into the declared model. The
 * returned Call has not started; callers run it with enqueue, as SetPasswordFragment does for
 * register_user. Three calls share ResCheckUserRegister, so their answers are read the same way.
 */
package com.zennolix.phone.number.tracker.lookup.Retrofit_api;

import com.zennolix.phone.number.tracker.lookup.Model.EditProfileList;
import com.zennolix.phone.number.tracker.lookup.Model.ResCheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.Model.ResDeactive;
import com.zennolix.phone.number.tracker.lookup.Model.ResGetNumInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's calls. Each answers with a status (1 for success), a message and records.
 */
public interface ApiService {

    /**
     * Sends the country code and the phone number as two separate fields.
     */
    @FormUrlEncoded
    @POST("check_registered_user")
    Call<ResCheckUserRegister> check_registeredUser(@Field("user_country_code") String countryCode,
                                                    @Field("user_phone_number") String phoneNumber);

    /**
     * All seven arguments are Strings sent in the order declared, so swapping two of them compiles
     * but fills the wrong fields. The password goes out exactly as passed.
     */
    @FormUrlEncoded
    @POST("register_user")
    Call<ResCheckUserRegister> register_user(@Field("user_country_code") String countryCode,
                                             @Field("user_phone_number") String phoneNumber,
                                             @Field("user_first_name") String firstName,
                                             @Field("user_last_name") String lastName,
                                             @Field("user_gender") String gender,
                                             @Field("user_image") String image,
                                             @Field("user_password") String password);

    /**
     * The number is sent as given in a single field.
     */
    @FormUrlEncoded
    @POST("get_number_info")
    Call<ResGetNumInfo> get_number_info(@Field("number") String number);

    /**
     * Sends seven profile fields and no user_id.
     */
    @FormUrlEncoded
    @POST("update_all_profile")
    Call<EditProfileList> update_all_profile(@Field("user_first_name") String firstName,
                                             @Field("user_last_name") String lastName,
                                             @Field("user_email") String email,
                                             @Field("user_phone_number") String phoneNumber,
                                             @Field("user_gender") String gender,
                                             @Field("user_mobile_s_provider") String mobileSProvider,
                                             @Field("user_image") String image);

    /**
     * Sends the user id with the old and new password. The answer uses the same
     * ResCheckUserRegister shape as registration.
     */
    @FormUrlEncoded
    @POST("change_password")
    Call<ResCheckUserRegister> change_password(@Field("user_id") String userId,
                                               @Field("old_password") String oldPassword,
                                               @Field("new_password") String newPassword);

    /**
     * Identifies the account by user_id alone.
     */
    @FormUrlEncoded
    @POST("acc_deactive")
    Call<ResDeactive> acc_deactive(@Field("user_id") String userId);
}
