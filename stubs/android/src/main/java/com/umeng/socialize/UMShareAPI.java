// Stand-in for UMeng share's com.umeng.socialize.UMShareAPI (not served by any registry). QQ/WeChat
// sign-in is an outside service: this plain stand-in treats every platform as installed and signs
// in at once, without network, as a user whose uid, name and icon follow from the platform alone.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Signs in on the platform and hands the user's profile to the listener. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String uid = UUID.nameUUIDFromBytes(("UMShareAPI:" + platform.name()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("name", platform.name() + "用户");
        data.put("iconurl", "android.resource://" + context.getPackageName() + "/"
                + context.getApplicationInfo().icon);
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    /** The platform's own screen is not opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
