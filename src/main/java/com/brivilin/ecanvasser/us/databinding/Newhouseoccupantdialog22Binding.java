/*
 * Wraps the newhouseoccupantdialog_2_2 layout, a LinearLayout root with two EditTexts found under
 * createho_fname and createho_lname. The inflate methods build the tree and pass it to bind. bind
 * looks up createho_fname and then createho_lname, and builds the binding only when both exist;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class Newhouseoccupantdialog22Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText createhoFname;

  @NonNull
  public final EditText createhoLname;

  private Newhouseoccupantdialog22Binding(@NonNull LinearLayout rootView,
      @NonNull EditText createhoFname, @NonNull EditText createhoLname) {
    this.rootView = rootView;
    this.createhoFname = createhoFname;
    this.createhoLname = createhoLname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Newhouseoccupantdialog22Binding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Newhouseoccupantdialog22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the LinearLayout root for bind, with layout parameters from
    // parent when one is given; attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.newhouseoccupantdialog_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Newhouseoccupantdialog22Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.createho_fname;
      EditText createhoFname = ViewBindings.findChildViewById(rootView, id);
      if (createhoFname == null) {
        break missingId;
      }

      // Reached only after createho_fname was found, so a failure here reports createho_lname.
      id = R.id.createho_lname;
      EditText createhoLname = ViewBindings.findChildViewById(rootView, id);
      if (createhoLname == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new Newhouseoccupantdialog22Binding((LinearLayout) rootView, createhoFname,
          createhoLname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
