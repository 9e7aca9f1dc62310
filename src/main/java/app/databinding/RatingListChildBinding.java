/*
 * Binds the fragment_rating_list_child layout: a LinearLayout root with a country header and
 * spinner, a sort-type spinner, a filter layout, and an included rating list content section. That
 * section gets its own nested binding. inflate builds the tree and delegates to bind, which
 * resolves the children in order and builds the nested binding from the included view. It returns
 * an instance only when everything resolves, otherwise it throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class RatingListChildBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countryHeader;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RatingListContentBinding ratingListContent;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Spinner sortTypeSpinner;

  public RatingListChildBinding(@NonNull LinearLayout rootView, @NonNull TextView countryHeader,
      @NonNull Spinner countrySpinner, @NonNull LinearLayout filterLayout,
      @NonNull RatingListContentBinding ratingListContent, @NonNull LinearLayout rootLayout,
      @NonNull Spinner sortTypeSpinner) {
    this.rootView = rootView;
    this.countryHeader = countryHeader;
    this.countrySpinner = countrySpinner;
    this.filterLayout = filterLayout;
    this.ratingListContent = ratingListContent;
    this.rootLayout = rootLayout;
    this.sortTypeSpinner = sortTypeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters; addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rating_list_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingListChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order countryHeader, countrySpinner, filterLayout, ratingListContent,
    // sortTypeSpinner. Only the first missing one is reported.
    missingId: {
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

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.ratingListContent;
      // The included section's root is found as a plain View, because its typed children are
      // reached through its own binding rather than through fields here.
      View ratingListContent = ViewBindings.findChildViewById(rootView, id);
      if (ratingListContent == null) {
        break missingId;
      }
      // Exceptions raised inside RatingListContentBinding.bind are not caught here, so they
      // propagate out of this method unchanged, ahead of the sortTypeSpinner lookup.
      RatingListContentBinding binding_ratingListContent = RatingListContentBinding.bind(ratingListContent);

      // rootLayout is the root cast, so it and rootView are the same LinearLayout. A root of
      // another class throws ClassCastException here before sortTypeSpinner is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sortTypeSpinner;
      Spinner sortTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeSpinner == null) {
        break missingId;
      }

      return new RatingListChildBinding((LinearLayout) rootView, countryHeader, countrySpinner,
          filterLayout, binding_ratingListContent, rootLayout, sortTypeSpinner);
    }
    // For example, a layout missing sortTypeSpinner leaves id at R.id.sortTypeSpinner, and the
    // message ends in ":id/sortTypeSpinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
