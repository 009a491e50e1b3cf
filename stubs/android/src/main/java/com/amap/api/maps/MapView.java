// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.MapView (the served map jar draws with native
// code that can't run on the JVM): a plain view holding its AMap; it draws no tiles, shows the info
// window of the marker that asked for one, and hands a tap to the map as a place.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE3EAF0);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.startLocating();
    }

    public void onPause() {
        map.stopLocating();
    }

    public void onDestroy() {
        map.stopLocating();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(event.getX(), event.getY());
        }
        return true;
    }
}
