/*
 * Binds a layout whose root is a Toolbar containing a Spinner, exposing both as fields. inflate
 * creates the view tree and passes it to bind, which requires the spinner_nav child and reuses the
 * root as the toolbar field.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ToolbarSpinnerBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Spinner spinnerNav;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarSpinnerBinding(@NonNull Toolbar rootView, @NonNull Spinner spinnerNav,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.spinnerNav = spinnerNav;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // spinner_nav is the only required child; if it is missing, control leaves the block and the
      // resource name of spinner_nav goes into the thrown message.
      Spinner spinnerNav = ViewBindings.findChildViewById(rootView, R.id.spinner_nav);
      if (spinnerNav == null) {
        id = R.id.spinner_nav;
        break missingId;
      }

      // toolbar is the root view itself, so toolbar and getRoot() return the same object; a root
      // that is not a Toolbar throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarSpinnerBinding((Toolbar) rootView, spinnerNav, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
