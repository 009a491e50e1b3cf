// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.help.Inputtips (the served SDK asks
// AMap's server, which can't be had): the places of the shipped list (core.PlaceList) whose names
// hold the text, those of the query's city first (only those when the query is city-limited),
// answered on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.PLACES) {
            if (!query.getKeyword().isEmpty() && place.name.contains(query.getKeyword())) {
                (place.isIn(query.getCity()) ? inCity : elsewhere).add(new Tip(place.name, place.point));
            }
        }
        if (!query.getCityLimit()) {
            inCity.addAll(elsewhere);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetInputtips(inCity, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
