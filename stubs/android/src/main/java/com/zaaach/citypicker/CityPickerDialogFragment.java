// Stand-in for CityPicker 2.0's com.zaaach.citypicker.CityPickerDialogFragment (not served by any
// registry): a dialog listing the located city and the hot cities. A tap on a city calls
// OnPickListener.onPick(row, city) and closes it; a tap on the location row while it is not located
// calls onLocate.
package com.zaaach.citypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {

    /** LocateState.LOCATING / SUCCESS */
    private static final int LOCATING = 123;
    private static final int SUCCESS = 132;

    /**
     * Only these hot cities follow the location row. The library's dialog also lists every city it
     * ships with, under a search box and a letter index.
     */
    private final List<City> cities = new ArrayList<>();
    private LocatedCity locatedCity;
    private int locateState = LOCATING;
    private OnPickListener onPickListener;
    private ArrayAdapter<String> adapter;

    public void setLocatedCity(LocatedCity location) {
        locatedCity = location;
        locateState = location == null ? LOCATING : SUCCESS;
    }

    public void setHotCities(List<HotCity> data) {
        cities.clear();
        if (data != null) {
            cities.addAll(data);
        }
    }

    public void setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
    }

    public void locationChanged(LocatedCity location, int state) {
        locatedCity = location;
        locateState = state;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = position == 0 ? located() : cities.get(position - 1);
                if (city == null) {
                    locateState = LOCATING;
                    refresh();
                    if (onPickListener != null) {
                        onPickListener.onLocate();
                    }
                    return;
                }
                dismiss();
                if (onPickListener != null) {
                    onPickListener.onPick(position, city);
                }
            }
        });
        refresh();
        return listView;
    }

    private City located() {
        return locateState == SUCCESS ? locatedCity : null;
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        adapter.add(located() != null ? "当前定位：" + locatedCity.getName()
                : locateState == LOCATING ? "正在定位..." : "定位失败，点击重试");
        for (City city : cities) {
            adapter.add(city.getName());
        }
    }
}
