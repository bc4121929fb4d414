/*
 * Binds the demographic fragment layout to a holder that exposes its list view as a typed field.
 * inflate builds the view tree and passes it to bind. bind looks the list up by id under the root
 * and builds the holder, or throws an exception naming the id it could not find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentHotspotCanvassDemographicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView demographicPersonalList;

  private FragmentHotspotCanvassDemographicBinding(@NonNull FrameLayout rootView,
      @NonNull ListView demographicPersonalList) {
    this.rootView = rootView;
    this.demographicPersonalList = demographicPersonalList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotspotCanvassDemographicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotspotCanvassDemographicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only to get its layout parameters and never attaches here; addView
    // below attaches only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hotspot_canvass_demographic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotspotCanvassDemographicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every failed lookup breaks out of this block with id still set to the view it was looking
    // for, which leads to the one shared throw below.
    missingId: {
      id = R.id.demographic_personal_list;
      ListView demographicPersonalList = ViewBindings.findChildViewById(rootView, id);
      if (demographicPersonalList == null) {
        break missingId;
      }

      return new FragmentHotspotCanvassDemographicBinding((FrameLayout) rootView,
          demographicPersonalList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
