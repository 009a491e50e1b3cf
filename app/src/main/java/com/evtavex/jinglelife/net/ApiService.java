package com.evtavex.jinglelife.net;

import com.evtavex.jinglelife.bean.AboutBackBean;
import com.evtavex.jinglelife.bean.AddressListBackBean;
import com.evtavex.jinglelife.bean.AppIndexBackBean;
import com.evtavex.jinglelife.bean.AvoidDisturbListBackBean;
import com.evtavex.jinglelife.bean.BaseBackBean;
import com.evtavex.jinglelife.bean.BloodOxygenBackBean;
import com.evtavex.jinglelife.bean.BloodPressureBackBean;
import com.evtavex.jinglelife.bean.BloodSugarBackBean;
import com.evtavex.jinglelife.bean.CartsCountBackBean;
import com.evtavex.jinglelife.bean.ClockBackBean;
import com.evtavex.jinglelife.bean.ContactListBackBean;
import com.evtavex.jinglelife.bean.DeviceListBackBean;
import com.evtavex.jinglelife.bean.DicBackBean;
import com.evtavex.jinglelife.bean.ECGBackBean;
import com.evtavex.jinglelife.bean.FamilyListBackBean;
import com.evtavex.jinglelife.bean.FindListBackBean;
import com.evtavex.jinglelife.bean.GoodsBackBean;
import com.evtavex.jinglelife.bean.HeartRateBackBean;
import com.evtavex.jinglelife.bean.HeartRateResultBackBean;
import com.evtavex.jinglelife.bean.HomeFamilyListBackBean;
import com.evtavex.jinglelife.bean.LocationInfoBackBean;
import com.evtavex.jinglelife.bean.LocationNowBackBean;
import com.evtavex.jinglelife.bean.LoginBackBean;
import com.evtavex.jinglelife.bean.MineBackBean;
import com.evtavex.jinglelife.bean.PayResultBackBean;
import com.evtavex.jinglelife.bean.RegionBackBean;
import com.evtavex.jinglelife.bean.SearchBackBean;
import com.evtavex.jinglelife.bean.SearchIndexBackBean;
import com.evtavex.jinglelife.bean.ShopIndexBackBean;
import com.evtavex.jinglelife.bean.SleepBackBean;
import com.evtavex.jinglelife.bean.SmsLoginBackBean;
import com.evtavex.jinglelife.bean.SportsBackBean;
import com.evtavex.jinglelife.bean.TemperatureBackBean;
import com.evtavex.jinglelife.bean.UploadFileBackBean;
import com.evtavex.jinglelife.bean.WelcomeInitBackBean;
import com.evtavex.jinglelife.bean.ZhimaCertifyBackBean;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's endpoints. Every reply is a BaseBackBean: Code 200 is success, any other Code comes
 * with a Message; HTTP 403 means the token is unknown. JsonObject bodies are Gson trees of the beans.
 * SMS codes (sendMessage/getMessage, GetMessageBean.type) are checked per phone and type: 1 log-in,
 * 2 binding QQ/WeChat to a phone, 3 adding or removing a device, 6 a new phone number of the account,
 * 7 a forgotten password, 10 a device's SIM number.
 */
public interface ApiService {

    // ---------------------------------------------------------------- account

    @FormUrlEncoded
    @POST("api/loginByPassword")
    Call<LoginBackBean> loginByPassword(@Field("username") String username, @Field("password") String password,
                                        @Field("type") String type);

    /** The first log-in of a phone number creates its account. */
    @FormUrlEncoded
    @POST("api/loginBySms")
    Call<SmsLoginBackBean> loginBySms(@Field("mobile") String mobile, @Field("code") String code);

    /** Code 1016002: the account is bound to no phone number yet. */
    @FormUrlEncoded
    @POST("api/thirdPartyLogin")
    Call<LoginBackBean> thirdPartyLogin(@Field("tptype") String tptype, @Field("openid") String openid,
                                        @Field("type") String type);

    /** Binds a QQ/WeChat account to a phone number (SMS code type 2) and logs in. */
    @FormUrlEncoded
    @POST("api/thirdPartyBind")
    Call<LoginBackBean> thirdPartyBind(@Field("tptype") String tptype, @Field("openid") String openid,
                                       @Field("mobile") String mobile, @Field("code") String code,
                                       @Field("avatar") String avatar, @Field("nickname") String nickname,
                                       @Field("sex") Integer sex);

