/*
 * Binds a row layout, inflated from item_brewery_list, to typed fields. Its ConstraintLayout root
 * holds texts for title, subtitle, distance, rating and rating count, a rating bar, icon and
 * visited images and a divider. inflate always inflates that layout and hands the root to bind.
 * bind finds the nine children by id in name order and returns the holder, or throws a
 * NullPointerException naming the first id it could not find. The class name and the layout name
 * differ, so the layout resource named in inflate is the one to edit for this row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.willy.ratingbar.BaseRatingBar;

import cz.mivovik.pivovary.R;

public final class ItemTaldeRixBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View breweryDivider;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * BaseRatingBar comes from an external rating-bar library; the field uses this base type, so a
   * layout that declares any subclass of it still binds.
   */
  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final TextView ratingCountTextView;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView visitedImageView;

  public ItemTaldeRixBinding(@NonNull ConstraintLayout rootView,
      @NonNull View breweryDivider, @NonNull TextView distanceTextView,
      @NonNull ImageView iconImageView, @NonNull BaseRatingBar ratingBar,
      @NonNull TextView ratingCountTextView, @NonNull TextView ratingTextView,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView,
      @NonNull ImageView visitedImageView) {
    this.rootView = rootView;
    this.breweryDivider = breweryDivider;
    this.distanceTextView = distanceTextView;
    this.iconImageView = iconImageView;
    this.ratingBar = ratingBar;
    this.ratingCountTextView = ratingCountTextView;
    this.ratingTextView = ratingTextView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.visitedImageView = visitedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaldeRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is item_brewery_list. The parent only supplies layout parameters and
    // attachToParent is handled below, so a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_brewery_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaldeRixBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so on failure id already holds the value the
      // error message reports; a missing ratingBar, for example, leaves id at R.id.ratingBar and
      // breaks out.
      id = R.id.breweryDivider;
      View breweryDivider = ViewBindings.findChildViewById(rootView, id);
      if (breweryDivider == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // A view with this id that is not a BaseRatingBar fails with ClassCastException at this
      // assignment, rather than with the missing-view message.
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingCountTextView;
      TextView ratingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingCountTextView == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.visitedImageView;
      ImageView visitedImageView = ViewBindings.findChildViewById(rootView, id);
      if (visitedImageView == null) {
        break missingId;
      }

      // Reached only with all nine views found. Five arguments are TextViews, so their order must
      // match the constructor's exactly or the fields end up holding the wrong texts.
      return new ItemTaldeRixBinding((ConstraintLayout) rootView, breweryDivider,
          distanceTextView, iconImageView, ratingBar, ratingCountTextView, ratingTextView,
          subTitleTextView, titleTextView, visitedImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resolved id name and passes through inflate
    // unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
