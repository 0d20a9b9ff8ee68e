// Stand-in for the Google Maps SDK: a marker icon; the stand-in draws no map, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
