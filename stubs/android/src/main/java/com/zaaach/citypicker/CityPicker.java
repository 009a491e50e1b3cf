// Stand-in for CityPicker 2.0's com.zaaach.citypicker.CityPicker (not served by any registry): keeps
// the picker's settings and shows them in a CityPickerDialogFragment.
package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

public class CityPicker {

    private static final String TAG = "CityPicker";
    private static final CityPicker INSTANCE = new CityPicker();

    private FragmentManager fragmentManager;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener onPickListener;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** The dialog opens without animation. */
    public CityPicker enableAnimation(boolean enable) {
        // The flag is dropped here. In the library it decides whether the dialog plays its open
        // and close animation.
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.setLocatedCity(locatedCity);
        dialog.setHotCities(hotCities);
        dialog.setOnPickListener(onPickListener);
        dialog.show(fragmentManager, TAG);
    }

    /** Answers OnPickListener.onLocate: the located city and its state (132 = located). */
    public void locateComplete(LocatedCity location, int state) {
        Fragment fragment = fragmentManager == null ? null : fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}
