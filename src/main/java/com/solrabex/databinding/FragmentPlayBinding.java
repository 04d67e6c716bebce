/*
 * Wraps the fragment_play layout as typed fields for its playback controls, time labels, artwork,
 * seek bar and ad container. Either inflate overload builds the tree and delegates to bind. bind
 * checks fourteen child ids in a fixed order and throws on the first one missing. If all are
 * found, it passes them with the cast root to the private constructor. Each field is final, so an
 * instance always refers to the views of the one tree it was bound to.
 */
package com.solrabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrabex.R;

public final class FragmentPlayBinding implements ViewBinding {
  /**
   * The layout's root, stored as a ConstraintLayout because bind casts to that type; exposed only
   * by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final ImageView albumArt;

  @NonNull
  public final ImageView albumBg;

  @NonNull
  public final CheckBox autoplayCheckbox;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView loadedText;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final LinearLayout playContainer;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView previousButton;

  /**
   * A SeekBar, whose progress is an int between its min and max; this class only holds the
   * reference and sets no range.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView trackTitle;

  private FragmentPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull ImageView albumArt,
      @NonNull ImageView albumBg, @NonNull CheckBox autoplayCheckbox,
      @NonNull TextView countdownText, @NonNull TextView currentTime, @NonNull TextView loadedText,
      @NonNull ImageView nextButton, @NonNull LinearLayout playContainer,
      @NonNull ImageView playPauseButton, @NonNull ImageView previousButton,
      @NonNull SeekBar seekBar, @NonNull TextView totalTime, @NonNull TextView trackTitle) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.albumArt = albumArt;
    this.albumBg = albumBg;
    this.autoplayCheckbox = autoplayCheckbox;
    this.countdownText = countdownText;
    this.currentTime = currentTime;
    this.loadedText = loadedText;
    this.nextButton = nextButton;
    this.playContainer = playContainer;
    this.playPauseButton = playPauseButton;
    this.previousButton = previousButton;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
    this.trackTitle = trackTitle;
  }

  /**
   * Returns the root captured at bind time; repeated calls give the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with a null parent and no attachment, so the caller
   * must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching so the inflater only uses parent for layout parameters;
    // the attach then happens in the next step, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a ConstraintLayout and which contains all fourteen ids
   * below it with matching view types; a wrong type for a found view fails at the assignment with
   * ClassCastException rather than through the missing-id path.
   */
  @NonNull
  public static FragmentPlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, and id is updated before each one; for example, if seek_bar is
      // absent, the ten earlier views are found and the break leaves id equal to R.id.seek_bar.
      id = R.id.ad_view_container;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.album_art;
      ImageView albumArt = ViewBindings.findChildViewById(rootView, id);
      if (albumArt == null) {
        break missingId;
      }

      id = R.id.album_bg;
      ImageView albumBg = ViewBindings.findChildViewById(rootView, id);
      if (albumBg == null) {
        break missingId;
      }

      id = R.id.autoplay_checkbox;
      CheckBox autoplayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoplayCheckbox == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.loaded_text;
      TextView loadedText = ViewBindings.findChildViewById(rootView, id);
      if (loadedText == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_container;
      LinearLayout playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.track_title;
      TextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      // Runs only when all fourteen lookups succeeded; the cast still fails if the root itself is
      // not a ConstraintLayout.
      return new FragmentPlayBinding((ConstraintLayout) rootView, adViewContainer, albumArt,
          albumBg, autoplayCheckbox, countdownText, currentTime, loadedText, nextButton,
          playContainer, playPauseButton, previousButton, seekBar, totalTime, trackTitle);
    }
    // Reached only by a break; the resource name lets the exception name the layout id that was
    // absent instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
