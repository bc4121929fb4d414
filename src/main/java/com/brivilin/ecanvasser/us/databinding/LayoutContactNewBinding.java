/*
 * Gives typed access to the layout_contact_new screen: a ConstraintLayout root holding a toolbar
 * with title and save text, a cover photo with its bottom border, and a RecyclerView for
 * demographic fields. The inflate overloads create the tree and pass its root to bind. bind
 * resolves six children by id, in order, and throws NullPointerException naming the first id not
 * found. mainContent is not looked up; it is the root itself, so mainContent and getRoot return
 * the same view.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class LayoutContactNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View coverBottomBorder;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final RecyclerView demographicPersonalList;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView save;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so every instance comes from bind after all six lookups have succeeded.
   */
  private LayoutContactNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coverBottomBorder, @NonNull ImageView coverPhoto,
      @NonNull RecyclerView demographicPersonalList, @NonNull ConstraintLayout mainContent,
      @NonNull TextView save, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.coverBottomBorder = coverBottomBorder;
    this.coverPhoto = coverPhoto;
    this.demographicPersonalList = demographicPersonalList;
    this.mainContent = mainContent;
    this.save = save;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's root; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_contact_new, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.coverBottomBorder;
      // Typed as plain View, so any widget kind with this id satisfies the lookup.
      View coverBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (coverBottomBorder == null) {
        break missingId;
      }

      id = R.id.cover_photo;
      ImageView coverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (coverPhoto == null) {
        break missingId;
      }

      id = R.id.demographic_personal_list;
      RecyclerView demographicPersonalList = ViewBindings.findChildViewById(rootView, id);
      if (demographicPersonalList == null) {
        break missingId;
      }

      // mainContent is the root view itself, so it needs no lookup and cannot cause a missing-view
      // error; a root of another type fails this cast with ClassCastException.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast repeats the one used for mainContent, so both fields hold the same object.
      return new LayoutContactNewBinding((ConstraintLayout) rootView, coverBottomBorder, coverPhoto,
          demographicPersonalList, mainContent, save, toolbar, toolbarTitle);
    }
    // Reports the last id tried. For example, if the save view is absent, the message names save,
    // because the earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
