package com.evtavex.jinglelife.view.subscaleview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Where a {@link SubsamplingScaleImageView} gets its picture: a file or a bitmap in memory. */
public class ImageSources {

    /** Pictures are read at most this many pixels on their long side. */
    private static final int MAX_SIDE = 2048;

    private final String path;
    private final Bitmap bitmap;

    private ImageSources(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public static ImageSources fromPath(String path) {
        return new ImageSources(path, null);
    }

    public static ImageSources fromBitmap(Bitmap bitmap) {
        return new ImageSources(null, bitmap);
    }

    /** The picture; a file is read scaled down by powers of 2 to fit {@link #MAX_SIDE}. */
    Bitmap decode() {
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
