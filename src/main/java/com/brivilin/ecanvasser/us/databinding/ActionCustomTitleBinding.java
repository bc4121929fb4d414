/*
 * Binds the action_custom_title layout, whose root view is a TextView. bind casts that root once
 * for getRoot and once for actionCustomTitle, so both fields hold the same object. Either inflate
 * overload ends in bind, and a root that is not a TextView raises ClassCastException there.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivilin.ecanvasser.us.R;

public final class ActionCustomTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView actionCustomTitle;

  private ActionCustomTitleBinding(@NonNull TextView rootView,
      @NonNull TextView actionCustomTitle) {
    this.rootView = rootView;
    this.actionCustomTitle = actionCustomTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionCustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionCustomTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView rather than by the inflater, so parent must
    // be non-null whenever attachToParent is true. Otherwise parent only lends layout parameters.
    View root = inflater.inflate(R.layout.action_custom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionCustomTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView actionCustomTitle = (TextView) rootView;

    return new ActionCustomTitleBinding((TextView) rootView, actionCustomTitle);
  }
}
