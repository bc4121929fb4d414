/*
 * Binds the drawer_list_item_invite layout, a RelativeLayout root with an icon, an invites-count
 * text view and a label text view. inflate builds the tree and delegates to bind, which resolves
 * the three children in order and throws on the first one missing. transitionLayout is not looked
 * up; it is the root itself, so the binding holds the same RelativeLayout in two fields.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class DrawerListItemInviteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drawerImage;

  @NonNull
  public final TextView drawerNumInvites;

  @NonNull
  public final TextView drawerText;

  @NonNull
  public final RelativeLayout transitionLayout;

  private DrawerListItemInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView drawerImage, @NonNull TextView drawerNumInvites,
      @NonNull TextView drawerText, @NonNull RelativeLayout transitionLayout) {
    this.rootView = rootView;
    this.drawerImage = drawerImage;
    this.drawerNumInvites = drawerNumInvites;
    this.drawerText = drawerText;
    this.transitionLayout = transitionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent supply layout params; addView attaches the view once when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_list_item_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemInviteBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the missing one. With drawer_image
    // found and drawer_num_invites absent, the message names drawer_num_invites and drawer_text is
    // never searched.
    missingId: {
      id = R.id.drawer_image;
      ImageView drawerImage = ViewBindings.findChildViewById(rootView, id);
      if (drawerImage == null) {
        break missingId;
      }

      id = R.id.drawer_num_invites;
      TextView drawerNumInvites = ViewBindings.findChildViewById(rootView, id);
      if (drawerNumInvites == null) {
        break missingId;
      }

      id = R.id.drawer_text;
      TextView drawerText = ViewBindings.findChildViewById(rootView, id);
      if (drawerText == null) {
        break missingId;
      }

      // The root view is itself the transition layout.
      RelativeLayout transitionLayout = (RelativeLayout) rootView;

      // findChildViewById searches only below the root, so the root is cast rather than looked up;
      // a root that is not a RelativeLayout throws ClassCastException at the first cast.
      return new DrawerListItemInviteBinding((RelativeLayout) rootView, drawerImage,
          drawerNumInvites, drawerText, transitionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
