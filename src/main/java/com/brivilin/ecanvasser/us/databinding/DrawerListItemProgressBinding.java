/*
 * Wraps the views of the drawer_list_item_progress layout so callers reach its image, progress
 * text and label through typed fields instead of repeated lookups. The inflate overloads create
 * the layout and hand its root to bind. bind resolves each child by ID and either builds the
 * holder or throws, naming the first ID it could not find. The root RelativeLayout is exposed both
 * through getRoot and as transitionLayout, and both point at the same object.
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

public final class DrawerListItemProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drawerImage;

  @NonNull
  public final TextView drawerProgress;

  @NonNull
  public final TextView drawerText;

  @NonNull
  public final RelativeLayout transitionLayout;

  private DrawerListItemProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView drawerImage, @NonNull TextView drawerProgress,
      @NonNull TextView drawerText, @NonNull RelativeLayout transitionLayout) {
    this.rootView = rootView;
    this.drawerImage = drawerImage;
    this.drawerProgress = drawerProgress;
    this.drawerText = drawerText;
    this.transitionLayout = transitionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only takes layout parameters from parent.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.drawer_list_item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID being searched for,
    // so the exception reports the first missing view. For example, a missing drawer_progress
    // gives a message ending in id/drawer_progress.
    missingId: {
      id = R.id.drawer_image;
      ImageView drawerImage = ViewBindings.findChildViewById(rootView, id);
      if (drawerImage == null) {
        break missingId;
      }

      id = R.id.drawer_progress;
      TextView drawerProgress = ViewBindings.findChildViewById(rootView, id);
      if (drawerProgress == null) {
        break missingId;
      }

      id = R.id.drawer_text;
      TextView drawerText = ViewBindings.findChildViewById(rootView, id);
      if (drawerText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks among the
      // root's descendants. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout transitionLayout = (RelativeLayout) rootView;

      return new DrawerListItemProgressBinding((RelativeLayout) rootView, drawerImage,
          drawerProgress, drawerText, transitionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
