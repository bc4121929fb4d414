package com.brivilin.ecanvasser.us.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages (issue, contact, rating, survey) that HomeFragment opens from the hotspot grid.
 * HotSpotActivity hands the back button and tab re-selection to the page on top through this type.
 */
public abstract class TileFragment extends Fragment {

    /**
     * Called when the home tab is shown again, so the page can take the action bar back. Pages
     * without a toolbar of their own keep this empty default.
     */
    public void focus() {
    }

    /**
     * Back was pressed while this page was on top of HomeFragment.
     */
    public abstract void onBackPressed();

    public abstract void changeStatusBarColor();
}
