/*
 * Binds the event_confirm_fragment screen: the toolbar and its container, event name and URL, a
 * confirmation message, an explainer, and start and stop buttons. bind resolves every child by ID
 * in declaration order and builds the holder only when all required views are found. Three views,
 * bottomSection, mainScrollSection and rightSection, are looked up without a null check, so they
 * are null when the inflated layout lacks them and callers must test them before use. Any other
 * missing view aborts bind with an exception naming its ID.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brivilin.ecanvasser.us.R;

public final class EventConfirmFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no bottomSection; mainScrollSection and rightSection follow
   * the same rule.
   */
  @Nullable
  public final LinearLayout bottomSection;

  @NonNull
  public final TextView confirmEventMessage;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventUrl;

  @NonNull
  public final TextView joinEventExplainer;

  @NonNull
  public final LinearLayout joinEventExplainerLayout;

  @Nullable
  public final ScrollView mainScrollSection;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View mainToolbarBorder;

  @Nullable
  public final ScrollView rightSection;

  @NonNull
  public final ImageView searchTextImage;

  @NonNull
  public final Button startButton;

  @NonNull
  public final LinearLayout startButtonLayout;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private EventConfirmFragmentBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout bottomSection, @NonNull TextView confirmEventMessage,
      @NonNull TextView eventName, @NonNull TextView eventUrl, @NonNull TextView joinEventExplainer,
      @NonNull LinearLayout joinEventExplainerLayout, @Nullable ScrollView mainScrollSection,
      @NonNull View mainToolbarBorder, @Nullable ScrollView rightSection,
      @NonNull ImageView searchTextImage, @NonNull Button startButton,
      @NonNull LinearLayout startButtonLayout, @NonNull Button stopButton, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.bottomSection = bottomSection;
    this.confirmEventMessage = confirmEventMessage;
    this.eventName = eventName;
    this.eventUrl = eventUrl;
    this.joinEventExplainer = joinEventExplainer;
    this.joinEventExplainerLayout = joinEventExplainerLayout;
    this.mainScrollSection = mainScrollSection;
    this.mainToolbarBorder = mainToolbarBorder;
    this.rightSection = rightSection;
    this.searchTextImage = searchTextImage;
    this.startButton = startButton;
    this.startButtonLayout = startButtonLayout;
    this.stopButton = stopButton;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout; addView below does, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.event_confirm_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventConfirmFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break from any required check below lands at the throw with id holding that view's ID. For
    // example, a missing event_url gives a message ending in id/event_url.
    missingId: {
      // Optional: only present in some layout variants
      id = R.id.bottomSection;
      // No break follows, so absence leaves bottomSection null and id is simply overwritten by the
      // next assignment. An optional view therefore never appears in the error message.
      LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);

      id = R.id.confirm_event_message;
      TextView confirmEventMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmEventMessage == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_url;
      TextView eventUrl = ViewBindings.findChildViewById(rootView, id);
      if (eventUrl == null) {
        break missingId;
      }

      id = R.id.join_event_explainer;
      TextView joinEventExplainer = ViewBindings.findChildViewById(rootView, id);
      if (joinEventExplainer == null) {
        break missingId;
      }

      id = R.id.join_event_explainer_layout;
      LinearLayout joinEventExplainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinEventExplainerLayout == null) {
        break missingId;
      }

      // Optional
      id = R.id.mainScrollSection;
      // Kept even when null, like bottomSection.
      ScrollView mainScrollSection = ViewBindings.findChildViewById(rootView, id);

      // Required even though it is a plain View; any view type carrying this ID satisfies the
      // lookup.
      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      // Optional
      id = R.id.rightSection;
      // Null when absent. id moves on to search_text_image right after, so a later failure reports
      // that ID or a subsequent one.
      ScrollView rightSection = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search_text_image;
      ImageView searchTextImage = ViewBindings.findChildViewById(rootView, id);
      if (searchTextImage == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.startButtonLayout;
      LinearLayout startButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (startButtonLayout == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up; it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new EventConfirmFragmentBinding((ConstraintLayout) rootView, bottomSection,
          confirmEventMessage, eventName, eventUrl, joinEventExplainer, joinEventExplainerLayout,
          mainScrollSection, mainToolbarBorder, rightSection, searchTextImage, startButton,
          startButtonLayout, stopButton, toolbar, toolbarContainer);
    }
    // Converts the numeric ID into its package:id/name form, so the message names the view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
