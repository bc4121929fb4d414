/*
 * Declares the views of the custom_field_attachment layout as a data-binding base class: eight
 * final view references, set once in the constructor, plus static factories. Each inflate overload
 * without a component fetches DataBindingUtil's default component and forwards to the matching
 * deprecated overload, which passes this layout id to ViewDataBinding.inflateInternal. bind
 * follows the same pattern through ViewDataBinding.bind. A subclass decides which mapped view
 * fills each constructor argument.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

public abstract class CustomFieldAttachmentBinding extends ViewDataBinding {

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout deleteButton;

  @NonNull
  public final RelativeLayout divider;

  @NonNull
  public final ImageView fileTypeIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootElement;

  @NonNull
  public final TextView title;

  /**
   * Arguments arrive already cast by the subclass; the base ViewDataBinding constructor receives
   * the root view and the count of observed local fields before the view references are stored.
   */
  protected CustomFieldAttachmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ConstraintLayout deleteButton, RelativeLayout divider,
      ImageView fileTypeIcon, ImageView image, ProgressBar progressBar,
      ConstraintLayout rootElement, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.deleteButton = deleteButton;
    this.divider = divider;
    this.fileTypeIcon = fileTypeIcon;
    this.image = image;
    this.progressBar = progressBar;
    this.rootElement = rootElement;
    this.title = title;
  }

  @NonNull
  public static CustomFieldAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomFieldAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflateInternal together with this layout id, so the
    // result is tied to custom_field_attachment.
    return ViewDataBinding.<CustomFieldAttachmentBinding>inflateInternal(inflater, R.layout.custom_field_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static CustomFieldAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomFieldAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no parent layout params and is not attached
    // anywhere.
    return ViewDataBinding.<CustomFieldAttachmentBinding>inflateInternal(inflater, R.layout.custom_field_attachment, null, false, component);
  }

  public static CustomFieldAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomFieldAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id so the returned binding matches custom_field_attachment; the cast to
    // this type relies on that.
    return (CustomFieldAttachmentBinding)bind(component, view, R.layout.custom_field_attachment);
  }
}
