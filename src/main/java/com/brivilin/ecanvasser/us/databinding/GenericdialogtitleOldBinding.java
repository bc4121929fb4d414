/*
 * Binds the genericdialogtitle_old layout, a LinearLayout root with a single title TextView.
 * inflate creates it, and bind wraps the root and title or throws naming the missing id.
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

public final class GenericdialogtitleOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titletext;

  private GenericdialogtitleOldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titletext) {
    this.rootView = rootView;
    this.titletext = titletext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericdialogtitleOldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericdialogtitleOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so the root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.genericdialogtitle_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericdialogtitleOldBinding bind(@NonNull View rootView) {
    int id;
    // titletext is the only lookup, so a missing title is the sole path to the exception below.
    missingId: {
      id = R.id.titletext;
      TextView titletext = ViewBindings.findChildViewById(rootView, id);
      if (titletext == null) {
        break missingId;
      }

      // Succeeds only for a LinearLayout root; another root type throws ClassCastException here.
      return new GenericdialogtitleOldBinding((LinearLayout) rootView, titletext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
