/*
 * Exercises the geofence editor and its map picker. The first test sets a position through the
 * amap.location system property, which is cleared after each test. It opens the fence screen for a
 * bound watch and builds GeoFenceMapActivity from the intent the screen started for a result.
 * There it picks a city, searches, and taps the map, then hands the map's result back with
 * receiveResult before saving and reading the stored fence from the backend. Other tests cover
 * picking a city with no known position, choosing a narrowed search suggestion, and the checks a
 * switched-on fence needs before saving.
 */
package com.evtavex.jinglelife.core.geofence

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ListView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.testing.Backend
import com.zaaach.citypicker.CityPickerDialogFragment
import kotlinx.android.synthetic.main.activity_geo_fence.*
import kotlinx.android.synthetic.main.activity_geo_fence_map.autoCompleteTextViewSearchText
import kotlinx.android.synthetic.main.activity_geo_fence_map.mMapView
import kotlinx.android.synthetic.main.activity_geo_fence_map.layoutLocation as layoutCity
import kotlinx.android.synthetic.main.activity_geo_fence_map.textViewLocation as textViewCity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GeoFenceActivityTest {
    @get:Rule
    val backend = Backend()

    @After
    fun noPlace() {
        // Cleared after every test so a position set by one test cannot reach the next, which
        // depends on having none.
        System.clearProperty("amap.location")
    }

    @Test
    fun aPlaceSearchedInAPickedCityAndTappedOnTheMapBecomesTheFence() {
        System.setProperty("amap.location", "30.2557,120.1657")
        val watch = Watch.bound(backend)
        val fence = open(GeoFenceActivity::class.java, "deviceBean" to watch)
        fence.layoutLocation.performClick()
        // Kept so the same request can both build the map screen and later be answered with the
        // map's result.
        val started = shadowOf(fence).nextStartedActivityForResult
        val map = Robolectric.buildActivity(GeoFenceMapActivity::class.java, started.intent).setup().get()
        // Runs posted main-looper work so the map's setup has finished before the city picker is
        // opened.
        ShadowLooper.idleMainLooper()

        map.layoutCity.performClick() // pick a city: Shenzhen, the fourth hot city
        ShadowLooper.idleMainLooper()
        // The picker is a dialog fragment added under this tag; its view is a ListView, so the
        // clicked index is a position in that list.
        val picker = map.supportFragmentManager.findFragmentByTag("CityPicker") as CityPickerDialogFragment
        (picker.view as ListView).performItemClick(null, 4, 4)
        assertEquals("深圳", map.textViewCity.text.toString())

        map.autoCompleteTextViewSearchText.setText("人民医院")
        map.autoCompleteTextViewSearchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ShadowLooper.idleMainLooper()
        // drop(1) skips the first marker on screen; the rest must be exactly one search result
        // with this title.
        assertEquals(listOf("深圳市人民医院"), map.mMapView.map.mapScreenMarkers.drop(1).map { it.title })

        // The down and up events share one time and point, so together they form a single tap.
        val now = SystemClock.uptimeMillis() // tap the map's centre, where the hospital now is
        val x = map.mMapView.width / 2f
        val y = map.mMapView.height / 2f
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
        // The OK button is looked up inside the map view's own hierarchy, not the activity's root.
        map.mMapView.findViewById<android.view.View>(R.id.textViewOK).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        // Robolectric does not return the map's result by itself; receiveResult delivers its
        // result intent to the fence screen under the original request.
        shadowOf(fence).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(map).resultIntent)

        assertEquals("广东省深圳市罗湖区东门北路1017号", fence.textViewLocation.text.toString())
        fence.switchButton.isChecked = true
        fence.editTextRadius.setText("300")
        fence.textViewSave.performClick()
        Backend.waitFor { fence.isFinishing }
        val saved = Watch.device(backend, watch.deviceId).electronFence
        // Coordinates are rounded to four decimals before comparing, so geocoding differences
        // below that cannot fail the test; isDisable is converted to a double only so all four
        // values fit one list.
        assertEquals(listOf(1.0, 300.0, 22.5563, 114.1197),
            listOf(saved.isDisable.toDouble(), saved.radius, Math.round(saved.lat * 1e4) / 1e4, Math.round(saved.lng * 1e4) / 1e4))
        assertEquals("广东省深圳市罗湖区东门北路1017号", saved.address)
    }

    @Test
    fun aCityIsPickedBeforeTheOwnPlaceIsKnown() {
        val map = open(GeoFenceMapActivity::class.java) // no amap.location: no place geocoded yet
        map.layoutCity.performClick()
        ShadowLooper.idleMainLooper()
        val picker = map.supportFragmentManager.findFragmentByTag("CityPicker") as CityPickerDialogFragment
        (picker.view as ListView).performItemClick(null, 2, 2)
        assertEquals("上海", map.textViewCity.text.toString())
    }

    @Test
    fun aSuggestionPickedFromTheNarrowedListIsMarked() {
        val map = open(GeoFenceMapActivity::class.java)
        map.autoCompleteTextViewSearchText.setText("杭州")
        ShadowLooper.idleMainLooper()
        val names = map.autoCompleteTextViewSearchText.adapter as ArrayAdapter<*>
        names.filter.filter("杭州市") // as the box does on the next key, before that key's tips come
        // An ArrayAdapter filter publishes its results asynchronously, so the count is polled
        // until the narrowed list holds the single match.
        Backend.waitFor { names.count == 1 }
        // The listener needs an AdapterView, so a throwaway ListView holding the same adapter lets
        // it read item 0 of the narrowed list.
        map.autoCompleteTextViewSearchText.onItemClickListener.onItemClick(ListView(map).apply { adapter = names }, null, 0, 0)
        ShadowLooper.idleMainLooper()
        assertEquals("浙江省杭州市上城区浣纱路261号", map.mMapView.map.mapScreenMarkers.last().snippet)
    }

    @Test
    fun aFenceSwitchedOnNeedsACentreAndARadius() {
        val fence = open(GeoFenceActivity::class.java, "deviceBean" to Watch.bound(backend))
        fence.switchButton.isChecked = true
        fence.textViewSave.performClick()
        assertEquals("请选择围栏中心", toastText())
        fence.editTextRadius.setText("")
        fence.textViewSave.performClick()
        assertEquals("请输入围栏半径", toastText())
        // Neither refused save closes the screen.
        assertFalse(fence.isFinishing)
    }
}
