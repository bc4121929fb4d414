/*
 * Binds one consent_view_row layout: a LinearLayout holding a CheckBox and a TextView. It is used
 * both on its own through inflate and by ConsentViewBinding, which calls bind on each included
 * row. Each call yields a separate binding whose fields point only at that row's views, because
 * the lookups are scoped to the given root.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ConsentViewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox consentCheckbox;

  @NonNull
  public final TextView consentText;

  private ConsentViewRowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox consentCheckbox, @NonNull TextView consentText) {
    this.rootView = rootView;
    this.consentCheckbox = consentCheckbox;
    this.consentText = consentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentViewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row's own layout_ attributes from the XML are not applied until some
    // container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentViewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consent_view_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups start from the row's own root, so four rows that share the ids consent_checkbox and
   * consent_text still resolve to four distinct pairs of views.
   */
  @NonNull
  public static ConsentViewRowBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.consent_checkbox;
      CheckBox consentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      id = R.id.consent_text;
      TextView consentText = ViewBindings.findChildViewById(rootView, id);
      if (consentText == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout; an included row whose root has
      // another type throws ClassCastException.
      return new ConsentViewRowBinding((LinearLayout) rootView, consentCheckbox, consentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a row bound from ConsentViewBinding, this message names the inner id, such as
    // consent_text, not the row's own id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
