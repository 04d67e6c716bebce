/*
 * Wraps the fragment_setting layout as typed fields for an ad container plus two button and
 * checkbox pairs. Inflation and binding follow the same path as the other bindings: inflate builds
 * the tree, and bind resolves each id in order. bind then either constructs the holder or throws,
 * naming the first absent id.
 */
package com.solrabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrabex.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as the ConstraintLayout that bind casts to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final Button buttonSettingsAutoExit;

  @NonNull
  public final Button buttonSettingsPlaybackTimer;

  @NonNull
  public final CheckBox checkboxAutoExit;

  @NonNull
  public final CheckBox checkboxPlaybackTimer;

  /**
   * Only reachable from bind, which guarantees all five views are present before calling it.
   */
  private FragmentSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull Button buttonSettingsAutoExit,
      @NonNull Button buttonSettingsPlaybackTimer, @NonNull CheckBox checkboxAutoExit,
      @NonNull CheckBox checkboxPlaybackTimer) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.buttonSettingsAutoExit = buttonSettingsAutoExit;
    this.buttonSettingsPlaybackTimer = buttonSettingsPlaybackTimer;
    this.checkboxAutoExit = checkboxAutoExit;
    this.checkboxPlaybackTimer = checkboxPlaybackTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, leaving the caller to place the returned root.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that only this method decides on attaching; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing the five ids below; otherwise it throws
   * NullPointerException for an absent id or ClassCastException for a wrong type.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for which failure is reported: if both checkboxes are absent, id stops
      // at R.id.checkbox_auto_exit, since that lookup breaks first.
      id = R.id.ad_view_container;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.button_settings_auto_exit;
      Button buttonSettingsAutoExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingsAutoExit == null) {
        break missingId;
      }

      id = R.id.button_settings_playback_timer;
      Button buttonSettingsPlaybackTimer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingsPlaybackTimer == null) {
        break missingId;
      }

      id = R.id.checkbox_auto_exit;
      CheckBox checkboxAutoExit = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAutoExit == null) {
        break missingId;
      }

      id = R.id.checkbox_playback_timer;
      CheckBox checkboxPlaybackTimer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPlaybackTimer == null) {
        break missingId;
      }

      return new FragmentSettingBinding((ConstraintLayout) rootView, adViewContainer,
          buttonSettingsAutoExit, buttonSettingsPlaybackTimer, checkboxAutoExit,
          checkboxPlaybackTimer);
    }
    // Reached only through a break, with id still set to the failed lookup; its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
