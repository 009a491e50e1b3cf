// Stand-in for UMeng share's com.umeng.socialize.bean.SHARE_MEDIA (not served by any registry): the
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE,
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
