// Stand-in for RxPay's com.cuieney.sdk.rxpay.wechatpay.WXPayWay (a JitPack library, not served by
// any registry): only its reader of the app's manifest meta-data (e.g. the WeChat app id "WX_APPID").
package com.cuieney.sdk.rxpay.wechatpay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class WXPayWay {

    /** The app's meta-data value under key, as text; null when the app declares none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
