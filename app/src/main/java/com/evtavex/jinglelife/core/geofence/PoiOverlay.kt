/*
 * Puts one marker per POI search result on an AMap map, removes them, and moves the camera to
 * cover the results. poiMarkers holds the markers in the same order as pois, so a marker's
 * position there is its POI index. addToMap must run before getPoiIndex can find anything, and
 * removeFromMap empties the list again.
 */
package com.evtavex.jinglelife.core.geofence

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem
import com.evtavex.jinglelife.R
import java.util.ArrayList

/**
 * 用于显示poi搜索的overlay
 *
 */
class PoiOverlay(private val mAMap: AMap?, private val pois: List<PoiItem>?) {

    private val poiMarkers = ArrayList<Marker>()

    /**
     * Builds a box including every POI's latitude and longitude; zoomToSpan calls it only when
     * there are at least two POIs.
     */
    private fun computeBounds(): LatLngBounds{
        val b = LatLngBounds.builder()
        val ps = pois!!
        for (i in ps.indices) {
            b.include(LatLng(ps[i].latLonPoint.latitude,ps[i].latLonPoint.longitude))
        }
        return b.build()

    }

    /**
     * 添加Marker到地图中。
     */
    fun addToMap() {
        // Any error, such as a null map or POI list, is printed and stops adding; markers added
        // before it stay on the map and in the list.
        try {
            var i = 0
            val size = pois!!.size
            while (i < size) {

                val marker = mAMap!!.addMarker(getMarkerOptions(i))
                // Each marker also carries its POI index as its attached object.
                marker.`object` = i
                poiMarkers.add(marker)

                i++
            }

        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }


    /**
     * 从地图上删除Marker。
     */
    fun removeFromMap() {
        for (mark in poiMarkers) {
            mark.remove()
        }
        poiMarkers.clear()
    }

    /**
     * 移动镜头到当前的视角。
     */
    fun zoomToSpan() {
        try {
            if (pois != null && pois.isNotEmpty() && mAMap != null) {
                // A single POI has no span to fit, so the camera centres on it at zoom 18.
                if (pois.size==1){
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(pois[0].latLonPoint.latitude,pois[0].latLonPoint.longitude),18f))
                }else{
                    val bounds = computeBounds()
                    // Fits all POIs into view with a padding of 5.
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun getMarkerOptions(index: Int): MarkerOptions {
        return MarkerOptions()
                .position(LatLng(pois!![index].latLonPoint.latitude,pois[index].latLonPoint.longitude))
                .title(getTitle(index)).snippet(getSnippet(index))


                .icon(getBitmapDescriptor(index))
    }

    protected fun getBitmapDescriptor(index: Int): BitmapDescriptor? {
        return BitmapDescriptorFactory.fromResource(R.drawable.select_location)
    }

    protected fun getTitle(index: Int): String {
        return pois!![index].title
    }

    protected fun getSnippet(index: Int): String {
        return pois!![index].snippet
    }

    /**
     * 从marker中得到poi在list的位置。
     *
     * @param marker 一个标记的对象。
     * @return 返回该marker对应的poi在list的位置。
     */
    fun getPoiIndex(marker: Marker): Int {
        // A marker that is not in poiMarkers, for example after removeFromMap, gives -1.
        for (i in poiMarkers.indices) {
            if (poiMarkers[i] == marker) {
                return i
            }
        }
        return -1
    }

    /**
     * 返回第index的poi的信息。
     *
     * @param index 第几个poi。
     * @return poi的信息。
     */
    fun getPoiItem(index: Int): PoiItem? {
        // Out-of-range indices, including -1 from getPoiIndex, return null instead of throwing.
        return if (index < 0 || index >= pois!!.size) {
            null
        } else pois[index]
    }

}
