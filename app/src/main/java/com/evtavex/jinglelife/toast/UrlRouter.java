/*
 * Turns URLs into Intents for the app's screens and classifies URLs by their prefix or host.
 * http(s) URLs always open WebActivity with the URL as the "url" extra. Any other URL is parsed as
 * a Uri: its query parameters are collected into a map, and its host picks the activity in
 * resolveIntent, with some parameters copied into extras. parseDeepLink returns null if parsing or
 * resolving throws, so callers must handle a null Intent.
 */
package com.evtavex.jinglelife.toast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.evtavex.jinglelife.R;
import com.evtavex.jinglelife.bean.AboutBean;
import com.evtavex.jinglelife.core.address.AddressListActivity;
import com.evtavex.jinglelife.core.appointment.OnlineAppointmentMainActivity;
import com.evtavex.jinglelife.core.authentication.RealNameAuthenticationActivity;
import com.evtavex.jinglelife.core.authentication.result.RealNameAuthenticationResultActivity;
import com.evtavex.jinglelife.core.devices.list.MyDevicesActivity;
import com.evtavex.jinglelife.core.family.MyFamilyActivity;
import com.evtavex.jinglelife.core.feedback.FeedbackActivity;
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity;
import com.evtavex.jinglelife.core.main.MainActivity;
import com.evtavex.jinglelife.core.search.HomeSearchActivity;
import com.evtavex.jinglelife.core.setting.about.AboutActivity;
import com.evtavex.jinglelife.core.sleepanalysis.SleepAnalysisActivity;
import com.evtavex.jinglelife.core.web.WebActivity;
import com.evtavex.jinglelife.core.welcome.WelcomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

