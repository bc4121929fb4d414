/*
 * Binds a search toolbar layout whose root is a LinearLayout, exposing an EditText, three
 * ImageViews, a Toolbar and the root itself. inflate builds the view tree and passes it to bind,
 * which looks up the five children in a fixed order and either returns a populated binding or
 * throws a NullPointerException naming the first id it could not find. Callers then use the public
 * fields directly; the binding holds no other state.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView calcClearTxtPrise;

  @NonNull
  public final EditText edHomeSearchbar;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivSearchMic;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final LinearLayout mainToolbarContainer;

  /**
   * Private; bind is the only caller, and it passes each view only after a non-null check.
   */
  private ToolbarSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView calcClearTxtPrise, @NonNull EditText edHomeSearchbar,
      @NonNull ImageView ivSearchIcon, @NonNull ImageView ivSearchMic,
      @NonNull Toolbar mainToolbar, @NonNull LinearLayout mainToolbarContainer) {
    this.rootView = rootView;
    this.calcClearTxtPrise = calcClearTxtPrise;
    this.edHomeSearchbar = edHomeSearchbar;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSearchMic = ivSearchMic;
    this.mainToolbar = mainToolbar;
    this.mainToolbarContainer = mainToolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned root is the layout's own root;
    // parent only supplies layout parameters, and attaching happens in addView below.
    View root = inflater.inflate(R.layout.toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in this order: calc_clear_txt_Prise, ed_home_searchbar, iv_search_icon,
      // iv_search_mic, mainToolbar. If a layout lacked both iv_search_mic and mainToolbar, the
      // message would name iv_search_mic, since the break leaves the block at the first failure.
      ImageView calcClearTxtPrise = ViewBindings.findChildViewById(rootView, R.id.calc_clear_txt_Prise);
      if (calcClearTxtPrise == null) {
        id = R.id.calc_clear_txt_Prise;
        break missingId;
      }

      EditText edHomeSearchbar = ViewBindings.findChildViewById(rootView, R.id.ed_home_searchbar);
      if (edHomeSearchbar == null) {
        id = R.id.ed_home_searchbar;
        break missingId;
      }

      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, R.id.iv_search_icon);
      if (ivSearchIcon == null) {
        id = R.id.iv_search_icon;
        break missingId;
      }

      ImageView ivSearchMic = ViewBindings.findChildViewById(rootView, R.id.iv_search_mic);
      if (ivSearchMic == null) {
        id = R.id.iv_search_mic;
        break missingId;
      }

      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, R.id.mainToolbar);
      if (mainToolbar == null) {
        id = R.id.mainToolbar;
        break missingId;
      }

      // The container is the root view cast again, so mainToolbarContainer and getRoot() are the
      // same LinearLayout.
      LinearLayout mainToolbarContainer = (LinearLayout) rootView;

      return new ToolbarSearchBinding((LinearLayout) rootView, calcClearTxtPrise, edHomeSearchbar,
          ivSearchIcon, ivSearchMic, mainToolbar, mainToolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
