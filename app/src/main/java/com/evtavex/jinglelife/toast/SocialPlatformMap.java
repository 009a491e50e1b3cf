/*
 * Maps each SHARE_MEDIA constant's ordinal to a small case number, so that code can switch on the
 * enum through a plain int array.
 */
package com.evtavex.jinglelife.toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.Metadata;

@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
public final class SocialPlatformMap {
    // Sized to every enum constant; constants without an entry below stay 0. For example, WEIXIN's
    // ordinal holds 2.
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QZONE.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 4;
    }
}