public class UrlRouter {
    public static void openWelcome(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    public static void openWebPage(Context context, String url) {
        context.startActivity(createWebIntent(context, url));
    }

    public static boolean isJingleLifeScheme(String url) {
        return url.startsWith("jinglelife://") ;
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ;
    }

    /** An http(s) page on another host than the app's backend (base_url), which serves the app's pages. */
    public static boolean isOutsidePage(Context context, String url) {
        Uri base = Uri.parse(context.getString(R.string.base_url));
        Uri uri = Uri.parse(url);
        return isHttpUrl(url) && !(base.getHost().equalsIgnoreCase(uri.getHost()) && base.getPort() == uri.getPort());
    }

    public static boolean isAppPackage(String url) {
        return url.startsWith("com.evtavex.jinglelife");
    }

    private static Intent createWebIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Nullable
    public static Intent parseDeepLink(Context context, String url) {
        // Web URLs skip Uri parsing entirely, so they never return null.
        if (isHttpUrl(url)) {
            return createWebIntent(context, url);
        }

        try {
            Uri uri = Uri.parse(url);
            String schema = uri.getScheme();

            String host = uri.getHost();
            String path = uri.getPath();

            // Stays null when the URL has no query. In that case the resolveIntent cases that read
            // parameters throw inside their own try blocks and return the Intent without extras.
            Map<String, String> queryies = null;
            // For an opaque Uri such as "mailto:x" this throws UnsupportedOperationException,
            // which the catch below turns into a null result.
            Set<String> paramSet = uri.getQueryParameterNames();
            if (!paramSet.isEmpty()) {
                queryies = new HashMap<>();
                for (String key : paramSet) {
                    // getQueryParameter returns the first decoded value, so with a duplicated key
                    // such as ?type=1&type=2, only 1 is kept.
                    queryies.put(key, uri.getQueryParameter(key));
                }
            }
            Logger.i("host: " + host);
            Logger.i("path: " + path);
            Logger.i("scheme: " + schema);
            if (queryies != null) {
                Logger.i("query: " + queryies.toString());
            }
            return resolveIntent(context, host, path, queryies);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The host alone selects the target, and any host not listed falls to WelcomeActivity. A null
     * host makes the switch throw, and parseDeepLink then returns null.
     */
    @Nullable
    private static Intent resolveIntent(Context context, String host, String path,
                                        Map<String, String> queryies) {
        Logger.i("parse: host:" + host);
        Logger.i("parse: path:" + path);
        Logger.i("parse: queryies:" + queryies);
        // jinglelife://home                                    MainActivity
        // jinglelife://realname                                RealNameAuthenticationActivity
        // jinglelife://realnameresult                            RealNameAuthenticationResultActivity.java
        // jinglelife://appointment                                 OnlineAppointmentMainActivity.java
        // jinglelife://web                                 WebActivity.java
        // jinglelife://myfamily                                 MyFamilyActivity.java
        // jinglelife://mydevices                                MyDevicesActivity.java
        // jinglelife://addresslist                                AddressListActivity.java
        // jinglelife://feedback                                FeedbackActivity.java
        // jinglelife://about                                AboutActivity.java
        // jinglelife://heartrate                                HeartRateActivity.java
        // jinglelife://sleepanalysis                                SleepAnalysisActivity.java
        // jinglelife://search?type=1                                HomeSearchActivity.java
        // jinglelife://                                          WelcomeActivity
        String[] p = path.split("/");
        switch (host) {
            case "home": {
                Intent intent = new Intent(context, MainActivity.class);
                // Clears the task the activity is started into, so the main screen is not stacked
                // above older screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            }
            case "realname": {
                Intent intent = new Intent(context, RealNameAuthenticationActivity.class);
                try {

                    // Absent parameters give null extras; a URL with no query at all gives an
                    // Intent with no extras.
                    intent.putExtra("realname", queryies.get("realname"));
                    intent.putExtra("idcard", queryies.get("idcard"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent;
            }
            case "realnameresult": {
                Intent intent = new Intent(context, RealNameAuthenticationResultActivity.class);
                try {
                    // biz_content holds JSON text. For example ?biz_content={"biz_no":"A1"} puts
                    // "A1" in the bizNo extra, while bad JSON or a missing biz_no leaves the
                    // Intent without bizNo.
                    String bizContent = queryies.get("biz_content");
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(bizContent);
                    String biz_no = jsonObject.get("biz_no").getAsString();
                    intent.putExtra("bizNo", biz_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent;
            }
            case "appointment": {
                return new Intent(context,OnlineAppointmentMainActivity.class);
            }
            case "web": {
                Intent intent = new Intent(context, WebActivity.class);
                try {
                    intent.putExtra("url", queryies.get("url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent;
            }
            case "myfamily": {
                return new Intent(context, MyFamilyActivity.class);
            }
            case "mydevices": {
                return new Intent(context, MyDevicesActivity.class);
            }
            case "addresslist": {
                return new Intent(context, AddressListActivity.class);
            }
            case "feedback": {
                return new Intent(context, FeedbackActivity.class);
            }
            case "about": {
                Intent intent = new Intent(context, AboutActivity.class);
                // The About data comes from the local LitePal database; only the first row is
                // passed, and none is passed if the table is empty.
                List<AboutBean> aboutBeanList = LitePal.findAll(AboutBean.class);
                if (aboutBeanList != null && aboutBeanList.size() > 0) {
                    intent.putExtra("aboutBean", aboutBeanList.get(0));
                }
                return intent;
            }
            case "heartrate": {
                return new Intent(context, HeartRateActivity.class);
            }
            case "sleepanalysis": {
                return new Intent(context, SleepAnalysisActivity.class);
            }
            case "search": {
                Intent intent = new Intent(context, HomeSearchActivity.class);
                try {
                    // For example type=1 gives searchType 1; a missing or non-numeric type throws,
                    // and the Intent carries no searchType.
                    intent.putExtra("searchType",Integer.valueOf(queryies.get("type")).intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent;
            }
            default: {
                return new Intent(context, WelcomeActivity.class);
            }
        }
    }

}
