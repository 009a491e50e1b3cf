// Stand-in for PictureSelector 2's com.luck.picture.lib.config.PictureMimeType (not served by any
// registry).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
