/*
 * Retrofit turns each method into a request: @Field values are sent form-encoded in the body,
 * @Query values go into the query string and @Path values into the path. The sign-in calls send a
 * User-Agent and device_id but no Authorization header. The IP methods resolve against the IP
 * service's address and must come from ApiClient.getIPAdd(), not from the API client.
 */
package com.fennotia.streamlytv.streamly.retrofit_clients;

import com.fennotia.streamlytv.streamly.QRCode.HotelQRModel;
import com.fennotia.streamlytv.streamly.QRCode.QRScanStatusModel;
import com.fennotia.streamlytv.streamly.epg.ChannelGenre;
import com.fennotia.streamlytv.streamly.epg.ChannellistModel;
import com.fennotia.streamlytv.streamly.epg.ScheduleModel;
import com.fennotia.streamlytv.streamly.log_in.LogInModel;
import com.fennotia.streamlytv.streamly.log_in.PersonalDeviceNameDataModel;
import com.fennotia.streamlytv.streamly.model.GetIp;
import com.fennotia.streamlytv.streamly.new_log_in.NewLogInModel;
import com.fennotia.streamlytv.streamly.new_log_in.devices.Loggedindeviceinfolist;
import com.fennotia.streamlytv.streamly.playervideo.ip.IpDataModel;
import com.fennotia.streamlytv.streamly.settings.device_signout.DeviceSignOutResponse;
import com.fennotia.streamlytv.streamly.settings.profile.profilemodel.ProfileModel;
import com.fennotia.streamlytv.streamly.settings.support.SupportModel;
import com.fennotia.streamlytv.streamly.terms.RegisteredDevicesModel;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The streaming service's API. Paths are relative to the client's base URL; authorization values
 * are "Bearer " followed by the access token. The schedule calls return Observables and need the
 * client from ApiClient.getClient3().
 */
public interface ApiInterface {

    // Sign-in

    @FormUrlEncoded
    @POST("api/auth/passcodelogin")
    Call<NewLogInModel> postLoginUsingPasscode(@Header("User-Agent") String userAgent,
                                               @Field("passcode") String passcode,
                                               @Field("device_id") String deviceId);

    /**
     * On a device-limit refusal the body is not a NewLogInModel; read the error body as
     * NewLoginErrorResponse instead.
     */
    @FormUrlEncoded
    @POST("api/auth/login")
    Call<NewLogInModel> postLogInCall(@Header("User-Agent") String userAgent,
                                      @Field("email") String email,
                                      @Field("password") String password,
                                      @Field("device_id") String deviceId);

    /**
     * The last step of the QR flow: getHotelQrCode supplies the key, getQrCodeScanStatus is asked
     * with it until it reports 1, and then this call signs in with that same key.
     */
    @FormUrlEncoded
    @POST("api/hotel/login")
    Call<NewLogInModel> getHotelLogin(@Header("User-Agent") String userAgent,
                                      @Field("key") String key,
                                      @Field("device_id") String deviceId);

    /**
     * The image link arrives in msg and the key in key; the key drives both of the next calls.
     */
    @GET("api/hotel/qrcode")
    Call<HotelQRModel> getHotelQrCode();

    /**
     * Status 0 means ask again later, and status 2 means the code has expired and a new one must
     * be fetched.
     */
    @GET("api/hotel/qrstatus")
    Call<QRScanStatusModel> getQrCodeScanStatus(@Query("key") String key);

    // Sessions and devices

    @POST("api/auth/logout")
    Call<LogInModel> postLogOutCall(@Header("Authorization") String authorization);

    /**
     * Ends the session named by sessionId; the sign-in flows call it with a bare "Bearer ".
     */
    @FormUrlEncoded
    @POST("api/auth/devicelogout")
    Call<DeviceSignOutResponse> postDeviceLogOutCall(@Header("Authorization") String authorization,
                                                     @Field("session_id") String sessionId);

    /**
     * Returns the same Loggedindeviceinfolist type that a 479 sign-in error carries.
     */
    @GET("api/auth/connecteddevices")
    Call<Loggedindeviceinfolist> getConnectedDevice(@Header("Authorization") String authorization);

    @GET("api/auth/registereddevices")
    Call<RegisteredDevicesModel> getConnectedDevicesnew(@Header("Authorization") String authorization);

    /**
     * personalDeviceId comes from NewLogInModel.getPersonalDeviceId(); the response maps no
     * fields, so only the HTTP status tells the outcome.
     */
    @FormUrlEncoded
    @POST("api/auth/personaldevicename/{personaldeviceid}")
    Call<PersonalDeviceNameDataModel> setPersonalDeviceName(@Header("Authorization") String authorization,
                                                            @Path("personaldeviceid") String personalDeviceId,
                                                            @FieldMap Map<String, String> params);

    // Account

    @GET("api/auth/profile")
    Call<ProfileModel> getUserProfile(@Header("Authorization") String authorization);

    /**
     * Sends both the User-Agent and the bearer token, together with the account's Long id.
     */
    @FormUrlEncoded
    @POST("api/auth/deleteuser")
    Call<DeviceSignOutResponse> deleteUserApi(@Header("User-Agent") String userAgent,
                                              @Header("Authorization") String authorization,
                                              @Field("id") Long id);

    @GET("api/supportnumbers")
    Call<SupportModel> getSupportNumbers();

    /**
     * Returns the raw body with no model, so the caller reads it as text, and can read it only
     * once.
     */
    @GET("api/privacypolicy")
    Call<ResponseBody> getPrivacyPolicy();

    // Channels and guide

    @GET("api/auth/genrelist")
    Call<ChannelGenre> getGenreList(@Header("Authorization") String authorization);

    @GET("api/auth/recentlist")
    Call<ChannellistModel> getRecentList(@Header("Authorization") String authorization);

    /**
     * Schedules of every channel for "days" days from the server's day at timeOffset (e.g.
     * "+05:30").
     */
    @GET("api/auth/channelschedule")
    Observable<ScheduleModel> getScheduleListWithoutGenre(@Query("timeoffset") String timeOffset,
                                                          @Query("days") String days,
                                                          @Query("postalcode") String postalCode,
                                                          @Header("Accept") String accept,
                                                          @Header("Authorization") String authorization);

    /**
     * Same path as getScheduleListWithoutGenre; Retrofit leaves out a query parameter whose value
     * is null, so a null genre sends the same request as that method.
     */
    @GET("api/auth/channelschedule")
    Observable<ScheduleModel> getScheduleListWithTimeZone(@Query("timeoffset") String timeOffset,
                                                          @Query("genre") String genre,
                                                          @Query("days") String days,
                                                          @Query("postalcode") String postalCode,
                                                          @Header("Accept") String accept,
                                                          @Header("Authorization") String authorization);

    // IP service (ApiClient.getIPAdd())

    @GET("json/")
    Call<GetIp> getDeviceIpAddress();

    @GET("{ip}/json/")
    Call<IpDataModel> getIpDetails(@Path("ip") String ip);

}
