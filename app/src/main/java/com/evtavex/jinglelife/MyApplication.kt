/*
 * Declares the app's Application as a Tinker shell that enables every Tinker feature and hands
 * startup to a delegate class.
 */
package com.evtavex.jinglelife

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * The delegate and loader are named by string, so renaming either class without updating these
 * strings breaks startup.
 */
class MyApplication : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL, "com.evtavex.jinglelife.MyApplicationLike",
        "com.tencent.tinker.loader.TinkerLoader", false)
