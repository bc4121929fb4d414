/*
 * Binds the drawer_list_item_dark layout, a LinearLayout root with an icon and two text views,
 * drawer_text and drawer_text_permission. inflate creates the view tree and delegates to bind,
 * which resolves the three children in a fixed order and throws on the first one that is absent.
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

public final class DrawerListItemDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView drawerImage;

  @NonNull
  public final TextView drawerText;

  @NonNull
  public final TextView drawerTextPermission;

  private DrawerListItemDarkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView drawerImage, @NonNull TextView drawerText,
      @NonNull TextView drawerTextPermission) {
    this.rootView = rootView;
    this.drawerImage = drawerImage;
    this.drawerText = drawerText;
    this.drawerTextPermission = drawerTextPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params without
    // attaching it; addView then attaches it once when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_list_item_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemDarkBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, then text, then permission text, and each sets id first, so a break
    // leaves id on the first missing one. With image and text found but no permission text, the
    // exception names drawer_text_permission.
    missingId: {
      id = R.id.drawer_image;
      ImageView drawerImage = ViewBindings.findChildViewById(rootView, id);
      if (drawerImage == null) {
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

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new DrawerListItemDarkBinding((LinearLayout) rootView, drawerImage, drawerText,
          drawerTextPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
