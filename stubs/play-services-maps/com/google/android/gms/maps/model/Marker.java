// Stand-in for the Google Maps SDK: a marker placed on the map, kept by its title (the stand-in draws no map).
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;

    /**
     * Public here; in the SDK only addMarker makes a Marker.
     */
    public Marker(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
