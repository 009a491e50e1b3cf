// Stand-in for Banner's com.youth.banner.loader.ImageLoader (not served by any registry): the app's
// loader extends it and shows one banner image in an ImageView that Banner made.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
