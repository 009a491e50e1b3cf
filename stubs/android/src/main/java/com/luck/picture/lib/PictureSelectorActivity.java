// Stand-in for PictureSelector 2's com.luck.picture.lib.PictureSelectorActivity (not served by any
// registry). A device gallery can't be had: this picker "picks" a small placeholder picture that it
// writes into the app's cache dir (cropped to the asked aspect ratio when cropping is on) and
// returns it at once as RESULT_OK, in the Intent that PictureSelector.obtainMultipleResult reads.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    private static final int SIDE = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean crop = intent.getBooleanExtra(PictureSelectionModel.EXTRA_ENABLE_CROP, false);
        int x = intent.getIntExtra(PictureSelectionModel.EXTRA_ASPECT_RATIO_X, 0);
        int y = intent.getIntExtra(PictureSelectionModel.EXTRA_ASPECT_RATIO_Y, 0);
        try {
            File picture = write("picture_" + System.currentTimeMillis() + ".jpg", SIDE * 4 / 3, SIDE);
            LocalMedia media = new LocalMedia();
            media.setPath(picture.getPath());
            media.setCompressPath(picture.getPath());
            if (crop) {
                int width = x > 0 && y > 0 ? SIDE * x / Math.max(x, y) : SIDE;
                int height = x > 0 && y > 0 ? SIDE * y / Math.max(x, y) : SIDE;
                media.setCut(true);
                media.setCutPath(write("crop_" + picture.getName(), width, height).getPath());
                media.setCompressPath(media.getCutPath());
            }
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File write(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = new File(getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
