/*
 * Binds an option row layout: a LinearLayout root holding two required TextViews for a title and a
 * value. inflate builds the tree from the layout resource and always hands it to bind. bind finds
 * the title and then the value, and builds the object only when both exist. Otherwise it throws
 * with the name of the first one missing.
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

public final class ListOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listviewOptionTitle;

  @NonNull
  public final TextView listviewOptionValue;

  private ListOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listviewOptionTitle, @NonNull TextView listviewOptionValue) {
    this.rootView = rootView;
    this.listviewOptionTitle = listviewOptionTitle;
    this.listviewOptionValue = listviewOptionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attachToParent alone decides whether
    // addView runs below.
    View root = inflater.inflate(R.layout.list_option, parent, false);
    if (attachToParent) {
      // Reached with a null parent when the flag is true, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOptionBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    missingId: {
      // The title is checked before the value; if both are absent, only the title's id appears in
      // the message.
      id = R.id.listview_option_title;
      TextView listviewOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (listviewOptionTitle == null) {
        break missingId;
      }

      // Overwriting id before this lookup is what makes the message name the value view when only
      // it is missing.
      id = R.id.listview_option_value;
      TextView listviewOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (listviewOptionValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException for any other type.
      return new ListOptionBinding((LinearLayout) rootView, listviewOptionTitle,
          listviewOptionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
