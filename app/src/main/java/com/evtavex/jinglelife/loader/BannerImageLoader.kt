package com.evtavex.jinglelife.loader

import android.content.Context
import android.widget.ImageView
import com.evtavex.jinglelife.ImageLoader2
import com.youth.banner.loader.ImageLoader

/**
 * Shows a banner's picture (a URL, a file or a drawable id) with the app's image loader.
 */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        ImageLoader2.with(context).load(path).into(imageView)
    }
}