    /** Binds a QQ/WeChat account to the logged-in user. */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginBackBean> login(@Field("tptype") String tptype, @Field("openid") String openid,
                              @Field("avatar") String avatar, @Field("nickname") String nickname,
                              @Field("sex") Integer sex);

    @GET("api/refreshLogin")
    Call<SmsLoginBackBean> refreshLogin();

    @FormUrlEncoded
    @POST("api/changePassword")
    Call<BaseBackBean> changePassword(@Field("oldPassword") String oldPassword,
                                      @Field("newPassword") String newPassword);

    /** A forgotten password, with an SMS code of type 7. */
    @FormUrlEncoded
    @POST("api/resetPassword")
    Call<BaseBackBean> changePassword(@Field("mobile") String mobile, @Field("code") String code,
                                      @Field("newPassword") String newPassword);

    /** Body GetMessageBean {mobile, length, type}. */
    @POST("api/sendMessage")
    Call<BaseBackBean> sendMessage(@Body JsonObject body);

    /** Body GetMessageBean {mobile, length, type}. */
    @POST("api/getMessage")
    Call<BaseBackBean> getMessage(@Body JsonObject body);

    /** The account's new phone number, with an SMS code of type 6 sent to it. */
    @FormUrlEncoded
    @POST("api/changePhone")
    Call<BaseBackBean> changePhone(@Field("mobile") String mobile, @Field("code") String code);

    @POST("api/updateUser")
    Call<BaseBackBean> updateUser(@Body JsonObject userBean);

    @Multipart
    @POST("api/uploadFile")
    Call<UploadFileBackBean> uploadFile(@Query("type") String type, @Part MultipartBody.Part file);

    @Multipart
    @POST("api/uploadImage")
    Call<UploadFileBackBean> uploadImage(@Query("type") String type, @Part MultipartBody.Part file);

    /** Data: the address of the check's page, whose query names its biz_no. */
    @FormUrlEncoded
    @POST("api/zhimaCertify")
    Call<ZhimaCertifyBackBean> zhimaCertify(@Field("idType") int idType, @Field("name") String name,
                                            @Field("idNo") String idNo);

    @FormUrlEncoded
    @POST("api/checkCertifyResult")
    Call<BaseBackBean> checkCertifyResult(@Field("bizNo") String bizNo);

    @GET("api/getMineItems")
    Call<MineBackBean> getMineItems();

    @POST("api/postPhoneInfo")
    Call<BaseBackBean> postPhoneInfo(@Body JsonObject phoneInfoBean);

    @POST("api/saveFeedBack")
    Call<BaseBackBean> saveFeedBack(@Body JsonObject feedBackUploadBean);

    // ---------------------------------------------------------------- start-up, dictionaries

    @GET("api/welcomeInit")
    Call<WelcomeInitBackBean> welcomeInit();

    @GET("api/appIndex")
    Call<AppIndexBackBean> appIndex();

    @GET("api/appIndex")
    Call<AppIndexBackBean> getAppIndex();

    @GET("api/getAbout")
    Call<AboutBackBean> getAbout();

    @GET("api/getRegion")
    Call<RegionBackBean> getRegion();

    /** Body {"tag": [dictionary types]}: Data.dics. */
    @POST("api/getDicList")
    Call<DicBackBean> getDicList(@Body JsonObject tags);

    /** Data.dic */
    @GET("api/getDic")
    Call<DicBackBean> getDic(@Query("codeType") String codeType);

    // ---------------------------------------------------------------- family members

    @GET("api/getFamilyList")
    Call<FamilyListBackBean> getFamilyList();

    @GET("api/getHomeFamilyList")
    Call<HomeFamilyListBackBean> getHomeFamilyList();

    /** Adds (Id 0) or edits a member: body FamilyBean. */
    @POST("api/saveMember")
    Call<BaseBackBean> saveMember(@Body JsonObject familyBean);

    /** Body {"Sort": "[{id, sort}, ...]"}. */
    @POST("api/updateSequence")
    Call<BaseBackBean> updateSequence(@Body JsonObject sort);

    // ---------------------------------------------------------------- devices

    @GET("api/getDevices")
    Call<DeviceListBackBean> getDevices();

