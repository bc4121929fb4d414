/*
 * Binds the free_text_answer layout, a LinearLayout root holding one EditText for typed answers.
 * inflate builds it, and bind checks that the EditText is present and wraps both views, or throws
 * naming its id.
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

public final class FreeTextAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText freeTextAnswerEdittext;

  private FreeTextAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText freeTextAnswerEdittext) {
    this.rootView = rootView;
    this.freeTextAnswerEdittext = freeTextAnswerEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout so callers can use it without casting.
    return rootView;
  }

  @NonNull
  public static FreeTextAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeTextAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the root itself; attaching afterwards requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.free_text_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeTextAnswerBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only way to reach the throw is a missing free_text_answer_edittext.
    missingId: {
      id = R.id.free_text_answer_edittext;
      EditText freeTextAnswerEdittext = ViewBindings.findChildViewById(rootView, id);
      if (freeTextAnswerEdittext == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FreeTextAnswerBinding((LinearLayout) rootView, freeTextAnswerEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
