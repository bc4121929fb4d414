/*
 * Binds the genericdialogtitle layout: a LinearLayout root with a title TextView and a FrameLayout
 * content slot. inflate builds it, and bind finds both children in order, content first, throwing
 * with the first missing id's resource name.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class GenericdialogtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the platform id android.R.id.content rather than an app id, so the layout must
   * give this FrameLayout that id.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView titletext;

  private GenericdialogtitleBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull TextView titletext) {
    this.rootView = rootView;
    this.content = content;
    this.titletext = titletext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericdialogtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericdialogtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the detached root so bind can run first; a true attachToParent with a null parent
    // throws in addView.
    View root = inflater.inflate(R.layout.genericdialogtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericdialogtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // android.R.id.content resolves through the same Resources call below, so a missing slot is
      // reported under the android package name.
      id = android.R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.titletext;
      TextView titletext = ViewBindings.findChildViewById(rootView, id);
      if (titletext == null) {
        break missingId;
      }

      return new GenericdialogtitleBinding((LinearLayout) rootView, content, titletext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
