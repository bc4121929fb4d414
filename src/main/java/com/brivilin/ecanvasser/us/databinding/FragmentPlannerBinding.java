/*
 * Gives typed access to the four required views of fragment_planner: the SingleRowCalendar, the
 * month TextView, the ViewPager2 and the TabLayout. bind checks them in that order and reports
 * only the first missing id, so a layout lacking both month and pager names month. Both inflate
 * overloads inflate the root unattached, add it to the parent if asked, then call bind.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.singlerowcalendar.calendar.SingleRowCalendar;

/**
 * Views of fragment_planner: the month label, the day strip, the tabs and their pager.
 */
public final class FragmentPlannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SingleRowCalendar calendar;

  @NonNull
  public final TextView month;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentPlannerBinding(@NonNull LinearLayout rootView,
      @NonNull SingleRowCalendar calendar, @NonNull TextView month, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.month = month;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_planner, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calendar;
      // The generic lookup returns the type of the variable it is assigned to. A view with this id
      // but of another class fails here with ClassCastException, not with null.
      SingleRowCalendar calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so any other root class fails here.
      return new FragmentPlannerBinding((LinearLayout) rootView, calendar, month, pager, tabLayout);
    }
    // id is the one whose lookup failed, since each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
