// Stand-in for Banner's com.youth.banner.listener.OnBannerListener (not served by any registry).
// Java, so that Kotlin callers may use it as a SAM lambda.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
