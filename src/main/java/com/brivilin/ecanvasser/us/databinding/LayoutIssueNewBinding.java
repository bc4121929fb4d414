/*
 * Binds the issue screen layout: a ConstraintLayout root plus five child views found by id.
 * inflate builds the tree and passes it to bind, which checks each lookup in order and throws a
 * NullPointerException naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class LayoutIssueNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View coverBottomBorder;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView save;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, after every view has been found non-null.
   */
  private LayoutIssueNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coverBottomBorder, @NonNull ImageView coverPhoto,
      @NonNull ConstraintLayout mainContent, @NonNull TextView save, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.coverBottomBorder = coverBottomBorder;
    this.coverPhoto = coverPhoto;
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
  public static LayoutIssueNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssueNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below. This way the inflater returns the layout root,
    // and a true flag with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.layout_issue_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts below throw ClassCastException instead of
   * the missing-view exception.
   */
  @NonNull
  public static LayoutIssueNewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coverBottomBorder;
      View coverBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (coverBottomBorder == null) {
        break missingId;
      }

      id = R.id.cover_photo;
      ImageView coverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (coverPhoto == null) {
        break missingId;
      }

      // mainContent is the root itself, so no lookup or id change happens here, and a later
      // failure reports the id of save, toolbar or toolbar_title.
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

      return new LayoutIssueNewBinding((ConstraintLayout) rootView, coverBottomBorder, coverPhoto,
          mainContent, save, toolbar, toolbarTitle);
    }
    // Runs only after a break; id still holds the last assigned value, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
