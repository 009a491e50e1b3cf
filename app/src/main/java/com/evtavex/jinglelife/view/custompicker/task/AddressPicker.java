/*
 * Runs as an AsyncTask: doInBackground reads the stored AreaBean regions with LitePal off the main
 * thread and builds a province, city and county tree. onPostExecute then reports failure when no
 * province was found. Otherwise it shows a WheelPicker with three wheels, where turning a province
 * refills the cities and turning a city refills the counties. OK maps the wheel rows back to the
 * tree's objects.
 */
package com.evtavex.jinglelife.view.custompicker.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evtavex.jinglelife.bean.AreaBean;
import com.evtavex.jinglelife.view.custompicker.entity.Area;
import com.evtavex.jinglelife.view.custompicker.entity.City;
import com.evtavex.jinglelife.view.custompicker.entity.County;
import com.evtavex.jinglelife.view.custompicker.entity.Province;
import com.evtavex.jinglelife.view.custompicker.picker.WheelPicker;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks a province, city and county from the regions that the app keeps (the {@link AreaBean}s
 * fetched at start): it reads them in the background, then shows three linked wheels. With no
 * regions kept, the listener's {@link OnAddressSelectListener#onFail()} is called instead.
 */
public class AddressPicker extends AsyncTask<Void, Void, List<Province>> {

    public interface OnAddressSelectListener {
        void onFail();

        /** county is null where the county wheel is hidden or the city has none. */
        void onSelect(Province province, City city, County county);
    }

    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private OnAddressSelectListener onAddressSelectListener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /** Hides the province wheel; the first province is taken. */
    public void setHideProvince(boolean hideProvince) {
        // Like setHideCounty, this must be set before execute; the flags are read when the dialog
        // is built.
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        onAddressSelectListener = listener;
    }

    /**
     * The regions as a tree: a region whose parent code is no region's code is a province, and
     * cities and counties hang under the region named by their parent code.
     */
    @Override
    protected List<Province> doInBackground(Void... params) {
        List<AreaBean> areas = LitePal.findAll(AreaBean.class);
        // The first pass gathers all codes and groups regions by parent code, so the tree can be
        // built without repeated lookups.
        Set<Integer> codes = new HashSet<>();
        Map<Integer, List<AreaBean>> children = new HashMap<>();
        for (AreaBean area : areas) {
            codes.add(area.getCode());
            List<AreaBean> siblings = children.get(area.getParentCode());
            if (siblings == null) {
                siblings = new ArrayList<>();
                children.put(area.getParentCode(), siblings);
            }
            siblings.add(area);
        }
        List<Province> provinces = new ArrayList<>();
        for (AreaBean p : areas) {
            // A region whose parent code is itself a stored code is a child; only regions whose
            // parent is absent become provinces.
            if (codes.contains(p.getParentCode())) {
                continue;
            }
            Province province = new Province(String.valueOf(p.getCode()), p.getName());
            for (AreaBean c : childrenOf(children, p)) {
                City city = new City(String.valueOf(c.getCode()), c.getName());
                for (AreaBean a : childrenOf(children, c)) {
                    // Only two levels below a province are read; anything deeper than a county is
                    // left out.
                    city.getCounties().add(new County(String.valueOf(a.getCode()), a.getName()));
                }
                province.getCities().add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }

    private static List<AreaBean> childrenOf(Map<Integer, List<AreaBean>> children, AreaBean parent) {
        List<AreaBean> list = children.get(parent.getCode());
        // A region with no children gets an empty list, so the loops above need no null checks.
        return list == null ? new ArrayList<AreaBean>() : list;
    }

    @Override
    protected void onPostExecute(final List<Province> provinces) {
        // An empty province list, including the case of no stored regions, ends in onFail and no
        // dialog.
        if (provinces.isEmpty()) {
            if (onAddressSelectListener != null) {
                onAddressSelectListener.onFail();
            }
            return;
        }
        new WheelPicker(activity) {
            private NumberPicker provinceWheel, cityWheel, countyWheel;

            @Override
            protected void addWheels(LinearLayout row) {
                provinceWheel = addWheel(row, null);
                cityWheel = addWheel(row, null);
                countyWheel = addWheel(row, null);
                // A hidden wheel is only taken off the row and is still filled. The province wheel
                // then stays on row 0, and the county wheel is just ignored on OK.
                if (hideProvince) {
                    row.removeView(provinceWheel);
                }
                if (hideCounty) {
                    row.removeView(countyWheel);
                }
                fill(provinceWheel, provinces);
                fillCities();
                // Turning a province refills the cities, and through fillCities the counties too,
                // so the lower wheels never show another province's names.
                provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        fillCities();
                    }
                });
                cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        fillCounties();
                    }
                });
            }

            private void fillCities() {
                fill(cityWheel, province().getCities());
                fillCounties();
            }

            private void fillCounties() {
                City city = city();
                // A province with no cities leaves city() null, and the county wheel then shows
                // one blank row.
                fill(countyWheel, city == null ? new ArrayList<County>() : city.getCounties());
            }

            /** Shows the names on a wheel, from the first; an empty list shows one blank row. */
            private void fill(NumberPicker wheel, List<? extends Area> areas) {
                String[] names = new String[Math.max(1, areas.size())];
                names[0] = "";
                for (int i = 0; i < areas.size(); i++) {
                    names[i] = areas.get(i).getAreaName();
                }
                // Dropping the old names before changing the range stops the wheel from looking up
                // a row in an old names array that may be shorter than the new range.
                wheel.setDisplayedValues(null);
                // Each refill goes back to row 0; with three cities the range is 0 to 2.
                setRange(wheel, 0, names.length - 1, 0);
                wheel.setDisplayedValues(names);
            }

            private Province province() {
                return provinces.get(provinceWheel.getValue());
            }

            private City city() {
                List<City> cities = province().getCities();
                // Each wheel row is an index into its list, so row 2 is the third city of the
                // picked province.
                return cities.isEmpty() ? null : cities.get(cityWheel.getValue());
            }

            @Override
            protected void onConfirm() {
                City city = city();
                County county = null;
                // No county is passed when that wheel is hidden, the province has no cities, or
                // the city has no counties.
                if (!hideCounty && city != null && !city.getCounties().isEmpty()) {
                    county = city.getCounties().get(countyWheel.getValue());
                }
                if (onAddressSelectListener != null) {
                    onAddressSelectListener.onSelect(province(), city, county);
                }
            }
        }.show();
    }
}
