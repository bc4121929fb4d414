/*
 * Binds a toolbar layout whose root is a LinearLayout, exposing the Toolbar, a border view and the
 * root itself as fields. inflate creates the view tree and delegates to bind, which checks the two
 * child ids in order and either builds the binding or throws a NullPointerException naming the
 * first missing id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final LinearLayout mainToolbarContainer;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar mainToolbar,
      @NonNull View mainToolbarBorder, @NonNull LinearLayout mainToolbarContainer) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarContainer = mainToolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent, which is
    // what bind expects; parent must be non-null when attachToParent is true, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, so if both children are missing the exception names
      // mainToolbar, and mainToolbarBorder is reported only when mainToolbar exists.
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, R.id.mainToolbar);
      if (mainToolbar == null) {
        id = R.id.mainToolbar;
        break missingId;
      }

      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, R.id.mainToolbarBorder);
      if (mainToolbarBorder == null) {
        id = R.id.mainToolbarBorder;
        break missingId;
      }

      // The container field is the root itself, so mainToolbarContainer and getRoot() return the
      // same object; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout mainToolbarContainer = (LinearLayout) rootView;

      return new ToolbarBinding((LinearLayout) rootView, mainToolbar, mainToolbarBorder,
          mainToolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
