/*
 * Clips the drawing of the picture to a rounded rectangle the size of the view, with 6dp corners
 * turned into pixels on every draw.
 */
package com.evtavex.jinglelife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture has rounded corners (6dp), used for the shop's ad images. */
public class SelectableRoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 2 the radius is 12 px; the path is rebuilt on each draw so that it follows
        // any change of size.
        float radius = 6 * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving and restoring limit the clip to the picture, so later drawing on the canvas is
        // not cut; the background is drawn before onDraw and is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
