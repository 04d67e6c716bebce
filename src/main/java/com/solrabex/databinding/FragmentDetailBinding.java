/*
 * Wraps the fragment_detail layout so callers get typed references to its views instead of
 * repeated id lookups. Both inflate overloads build the view tree from that layout and pass its
 * root to bind. bind finds each required child by id, stops at the first one that is absent, and
 * otherwise hands all sixteen views to the private constructor. The resulting object never
 * changes: every view field is final and set once, and the root is reachable only through getRoot.
 */
package com.solrabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.solrabex.R;

public final class FragmentDetailBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and typed as the ConstraintLayout that bind casts
   * it to; callers read it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final Button addBookmarkButton;

  @NonNull
  public final LinearLayout bookmarkContainer;

  @NonNull
  public final Button cancelBookmarkButton;

  @NonNull
  public final TextView itemAuthor;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final LinearLayout itemCountContainer;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout oldRecordContainer;

  @NonNull
  public final TextView oldRecordLable;

  @NonNull
  public final TextView overView;

  @NonNull
  public final TextView overViewLabel;

  /**
   * A FlexboxLayout from the flexbox library, which places its children in lines that wrap instead
   * of forcing them into one row or column.
   */
  @NonNull
  public final FlexboxLayout playListContainer;

  @NonNull
  public final Button startOld;

  private FragmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull Button addBookmarkButton,
      @NonNull LinearLayout bookmarkContainer, @NonNull Button cancelBookmarkButton,
      @NonNull TextView itemAuthor, @NonNull TextView itemCount,
      @NonNull LinearLayout itemCountContainer, @NonNull ImageView itemImage,
      @NonNull TextView itemTitle, @NonNull LinearLayout oldRecordContainer,
      @NonNull TextView oldRecordLable, @NonNull TextView overView,
      @NonNull TextView overViewLabel, @NonNull FlexboxLayout playListContainer,
      @NonNull Button startOld) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.addBookmarkButton = addBookmarkButton;
    this.bookmarkContainer = bookmarkContainer;
    this.cancelBookmarkButton = cancelBookmarkButton;
    this.itemAuthor = itemAuthor;
    this.itemCount = itemCount;
    this.itemCountContainer = itemCountContainer;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.oldRecordContainer = oldRecordContainer;
    this.oldRecordLable = oldRecordLable;
    this.overView = overView;
    this.overViewLabel = overViewLabel;
    this.playListContainer = playListContainer;
    this.startOld = startOld;
  }

  /**
   * Fulfils ViewBinding by returning the same root that inflate attached or that bind received,
   * never a new view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters from XML are not
   * resolved against any container and the returned root belongs to no parent.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent lets the inflater build layout parameters for the root, but false is always
   * passed to inflate, so attaching happens here through addView; when attachToParent is true,
   * parent must not be null, or addView is called on null.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere; rootView must be a ConstraintLayout with all fifteen
   * ids present below it as views of the matching types.
   */
  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that after any break it still names the view that
      // failed; if only start_old is absent, the fourteen earlier lookups succeed and id ends as
      // R.id.start_old.
      id = R.id.ad_view_container;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.add_bookmark_button;
      Button addBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (addBookmarkButton == null) {
        break missingId;
      }

      id = R.id.bookmark_container;
      LinearLayout bookmarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkContainer == null) {
        break missingId;
      }

      id = R.id.cancel_bookmark_button;
      Button cancelBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelBookmarkButton == null) {
        break missingId;
      }

      id = R.id.item_author;
      TextView itemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemAuthor == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.item_count_container;
      LinearLayout itemCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemCountContainer == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.old_record_container;
      LinearLayout oldRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (oldRecordContainer == null) {
        break missingId;
      }

      id = R.id.old_record_lable;
      TextView oldRecordLable = ViewBindings.findChildViewById(rootView, id);
      if (oldRecordLable == null) {
        break missingId;
      }

      id = R.id.over_view;
      TextView overView = ViewBindings.findChildViewById(rootView, id);
      if (overView == null) {
        break missingId;
      }

      id = R.id.over_view_label;
      TextView overViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (overViewLabel == null) {
        break missingId;
      }

      id = R.id.play_list_container;
      FlexboxLayout playListContainer = ViewBindings.findChildViewById(rootView, id);
      if (playListContainer == null) {
        break missingId;
      }

      id = R.id.start_old;
      Button startOld = ViewBindings.findChildViewById(rootView, id);
      if (startOld == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is some other view type, even when
      // every child was found.
      return new FragmentDetailBinding((ConstraintLayout) rootView, adViewContainer,
          addBookmarkButton, bookmarkContainer, cancelBookmarkButton, itemAuthor, itemCount,
          itemCountContainer, itemImage, itemTitle, oldRecordContainer, oldRecordLable, overView,
          overViewLabel, playListContainer, startOld);
    }
    // Reached only through a break, since the block otherwise returns; the label and this local
    // may share a name because labels have their own namespace, and getResourceName turns the int
    // id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
