/*
 * Binds a row layout with a ConstraintLayout root and two TextViews with the ids permissionName
 * and userName. inflate creates the row, optionally adds it to parent, and passes it to bind,
 * which finds both text views or throws a NullPointerException naming the first missing id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class UserRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionName;

  @NonNull
  public final TextView userName;

  private UserRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView permissionName,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.permissionName = permissionName;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the row; with attachToParent true it is added through addView,
    // so a null parent then throws.
    View root = inflater.inflate(R.layout.user_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // permissionName is checked before userName, so a layout missing both reports
      // permissionName.
      TextView permissionName = ViewBindings.findChildViewById(rootView, R.id.permissionName);
      if (permissionName == null) {
        id = R.id.permissionName;
        break missingId;
      }

      TextView userName = ViewBindings.findChildViewById(rootView, R.id.userName);
      if (userName == null) {
        id = R.id.userName;
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new UserRowBinding((ConstraintLayout) rootView, permissionName, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
