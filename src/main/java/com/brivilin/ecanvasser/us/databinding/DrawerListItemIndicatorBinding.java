/*
 * Binds the drawer_list_item_indicator layout, a LinearLayout root holding two image views
 * (drawer_image and drawer_indicator) and two text views (drawer_text and drawer_text_permission).
 * inflate builds the tree and passes its root to bind, which looks up the four children in a fixed
 * order. bind then returns a binding holding all of them, or throws naming the first one that is
 * missing.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class DrawerListItemIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView drawerImage;

  @NonNull
  public final ImageView drawerIndicator;

  @NonNull
  public final TextView drawerText;

  @NonNull
  public final TextView drawerTextPermission;

  private DrawerListItemIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView drawerImage, @NonNull ImageView drawerIndicator,
      @NonNull TextView drawerText, @NonNull TextView drawerTextPermission) {
    this.rootView = rootView;
    this.drawerImage = drawerImage;
    this.drawerIndicator = drawerIndicator;
    this.drawerText = drawerText;
    this.drawerTextPermission = drawerTextPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens once through addView, and
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.drawer_list_item_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each findChildViewById, a break leaves it on the failing lookup.
    // With drawer_image found but drawer_indicator absent, id is R.id.drawer_indicator and the
    // later ids are never tried.
    missingId: {
      id = R.id.drawer_image;
      ImageView drawerImage = ViewBindings.findChildViewById(rootView, id);
      if (drawerImage == null) {
        break missingId;
      }

      id = R.id.drawer_indicator;
      ImageView drawerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (drawerIndicator == null) {
        break missingId;
      }

      id = R.id.drawer_text;
      TextView drawerText = ViewBindings.findChildViewById(rootView, id);
      if (drawerText == null) {
        break missingId;
      }

      id = R.id.drawer_text_permission;
      TextView drawerTextPermission = ViewBindings.findChildViewById(rootView, id);
      if (drawerTextPermission == null) {
        break missingId;
      }

      return new DrawerListItemIndicatorBinding((LinearLayout) rootView, drawerImage,
          drawerIndicator, drawerText, drawerTextPermission);
    }
    // Turns the failing id into its resource name so the NullPointerException message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
