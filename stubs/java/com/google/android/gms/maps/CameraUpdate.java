// Stand-in for the Maps SDK's CameraUpdate: an opaque description of a camera move, made by
// CameraUpdateFactory; toString says what it holds, since there is no camera here to move.
package com.google.android.gms.maps;

public final class CameraUpdate {
    private final String description;

    CameraUpdate(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
