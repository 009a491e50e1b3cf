// Stand-in for PictureSelector 2's com.luck.picture.lib.config.PictureConfig (not served by any
// registry): the constants the app and the stand-in use.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int TYPE_IMAGE = 1;
    public static final int CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
