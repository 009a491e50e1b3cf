// The places that the stand-ins for AMap search SDK 6.9.2 (com.amap.api.services: place search,
// input tips, reverse geocoding; the served SDK asks AMap's server, which can't be had) search: a small
// list shipped here, not a class of the SDK. A place: name, street address, district, city, province,
// city code, latitude, longitude.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class PlaceList {

    public static final class Place {
        public final String name, address, district, city, province, cityCode;
        public final LatLonPoint point;

        Place(String name, String address, String district, String city, String province, String cityCode,
              double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.district = district;
            this.city = city;
            this.province = province;
            this.cityCode = cityCode;
            this.point = new LatLonPoint(latitude, longitude);
        }

        /** In the city (a name such as "杭州" or "杭州市", or its city code); "" or null is anywhere. */
        public boolean isIn(String city) {
            return city == null || city.isEmpty() || this.city.startsWith(city) || cityCode.equals(city);
        }

        public boolean matches(String keyword) {
            return !keyword.isEmpty() && (name.contains(keyword) || address.contains(keyword));
        }

        /** Province, city (unless the same) and district. */
        public String area() {
            return province + (province.equals(city) ? "" : city) + district;
        }

        public String fullAddress() {
            return area() + address;
        }

        /** Metres from the point. */
        public double distanceTo(LatLonPoint other) {
            double lat1 = Math.toRadians(point.getLatitude()), lat2 = Math.toRadians(other.getLatitude());
            double dLat = lat2 - lat1, dLng = Math.toRadians(other.getLongitude() - point.getLongitude());
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
    }

    public static final List<Place> PLACES = new ArrayList<>();

    static {
        add("西湖风景名胜区", "龙井路1号", "西湖区", "杭州市", "浙江省", "0571", 30.2410, 120.1500);
        add("杭州东站", "天城路1号", "上城区", "杭州市", "浙江省", "0571", 30.2906, 120.2127);
        add("武林广场", "武林广场1号", "拱墅区", "杭州市", "浙江省", "0571", 30.2731, 120.1637);
        add("浙江大学紫金港校区", "余杭塘路866号", "西湖区", "杭州市", "浙江省", "0571", 30.3069, 120.0861);
        add("杭州市第一人民医院", "浣纱路261号", "上城区", "杭州市", "浙江省", "0571", 30.2557, 120.1657);
        add("天安门广场", "东长安街", "东城区", "北京市", "北京市", "010", 39.9031, 116.3975);
        add("北京西站", "莲花池东路118号", "丰台区", "北京市", "北京市", "010", 39.8949, 116.3213);
        add("北京协和医院", "帅府园1号", "东城区", "北京市", "北京市", "010", 39.9129, 116.4174);
        add("颐和园", "新建宫门路19号", "海淀区", "北京市", "北京市", "010", 39.9999, 116.2755);
        add("外滩", "中山东一路", "黄浦区", "上海市", "上海市", "021", 31.2400, 121.4900);
        add("上海虹桥站", "申贵路1500号", "闵行区", "上海市", "上海市", "021", 31.1940, 121.3200);
        add("人民广场", "人民大道", "黄浦区", "上海市", "上海市", "021", 31.2304, 121.4737);
        add("华山医院", "乌鲁木齐中路12号", "静安区", "上海市", "上海市", "021", 31.2166, 121.4419);
        add("广州塔", "阅江西路222号", "海珠区", "广州市", "广东省", "020", 23.1064, 113.3245);
        add("广州南站", "石山大道", "番禺区", "广州市", "广东省", "020", 22.9888, 113.2694);
        add("中山大学附属第一医院", "中山二路58号", "越秀区", "广州市", "广东省", "020", 23.1291, 113.2877);
        add("深圳北站", "致远中路28号", "龙华区", "深圳市", "广东省", "0755", 22.6097, 114.0292);
        add("世界之窗", "深南大道9037号", "南山区", "深圳市", "广东省", "0755", 22.5365, 113.9735);
        add("深圳市人民医院", "东门北路1017号", "罗湖区", "深圳市", "广东省", "0755", 22.5563, 114.1197);
    }

    private static void add(String name, String address, String district, String city, String province,
                            String cityCode, double latitude, double longitude) {
        PLACES.add(new Place(name, address, district, city, province, cityCode, latitude, longitude));
    }

    /** The place nearest to the point. */
    public static Place nearest(LatLonPoint point) {
        Place nearest = PLACES.get(0);
        for (Place place : PLACES) {
            if (place.distanceTo(point) < nearest.distanceTo(point)) {
                nearest = place;
            }
        }
        return nearest;
    }
}
