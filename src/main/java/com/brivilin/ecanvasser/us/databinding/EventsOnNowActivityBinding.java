/*
 * Binds events_on_now_activity, whose root LinearLayout is itself the only named view. inflate
 * inflates the layout and hands it to bind. bind does no child lookup and exposes the root twice,
 * as getRoot and as eventsSection.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivilin.ecanvasser.us.R;

/**
 * A view binding class for the {@code events_on_now_activity.xml} layout.
 */
public final class EventsOnNowActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so a change made through either field is seen through
   * the other.
   */
  @NonNull
  public final LinearLayout eventsSection;

  private EventsOnNowActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventsSection) {
    this.rootView = rootView;
    this.eventsSection = eventsSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsOnNowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOnNowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the inflated root and not parent; addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.events_on_now_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsOnNowActivityBinding bind(@NonNull View rootView) {
    // Without this check a null view would pass both casts and produce a binding whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout eventsSection = (LinearLayout) rootView;

    return new EventsOnNowActivityBinding((LinearLayout) rootView, eventsSection);
  }
}
