/*
 * Parcelable holder of a banner URL and a nullable Boolean isLoad flag; writeToParcel and the
 * protected Parcel constructor must write and read the two values in the same order, URL first.
 */
package com.evtavex.jinglelife.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WelcomeBannerBean implements Parcelable{
   private String Url;
   private Boolean isLoad;

    protected WelcomeBannerBean(Parcel in) {
        Url = in.readString();
        byte tmpIsLoad = in.readByte();
        // A byte of 0 restores null and 1 restores true; any other byte, such as the 2 written for
        // false, restores false.
        isLoad = tmpIsLoad == 0 ? null : tmpIsLoad == 1;
    }

    public static final Creator<WelcomeBannerBean> CREATOR = new Creator<WelcomeBannerBean>() {
        @Override
        public WelcomeBannerBean createFromParcel(Parcel in) {
            return new WelcomeBannerBean(in);
        }

        @Override
        public WelcomeBannerBean[] newArray(int size) {
            return new WelcomeBannerBean[size];
        }
    };

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public Boolean getLoad() {
        return isLoad;
    }

    public void setLoad(Boolean load) {
        isLoad = load;
    }

    public WelcomeBannerBean(String url, Boolean isload) {
        Url = url;
        isLoad = isload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Url);
        // Three states in one byte: null is written as 0, true as 1 and false as 2.
        dest.writeByte((byte) (isLoad == null ? 0 : isLoad ? 1 : 2));
    }
}
