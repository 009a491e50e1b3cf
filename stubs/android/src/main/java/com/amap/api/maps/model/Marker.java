// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.model.Marker (map SDK stand-in): a point
// on the map; its info window is the view that the map's InfoWindowAdapter makes for it.
package com.amap.api.maps.model;

public final class Marker {

    /** The map that shows a marker (the stand-in's link from a marker back to its map). */
    public interface Host {
        void showInfoWindow(Marker marker);

        void remove(Marker marker);
    }

    private static int count;

    private final String id;
    private final Host host;
    private final String title;
    private LatLng position;
    private String snippet;
    private Object object;

    public Marker(Host host, MarkerOptions options) {
        this.id = "Marker" + ++count;
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void remove() {
        host.remove(this);
    }
}
