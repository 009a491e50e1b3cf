/*
 * Reply for the watch's current position: BaseBackBean's status fields plus a DataBean with
 * latitude, longitude, address and time. LocationInfoBackBean reuses this same DataBean, so a
 * change to its fields changes both replies.
 */
package com.evtavex.jinglelife.bean;

public class LocationNowBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    /**
     * Where the watch is: coordinates, the address there and when it was found.
     */
    public static class DataBean {

        /**
         * Lat and Lng are primitives that stay 0.0 until set, and 0,0 is a real point, so an unset
         * position can't be told from one there.
         */
        private double Lat;
        private double Lng;
        private String Address;
        /**
         * Time stays the text it was set to; it is not parsed here.
         */
        private String Time;

        public double getLat() {
            return Lat;
        }

        public void setLat(double value) {
            this.Lat = value;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double value) {
            this.Lng = value;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String value) {
            this.Address = value;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String value) {
            this.Time = value;
        }
    }
}
