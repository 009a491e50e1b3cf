package com.evtavex.jinglelife.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a whole picture, as large as fits, for the full-screen image viewer. */
public class SubsamplingScaleImageView extends ImageView {

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSources source) {
        setImageBitmap(source.decode());
    }
}
