/*
 * Binds a layout rooted in a LinearLayout that holds a ListView, a FloatingActionButton and a
 * toolbar view. inflate passes the inflated root to bind, which resolves the three children by id
 * in that order. The toolbar view is passed to ToolbarBinding.bind, and the resulting nested
 * binding is stored in place of a plain view. Callers reach the toolbar's contents through that
 * object.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class ActivityCanvassHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView canvassHistoryListview;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityCanvassHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ListView canvassHistoryListview, @NonNull FloatingActionButton fab,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.canvassHistoryListview = canvassHistoryListview;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCanvassHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCanvassHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_canvass_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCanvassHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.canvass_history_listview;
      // The target type comes from the local's declared type, so a view of another class at this
      // id fails with a ClassCastException on assignment instead of reaching the null check.
      ListView canvassHistoryListview = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryListview == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after all three lookups succeed; nothing here catches what ToolbarBinding.bind
      // throws, so any such exception leaves this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to LinearLayout, so a layout with a different root class fails here.
      return new ActivityCanvassHistoryBinding((LinearLayout) rootView, canvassHistoryListview, fab,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