    @GET("api/getMemberDevices")
    Call<DeviceListBackBean> getDevices(@Query("guardianId") int guardianId);

    /** Body AddDeviceBean; its SmsCode is of type 3, sent to the account's phone. */
    @POST("api/addDevice")
    Call<BaseBackBean> addDevice(@Body JsonObject addDeviceBean);

    /** With an SMS code of type 3, sent to the account's phone. */
    @FormUrlEncoded
    @POST("api/removeDevice")
    Call<BaseBackBean> removeDevice(@Field("deviceId") int deviceId, @Field("code") String code);

    @POST("api/updateDevice")
    Call<BaseBackBean> updateDevice(@Body JsonObject deviceBean);

    /** The device's SIM number, with an SMS code of type 10 sent to the account's phone. */
    @FormUrlEncoded
    @POST("api/changeDevicePhone")
    Call<BaseBackBean> changeDevicePhone(@Field("deviceId") int deviceId, @Field("mobile") String mobile,
                                         @Field("code") String code);

    @POST("api/saveDeviceSetting")
    Call<BaseBackBean> saveDeviceSetting(@Body JsonObject devicesSettingBean);

    @POST("api/saveChargingRemind")
    Call<BaseBackBean> saveChargingRemind(@Body JsonObject chargingBean);

    @POST("api/saveSedentaryRemind")
    Call<BaseBackBean> saveSedentaryRemind(@Body JsonObject sedentaryBean);

    @POST("api/saveHeartRateSetting")
    Call<BaseBackBean> saveHeartRateSetting(@Body JsonObject heartRateSettingBean);

    @POST("api/setElectronFence")
    Call<BaseBackBean> setElectronFence(@Body JsonObject electronFenceBean);

    @GET("api/getAntiDisturbList")
    Call<AvoidDisturbListBackBean> getAntiDisturbList(@Query("deviceId") int deviceId);

    @POST("api/saveAntiDisturb")
    Call<BaseBackBean> saveAntiDisturb(@Body JsonObject avoidDisturbBean);

    @FormUrlEncoded
    @POST("api/deleteAntiDisturb")
    Call<BaseBackBean> deleteAntiDisturb(@Field("id") int id);

    @GET("api/getFirstTypeClockList")
    Call<ClockBackBean> getFirstTypeClockList(@Query("deviceId") int deviceId);

    @GET("api/getSecondTypeClockList")
    Call<ClockBackBean> getSecondTypeClockList(@Query("deviceId") int deviceId);

    @GET("api/getThirdTypeClockList")
    Call<ClockBackBean> getThirdTypeClockList(@Query("deviceId") int deviceId);

    @POST("api/updateFirstTypeClock")
    Call<BaseBackBean> updateFirstTypeClock(@Body JsonObject clockBean);

    @POST("api/updateSecondTypeClock")
    Call<BaseBackBean> updateSecondTypeClock(@Body JsonObject clockBean);

    @POST("api/updateThirdTypeClock")
    Call<BaseBackBean> updateThirdTypeClock(@Body JsonObject clockBean);

    @FormUrlEncoded
    @POST("api/deleteClock")
    Call<BaseBackBean> deleteClock(@Field("id") int id);

    @GET("api/getContactList")
    Call<ContactListBackBean> getContactList(@Query("deviceId") int deviceId);

    /** Adds (Id 0) or edits a contact: body AddContactBean; at most 3 with IsSos 1. */
    @POST("api/addContact")
    Call<BaseBackBean> addContact(@Body JsonObject addContactBean);

    @FormUrlEncoded
    @POST("api/deleteContact")
    Call<BaseBackBean> deleteContact(@Field("id") int id);

    /** Body {"Sort": "[{id, sort}, ...]"}. */
    @POST("api/changeSequence")
    Call<BaseBackBean> changeSequence(@Body JsonObject sort);

    // ---------------------------------------------------------------- the watch's readings

    @GET("api/locationNow")
    Call<LocationNowBackBean> locationNow(@Query("deviceId") int deviceId);

    @GET("api/locationInfo")
    Call<LocationInfoBackBean> locationInfo(@Query("deviceId") int deviceId);

    @GET("api/heartRate")
    Call<HeartRateBackBean> heartRate(@Query("deviceId") int deviceId);

    @FormUrlEncoded
    @POST("api/startMeasure")
    Call<BaseBackBean> startMeasure(@Field("deviceId") int deviceId);

