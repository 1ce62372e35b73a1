/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds an implementation from these
 * annotations against a base URL set elsewhere. Every method returns Call<ResponseBody>, so
 * callers receive the raw body and parse it themselves. Methods taking an Authorization header
 * send exactly the string passed in, with no prefix added, so the caller builds the full value,
 * for example from what connect/token returned. Form-encoded methods send each @Field as a
 * name=value pair in the request body, and Retrofit leaves out a field whose value is null.
 */
package com.belnovio.admin.moyasaudi.Models;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IMoyaService {

    /**
     * Posts the six OAuth-style form fields named below to connect/token; the response body comes
     * back untouched for the caller to read the token from.
     */
    @FormUrlEncoded
    @POST("connect/token")
    Call<ResponseBody> LoginReturnToken(@Field("grant_type") String grant_type,
                                        @Field("username") String userName,
                                        @Field("password") String password,
                                        @Field("scope") String scope,
                                        @Field("client_id") String client_id,
                                        @Field("client_secret") String client_secret
    );

    /**
     * Sends no Authorization header, unlike the other api/Mobile GET calls.
     */
    @GET("api/Mobile/GetCompanyProfile")
    Call<ResponseBody> getCompanyProfiles();

    @GET("api/Mobile/GetDriverOrders")
    Call<ResponseBody> getDriverOrders(
            @Header("Authorization") String authheader
    );

    /**
     * Each map entry becomes a URL query parameter, e.g. {"k":"v"} gives
     * api/Mobile/GetOrderById?k=v; Retrofit rejects a null key or value in this map.
     */
    @GET("api/Mobile/GetOrderById")
    Call<ResponseBody> getOrderById(
            @Header("Authorization") String Authorization,
            @QueryMap HashMap<String, String> params
    );

    /**
     * Sends no Authorization header; the password and its confirmation travel as separate fields
     * and are not compared here.
     */
    @FormUrlEncoded
    @POST("Account/MobileRegister")
    Call<ResponseBody> sendUserRegister(@Field("UserName") String userName,
                                        @Field("Password") String pass,
                                        @Field("FullName") String fullname,
                                        @Field("ConfirmPassword") String passConf,
                                        @Field("Email") String email,
                                        @Field("PhoneNumber") String phone,
                                        @Field("MobileType") String mobileType,
                                        @Field("Token") String token,
                                        @Field("Address") String address);

    /**
     * The fixed order fields are sent first. Every entry in details is added as an extra form field
     * alongside them. Retrofit rejects null keys or values in that map.
     */
    @FormUrlEncoded
    @POST("api/Mobile/AddOrder")
    Call<ResponseBody> AddOrder(@Header("Authorization") String Authorization,
                                @Field("TotalPrice") double totalPrice,
                                @Field("PaymentTypeId") int paymentTypeId,
                                @Field("Address") String address,
                                @Field("BuildingNo") String buildingNo,
                                @Field("Street") String street,
                                @Field("Longitude") String longitude,
                                @Field("Latitude") String latitude,
                                @Field("RequesterName") String requesterName,
                                @Field("RequesterMobile") String phoneNumber,
                                @Field("DateString") String date,
                                @Field("TimeString") String time,
                                @FieldMap Map<String, String> details);

    @GET("api/Mobile/GetUserOrders")
    Call<ResponseBody> getUserOrders(@Header("Authorization") String Authorization);

    @GET("api/Mobile/GetUserSettings")
    Call<ResponseBody> getUserSetting(@Header("Authorization") String Authorization);

    /**
     * Both ids are ints, form-encoded as decimal text, e.g. OrderStatusId=3&Id=42.
     */
    @FormUrlEncoded
    @POST("api/Mobile/ChangeOrderStatus")
    Call<ResponseBody> changeStatus(@Header("Authorization") String Authorization,
                                    @Field("OrderStatusId") int OrderStatusId,
                                    @Field("Id") int Id);

    /**
     * Takes a caller-supplied Content-Type header value as well as the form body; any null field
     * among the four is left out of the body.
     */
    @FormUrlEncoded
    @POST("api/Mobile/EditUser")
    Call<ResponseBody> updateProfile(@Header("Content-Type") String header,
                                    @Header("Authorization") String token,
                                    @Field("FullName") String fullName,
                                    @Field("Address") String address,
                                    @Field("PhoneNumber") String phone,
                                    @Field("Token") String newToken);

    /**
     * Posts only the Token field, a subset of what updateProfile sends.
     */
    @FormUrlEncoded
    @POST("api/Mobile/EditUserToken")
    Call<ResponseBody> updateUserToken(@Header("Content-Type") String header,
                                       @Header("Authorization") String token,
                                      @Field("Token") String newToken);

    /**
     * The phoneOrEmail argument is sent under the form field name Email, with no Authorization
     * header.
     */
    @FormUrlEncoded
    @POST("Account/ForgotPassword")
    Call<ResponseBody> ForgetPassword(@Header("Content-Type") String header,
                                        @Field("Email") String phoneOrEmail);
}
