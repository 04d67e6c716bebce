/*
 * Wraps the fragment_tab layout, whose root is a FrameLayout, as typed fields for a list, its
 * pull-to-refresh wrapper, a search field, a floating button and two ad bars. inflate builds the
 * tree and hands it to bind. bind checks six ids in order and stops at the first absent one. When
 * all are present, they and the cast root go to the private constructor and stay fixed for the
 * holder's lifetime.
 */
package com.solrabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrabex.R;

public final class FragmentTabBinding implements ViewBinding {
  /**
   * Unlike the other layouts bound here, this root is a FrameLayout, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adBar;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final FloatingActionButton fabScrollToTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchBox;

  /**
   * The SwipeRefreshLayout wrapper, from androidx, that provides the pull-down refresh gesture.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; bind is the sole caller and has null-checked every argument.
   */
  private FragmentTabBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout adBar,
      @NonNull LinearLayout adViewContainer, @NonNull FloatingActionButton fabScrollToTop,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchBox,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.adViewContainer = adViewContainer;
    this.fabScrollToTop = fabScrollToTop;
    this.recyclerView = recyclerView;
    this.searchBox = searchBox;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent, so the root's XML layout parameters are not resolved
   * against a container.
   */
  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens below through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a FrameLayout root containing all six ids with matching types; an absent id throws
   * NullPointerException naming it, and a mismatched root type fails at the cast.
   */
  @NonNull
  public static FragmentTabBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup; if recycler_view is absent, the three earlier views
      // are found and the break leaves id equal to R.id.recycler_view.
      id = R.id.ad_bar;
      LinearLayout adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }

      id = R.id.ad_view_container;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.fab_scroll_to_top;
      FloatingActionButton fabScrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollToTop == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_box;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentTabBinding((FrameLayout) rootView, adBar, adViewContainer,
          fabScrollToTop, recyclerView, searchBox, swipeRefreshLayout);
    }
    // Reached only through a break; getResourceName gives the readable name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
