/*
 * Stand-in for com.google.android.gms.maps.SupportStreetViewPanoramaFragment (Google Maps SDK,
 * play-services-maps). The real SDK needs Google Play services, absent here, and street imagery
 * comes from Google's servers, which cannot be reached. The fragment shows a plain grey panel in
 * place of the panorama.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SupportStreetViewPanoramaFragment extends Fragment {

    public SupportStreetViewPanoramaFragment() {
    }

    public static SupportStreetViewPanoramaFragment newInstance() {
        return new SupportStreetViewPanoramaFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View panel = new View(inflater.getContext());
        panel.setBackgroundColor(0xffbdbdbd);
        return panel;
    }
}
