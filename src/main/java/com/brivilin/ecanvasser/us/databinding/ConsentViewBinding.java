/*
 * Binds the consent_view layout: a LinearLayout root with a RecyclerView and four included consent
 * rows. For each row, bind finds the row's root view by id and hands it to
 * ConsentViewRowBinding.bind, which in turn resolves that row's checkbox and text. The result is a
 * tree of bindings rather than a flat set of view references. A missing row id is reported by this
 * class, while a row that lacks its checkbox or text fails inside the row binding and reports that
 * inner id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ConsentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row fields are bindings, not views. Use firstRow.getRoot() for the row container and
   * firstRow.consentCheckbox for its checkbox.
   */
  @NonNull
  public final ConsentViewRowBinding firstRow;

  @NonNull
  public final ConsentViewRowBinding fourthRow;

  @NonNull
  public final RecyclerView recyclerViewMain;

  @NonNull
  public final ConsentViewRowBinding secondRow;

  @NonNull
  public final ConsentViewRowBinding thirdRow;

  private ConsentViewBinding(@NonNull LinearLayout rootView, @NonNull ConsentViewRowBinding firstRow,
      @NonNull ConsentViewRowBinding fourthRow, @NonNull RecyclerView recyclerViewMain,
      @NonNull ConsentViewRowBinding secondRow, @NonNull ConsentViewRowBinding thirdRow) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.fourthRow = fourthRow;
    this.recyclerViewMain = recyclerViewMain;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Checks run in field-name order (first, fourth, recycler, second, third), not in the visual
    // order of the rows. A layout missing both second_row and fourth_row therefore reports
    // fourth_row.
    missingId: {
      id = R.id.first_row;
      View firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // The row is bound right after it is found, so a broken row throws before any later ids are
      // checked. That exception comes from ConsentViewRowBinding, so the id set here does not
      // appear in its message.
      ConsentViewRowBinding binding_firstRow = ConsentViewRowBinding.bind(firstRow);

      id = R.id.fourth_row;
      View fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }
      ConsentViewRowBinding binding_fourthRow = ConsentViewRowBinding.bind(fourthRow);

      id = R.id.recyclerView_main;
      RecyclerView recyclerViewMain = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMain == null) {
        break missingId;
      }

      id = R.id.second_row;
      View secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      ConsentViewRowBinding binding_secondRow = ConsentViewRowBinding.bind(secondRow);

      id = R.id.third_row;
      View thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }
      ConsentViewRowBinding binding_thirdRow = ConsentViewRowBinding.bind(thirdRow);

      // Arguments follow the same alphabetical order as the constructor. Swapping two row bindings
      // of the same type would still compile but would wire the wrong rows to the fields.
      return new ConsentViewBinding((LinearLayout) rootView, binding_firstRow, binding_fourthRow,
          recyclerViewMain, binding_secondRow, binding_thirdRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
