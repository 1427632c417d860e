// Stand-in for the map renderer of Google Maps (com.google.android.gms:play-services-maps): the
// served library draws through the Google Play services app, which a device has and this host has
// not, so its map never becomes ready here. These classes take the place of its renderer-backed
// ones (the served library stays for the plain model classes, e.g. LatLng, MarkerOptions): a map
// that draws nothing but keeps its camera and markers, and hands a tap on it to the app.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's fragment: an empty view standing for the map. A tap on it is a tap on the map at the
 * camera's target, a long press likewise. The map is ready once the view exists; callbacks asked
 * for before that run then, later ones on the next turn of the main looper, as the library's do.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setOnClickListener(v -> map.tap(false));
        view.setOnLongClickListener(v -> map.tap(true));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready) {
            handler.post(() -> callback.onMapReady(map));
        }
    }

    /**
     * The library's getMapAsync throws IllegalStateException when called off the main thread; this
     * stub has no such check and posts to the main looper from any thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() == null) {
            waiting.add(callback);
        } else {
            handler.post(() -> callback.onMapReady(map));
        }
    }
}
