/*
 * Gives typed access to the views of the map screen layout, whose root is a SlidingUpPanelLayout
 * with toolbar, search, filter, map and image-pager views somewhere below it. Inflation hands the
 * root to bind. bind resolves twenty-seven child ids in field order and stops at the first one
 * missing, throwing a NullPointerException with that id's resource name. The root is taken by cast
 * and backs both rootView and slidingPanel. Two fields are bound under ids that differ from their
 * names: rootContainer under root and searchBox under search_box.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rd.PageIndicatorView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.SafeViewPager;
import cz.mivovik.pivovary.view.custom.TopPaddingTouchScrollView;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  public final SlidingUpPanelLayout rootView;

  @NonNull
  public final ImageView actionHome;

  @NonNull
  public final ImageView actionLike;

  @NonNull
  public final ImageView actionMore;

  @NonNull
  public final FrameLayout backgroundToolbar;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final Spinner brewerySpinner;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView filterImageView;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final SafeViewPager imageViewPager;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final FloatingActionButton mapSwitchFab;

  @NonNull
  public final FloatingActionButton myLocationFab;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner ratingSpinner;

  /**
   * Despite its name this is not the root view; bind finds it under the id root, somewhere below
   * the sliding panel.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TopPaddingTouchScrollView scrollView;

  @NonNull
  public final ImageView search;

  /**
   * Bound from the id search_box, so a missing view is reported under that name, not searchBox.
   */
  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final CardView searchCardView;

  @NonNull
  public final TextView searchTextView;

  @NonNull
  public final View shadow;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  @NonNull
  public final TextView taproomHeader;

  @NonNull
  public final Spinner taproomSpinner;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Parameters follow field order, and many share a type, such as the Spinners, TextViews,
   * ImageViews and FrameLayouts. A swapped argument still compiles but binds the wrong view, so
   * bind must pass them in exactly this order.
   */
  public MapFragmentBinding(@NonNull SlidingUpPanelLayout rootView, @NonNull ImageView actionHome,
      @NonNull ImageView actionLike, @NonNull ImageView actionMore,
      @NonNull FrameLayout backgroundToolbar, @NonNull ImageView badgeImageView,
      @NonNull Spinner brewerySpinner, @NonNull FrameLayout container,
      @NonNull ImageView filterImageView, @NonNull LinearLayout filterLayout,
      @NonNull SafeViewPager imageViewPager, @NonNull FrameLayout map,
      @NonNull FloatingActionButton mapSwitchFab, @NonNull FloatingActionButton myLocationFab,
      @NonNull PageIndicatorView pageIndicator, @NonNull ProgressBar progressBar,
      @NonNull Spinner ratingSpinner, @NonNull FrameLayout rootContainer,
      @NonNull TopPaddingTouchScrollView scrollView, @NonNull ImageView search,
      @NonNull LinearLayout searchBox, @NonNull CardView searchCardView,
      @NonNull TextView searchTextView, @NonNull View shadow,
      @NonNull SlidingUpPanelLayout slidingPanel, @NonNull TextView taproomHeader,
      @NonNull Spinner taproomSpinner, @NonNull TextView titleTextView,
      @NonNull FrameLayout toolbar) {
    // Each final field is assigned once here, so a binding's references never change after
    // construction.
    this.rootView = rootView;
    this.actionHome = actionHome;
    this.actionLike = actionLike;
    this.actionMore = actionMore;
    this.backgroundToolbar = backgroundToolbar;
    this.badgeImageView = badgeImageView;
    this.brewerySpinner = brewerySpinner;
    this.container = container;
    this.filterImageView = filterImageView;
    this.filterLayout = filterLayout;
    this.imageViewPager = imageViewPager;
    this.map = map;
    this.mapSwitchFab = mapSwitchFab;
    this.myLocationFab = myLocationFab;
    this.pageIndicator = pageIndicator;
    this.progressBar = progressBar;
    this.ratingSpinner = ratingSpinner;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.search = search;
    this.searchBox = searchBox;
    this.searchCardView = searchCardView;
    this.searchTextView = searchTextView;
    this.shadow = shadow;
    this.slidingPanel = slidingPanel;
    this.taproomHeader = taproomHeader;
    this.taproomSpinner = taproomSpinner;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    // Returns the same object as slidingPanel, already typed as the sliding panel so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent here rather than by the inflater, so a true attachToParent needs
    // a non-null parent; with false, parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the view whose id was looked up last as missing.
    int id;
    missingId: {
      id = R.id.actionHome;
      // Each lookup searches below the root and casts to the declared type, so a view of another
      // class under this id throws ClassCastException instead of the missing-view error.
      ImageView actionHome = ViewBindings.findChildViewById(rootView, id);
      if (actionHome == null) {
        break missingId;
      }

      id = R.id.actionLike;
      ImageView actionLike = ViewBindings.findChildViewById(rootView, id);
      if (actionLike == null) {
        break missingId;
      }

      id = R.id.actionMore;
      ImageView actionMore = ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.backgroundToolbar;
      FrameLayout backgroundToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundToolbar == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.brewerySpinner;
      Spinner brewerySpinner = ViewBindings.findChildViewById(rootView, id);
      if (brewerySpinner == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.filterImageView;
      ImageView filterImageView = ViewBindings.findChildViewById(rootView, id);
      if (filterImageView == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      // The view under this id must be a SafeViewPager or a subclass of it, or the typed
      // assignment fails.
      SafeViewPager imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapSwitchFab;
      // mapSwitchFab and myLocationFab share a type, so only their ids keep them apart; a layout
      // that swapped the two ids would still bind without error.
      FloatingActionButton mapSwitchFab = ViewBindings.findChildViewById(rootView, id);
      if (mapSwitchFab == null) {
        break missingId;
      }

      id = R.id.myLocationFab;
      FloatingActionButton myLocationFab = ViewBindings.findChildViewById(rootView, id);
      if (myLocationFab == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingSpinner;
      // brewerySpinner, ratingSpinner and taproomSpinner are each required; a layout without any
      // one of them makes bind throw.
      Spinner ratingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ratingSpinner == null) {
        break missingId;
      }

      // Example: if every view up to ratingSpinner is found but this one is not, the exception
      // message carries the resource name for id root, not rootContainer.
      id = R.id.root;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      TopPaddingTouchScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_box;
      LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.searchCardView;
      CardView searchCardView = ViewBindings.findChildViewById(rootView, id);
      if (searchCardView == null) {
        break missingId;
      }

      id = R.id.searchTextView;
      TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.shadow;
      // Declared as a plain View, so any view class under the shadow id passes.
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The root is cast only after the first twenty-three lookups succeed; a root of another
      // class throws ClassCastException here, before taproomHeader is checked.
      SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) rootView;

      id = R.id.taproomHeader;
      TextView taproomHeader = ViewBindings.findChildViewById(rootView, id);
      if (taproomHeader == null) {
        break missingId;
      }

      id = R.id.taproomSpinner;
      Spinner taproomSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taproomSpinner == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null; the root is cast a second
      // time for the rootView argument.
      return new MapFragmentBinding((SlidingUpPanelLayout) rootView, actionHome, actionLike,
          actionMore, backgroundToolbar, badgeImageView, brewerySpinner, container, filterImageView,
          filterLayout, imageViewPager, map, mapSwitchFab, myLocationFab, pageIndicator, progressBar,
          ratingSpinner, rootContainer, scrollView, search, searchBox, searchCardView, searchTextView, shadow,
          slidingPanel, taproomHeader, taproomSpinner, titleTextView, toolbar);
    }
    // Example: with titleTextView absent, id still holds R.id.titleTextView, and getResourceName
    // expands it to the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
