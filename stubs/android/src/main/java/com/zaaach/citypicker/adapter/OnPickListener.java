// Stand-in for CityPicker 2.0's com.zaaach.citypicker.adapter.OnPickListener (not served by any
// registry). Java, as Kotlin callers override it.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** A city was picked; position is its row in the picker. */
    void onPick(int position, City data);

    /** The user asked to locate again; answer with CityPicker.locateComplete. */
    void onLocate();
}
