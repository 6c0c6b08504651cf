// Stand-in for the Maps SDK's MapFragment: a renderer can't run here, so it is a platform Fragment
// with an empty view that owns one GoogleMap stand-in (public field `map`, for tests) and hands it
// to getMapAsync's callback on the main looper, as the real one does once the map is ready.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public class MapFragment extends Fragment {

    /** The map this fragment hands out; a test reaches it to play the host's part. */
    public final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /** Posts callback.onMapReady(map) on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