    /** Data.value 0: no reading since startMeasure yet. */
    @GET("api/heartRateResult")
    Call<HeartRateResultBackBean> heartRateResult(@Query("deviceId") int deviceId);

    @GET("api/getSleep")
    Call<SleepBackBean> getSleep(@Query("guardianId") int guardianId);

    @GET("api/getSportsList")
    Call<SportsBackBean> getSportsList(@Query("guardianId") int guardianId);

    // ---------------------------------------------------------------- measuring instrument

    @POST("api/saveBloodPressure")
    Call<BaseBackBean> saveBloodPressure(@Body JsonObject bloodPressureBean);

    @POST("api/saveBloodOxygen")
    Call<BaseBackBean> saveBloodOxygen(@Body JsonObject bloodOxygenBean);

    @POST("api/saveBloodSugar")
    Call<BaseBackBean> saveBloodSugar(@Body JsonObject bloodSugarBean);

    @POST("api/saveTemperature")
    Call<BaseBackBean> saveTemperature(@Body JsonObject temperatureBean);

    @POST("api/saveEcg")
    Call<BaseBackBean> saveEcg(@Body JsonObject ecgBean);

    /** Newest first; pageIndex from 1. */
    @GET("api/getBloodPressureList")
    Call<BloodPressureBackBean> getBloodPressureList(@Query("guardianId") int guardianId,
                                                     @Query("pageIndex") int pageIndex,
                                                     @Query("pageSize") int pageSize);

    @GET("api/getBloodOxygenList")
    Call<BloodOxygenBackBean> getBloodOxygenList(@Query("guardianId") int guardianId,
                                                 @Query("pageIndex") int pageIndex,
                                                 @Query("pageSize") int pageSize);

    @GET("api/getBloodSugarList")
    Call<BloodSugarBackBean> getBloodSugarList(@Query("guardianId") int guardianId,
                                               @Query("pageIndex") int pageIndex,
                                               @Query("pageSize") int pageSize);

    @GET("api/getTemperatureList")
    Call<TemperatureBackBean> getTemperatureList(@Query("guardianId") int guardianId,
                                                 @Query("pageIndex") int pageIndex,
                                                 @Query("pageSize") int pageSize);

    @GET("api/getEcgList")
    Call<ECGBackBean> getEcgList(@Query("guardianId") int guardianId,
                                 @Query("pageIndex") int pageIndex,
                                 @Query("pageSize") int pageSize);

    // ---------------------------------------------------------------- addresses

    @GET("api/getAddressList")
    Call<AddressListBackBean> getAddressList();

    /** Adds (Id 0) or edits an address: body AddressBean. */
    @POST("api/saveAddress")
    Call<BaseBackBean> saveAddress(@Body JsonObject addressBean);

    /** Body {"id": id, "state": 1}. */
    @POST("api/setDefaultAddress")
    Call<BaseBackBean> setDefaultAddress(@Body JsonObject body);

    @FormUrlEncoded
    @POST("api/deleteAddress")
    Call<BaseBackBean> deleteAddress(@Field("id") int id);

    // ---------------------------------------------------------------- articles, search, shop, payment

    /** Body GetArticleListBean; a page shorter than pagesize is the last. */
    @POST("api/getArticleList")
    Call<FindListBackBean> getArticleList(@Body JsonObject getArticleListBean);

    /** Body GetArticleListBean with isrecommend 1. */
    @POST("api/getArticles")
    Call<FindListBackBean> getArticles(@Body JsonObject getArticleListBean);

    @GET("api/index")
    Call<SearchIndexBackBean> index();

    @POST("api/deleteHistory")
    Call<BaseBackBean> deleteHistory();

    /** Body SearchBean: type 1 articles, 2 goods. */
    @POST("api/search")
    Call<SearchBackBean> search(@Body JsonObject searchBean);

    /** page from 1 */
    @GET("api/getGoods")
    Call<GoodsBackBean> getGoods(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("api/getShopIndex")
    Call<ShopIndexBackBean> getShopIndex();

    @GET("api/getCartsCount")
    Call<CartsCountBackBean> getCartsCount();

    /** Code 200 only when the order is paid; Data {url, amount} either way. */
    @GET("api/queryWxPayResult")
    Call<PayResultBackBean> queryWxPayResult(@Query("sn") String sn);
}
