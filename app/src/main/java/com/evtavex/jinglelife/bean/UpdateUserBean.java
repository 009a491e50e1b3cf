/*
 * Serializable bean that carries editable profile data (nickname, avatar, sex, birthday, province,
 * city and area ids, address and remark) together with a Code, a Message and a ResultData object,
 * each read and written through a plain getter and setter pair. The class holds no logic; every
 * value stays null, or 0 for Sex, until a setter or a deserializer fills it in.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class UpdateUserBean implements Serializable {
    private String NickName;
    private String Avatar;
    /**
     * Kept as an int rather than a String, so an unset value reads as 0 instead of null.
     */
    private int Sex;
    private String Birthday;
    private String ProvinceId;
    private String CityId;
    private String AreaId;
    private String Address;
    private String Remark;
    private String Code;
    private String Message;
    private ResultDataBean ResultData;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ResultDataBean getResultData() {
        return ResultData;
    }

    public void setResultData(ResultDataBean resultData) {
        ResultData = resultData;
    }

    /**
     * Declares no fields, so a ResultData instance carries no data; it does not implement
     * Serializable, so Java serialization of the outer bean succeeds only while ResultData is
     * null.
     */
    public static class ResultDataBean {
    }
}
