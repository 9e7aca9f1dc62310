/*
 * Binds the fragment_rating_list layout, whose root is a CoordinatorLayout. It covers an app bar,
 * a toolbar FrameLayout, a shadow view, badge and filter images, a country header and spinner, a
 * sort-type spinner, a filter layout, and an included rating list content section with its own
 * binding. inflate builds the tree and passes it to bind. bind resolves ten child ids in a fixed
 * order and builds the nested binding from the included view. It returns an instance only when
 * every step succeeds, otherwise it throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import cz.mivovik.pivovary.R;

public final class RatingListFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final TextView countryHeader;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final ImageView filterImageView;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RatingListContentBinding ratingListContent;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final Spinner sortTypeSpinner;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Only assigns fields. The non-null guarantee comes from bind, which calls this only after every
   * lookup has produced a view and the nested binding exists.
   */
  public RatingListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView badgeImageView,
      @NonNull TextView countryHeader, @NonNull Spinner countrySpinner,
      @NonNull ImageView filterImageView, @NonNull LinearLayout filterLayout,
      @NonNull RatingListContentBinding ratingListContent,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View shadow,
      @NonNull Spinner sortTypeSpinner, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.badgeImageView = badgeImageView;
    this.countryHeader = countryHeader;
    this.countrySpinner = countrySpinner;
    this.filterImageView = filterImageView;
    this.filterLayout = filterLayout;
    this.ratingListContent = ratingListContent;
    this.coordinatorLayout = coordinatorLayout;
    this.shadow = shadow;
    this.sortTypeSpinner = sortTypeSpinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters. addView
    // below attaches the root once and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rating_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failing view. Reaching the
    // return means appBar through toolbar all resolved.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches below the root only. The assignment to the declared type throws
      // ClassCastException if a view of an unrelated class carries this id.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.countryHeader;
      TextView countryHeader = ViewBindings.findChildViewById(rootView, id);
      if (countryHeader == null) {
        break missingId;
      }

      id = R.id.countrySpinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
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

      id = R.id.ratingListContent;
      // The included section is found as a plain View, and its typed children are exposed through
      // the nested binding rather than as fields of this class.
      View ratingListContent = ViewBindings.findChildViewById(rootView, id);
      if (ratingListContent == null) {
        break missingId;
      }
      // Nothing here catches exceptions from RatingListContentBinding.bind, so any it raises
      // propagate before shadow, sortTypeSpinner and toolbar are checked.
      RatingListContentBinding binding_ratingListContent = RatingListContentBinding.bind(ratingListContent);

      // coordinatorLayout is the root itself, so it and rootView are one object. A root that is
      // not a CoordinatorLayout throws ClassCastException here, partway through the lookups.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.shadow;
      // shadow is typed as plain View, so any view class with this id is accepted.
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.sortTypeSpinner;
      Spinner sortTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for rootView, which makes rootView and coordinatorLayout the same
      // CoordinatorLayout.
      return new RatingListFragmentBinding((CoordinatorLayout) rootView, appBar, badgeImageView,
          countryHeader, countrySpinner, filterImageView, filterLayout, binding_ratingListContent,
          coordinatorLayout, shadow, sortTypeSpinner, toolbar);
    }
    // For example, if every lookup succeeds except toolbar, id stays at R.id.toolbar and the
    // message ends in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
