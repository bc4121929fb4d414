/*
 * Binds the hotspot canvass reception layout, whose root is a LinearLayout, to a holder with a
 * reception TextView and a nested binding for the ratings sub-layout. bind looks the ratings
 * container up first and wraps it by passing it to RatingsLayoutNewBinding.bind. It then finds the
 * reception text, and any view not found stops binding with an exception naming that id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentHotspotCanvassReceptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingsLayoutNewBinding ratingsContainer;

  @NonNull
  public final TextView receptionText;

  private FragmentHotspotCanvassReceptionBinding(@NonNull LinearLayout rootView,
      @NonNull RatingsLayoutNewBinding ratingsContainer, @NonNull TextView receptionText) {
    this.rootView = rootView;
    this.ratingsContainer = ratingsContainer;
    this.receptionText = receptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotspotCanvassReceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotspotCanvassReceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView attaches the root when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hotspot_canvass_reception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotspotCanvassReceptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ratings_container;
      View ratingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainer == null) {
        break missingId;
      }
      // Runs before reception_text is looked up, so anything this call throws surfaces ahead of a
      // missing reception view.
      RatingsLayoutNewBinding binding_ratingsContainer = RatingsLayoutNewBinding.bind(ratingsContainer);

      id = R.id.reception_text;
      TextView receptionText = ViewBindings.findChildViewById(rootView, id);
      if (receptionText == null) {
        break missingId;
      }

      return new FragmentHotspotCanvassReceptionBinding((LinearLayout) rootView,
          binding_ratingsContainer, receptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
