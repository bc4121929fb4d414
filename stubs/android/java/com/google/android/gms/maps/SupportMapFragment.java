/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK,
 * play-services-maps). The real SDK needs Google Play services, absent here, so its map never
 * becomes ready. This fragment's map is ready at once: getMapAsync calls back on the main thread
 * (posted, so the caller's own code runs first), and the fragment's view draws that map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        map.setContext(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return new MapSurfaceView(inflater.getContext(), map);
    }

    /**
     * Must be called on the main thread. The callback gets this fragment's map, which keeps what
     * was added to it for the fragment's whole life.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        handler.post(() -> callback.onMapReady(map));
    }
}
