/*
 * Binds the fragment_hotspot_canvass layout, whose FrameLayout root holds an included toolbar, a
 * ViewPager and a SlidingTabLayout. bind looks up the three views by id in order. It wraps the
 * toolbar view in its own ToolbarBinding, so callers reach that part through canvassToolbar rather
 * than through a raw view. A missing view stops the lookup and throws an exception naming its id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.widgets.SlidingTabLayout;

public final class FragmentHotspotCanvassBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a nested binding rather than a View, so callers use that binding's typed fields for
   * the toolbar.
   */
  @NonNull
  public final ToolbarBinding canvassToolbar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SlidingTabLayout tabs;

  private FragmentHotspotCanvassBinding(@NonNull FrameLayout rootView,
      @NonNull ToolbarBinding canvassToolbar, @NonNull ViewPager pager,
      @NonNull SlidingTabLayout tabs) {
    this.rootView = rootView;
    this.canvassToolbar = canvassToolbar;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotspotCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotspotCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hotspot_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotspotCanvassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.canvass_toolbar;
      // Kept as a plain View because it is only handed to ToolbarBinding.bind, which builds the
      // nested binding from it.
      View canvassToolbar = ViewBindings.findChildViewById(rootView, id);
      if (canvassToolbar == null) {
        break missingId;
      }
      // Runs before pager and tabs are searched. Anything thrown here propagates out of bind ahead
      // of their checks and is not turned into the missing-id message below.
      ToolbarBinding binding_canvassToolbar = ToolbarBinding.bind(canvassToolbar);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      SlidingTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentHotspotCanvassBinding((FrameLayout) rootView, binding_canvassToolbar, pager,
          tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
