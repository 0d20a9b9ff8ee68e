// Stand-in for the Google Maps SDK: the settings for a new marker; only the title is kept, as nothing is drawn.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;

    /**
     * The position is dropped; the SDK keeps it for getPosition().
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
