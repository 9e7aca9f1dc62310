/*
 * Builds a typed holder for the brewery bottom sheet, so callers reach its views through fields
 * instead of looking each one up. inflate turns the layout into a view tree and passes the new
 * root to bind. bind finds each required child by ID in a fixed order and stops at the first one
 * absent; if none is absent it hands them all to the constructor. The root, a ConstraintLayout, is
 * stored twice: as rootView and as contentLayout.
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

import com.google.android.material.button.MaterialButton;
import com.willy.ratingbar.BaseRatingBar;

import cz.mivovik.pivovary.R;

/**
 * Every field is final and assigned once in the constructor, so a binding always points at the one
 * view tree it was built from.
 */
public final class BottomSheetBreweryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView alternativeNameTextView;

  @NonNull
  public final ImageView breweryIconImageView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * an ID lookup, so it is never null-checked.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView nameOfBrewery;

  @NonNull
  public final MaterialButton navigationButton;

  @NonNull
  public final TextView otherTextView;

  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final TextView ratingCountTextView;

  @NonNull
  public final TextView ratingValueTextView;

  @NonNull
  public final MaterialButton ratingsButton;

  @NonNull
  public final ImageView upSliderImageView;

  @NonNull
  public final MaterialButton webButton;

  /**
   * Stores the given views without checking them, so the non-null promise of the fields holds only
   * for instances built through bind.
   */
  public BottomSheetBreweryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alternativeNameTextView, @NonNull ImageView breweryIconImageView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView nameOfBrewery,
      @NonNull MaterialButton navigationButton, @NonNull TextView otherTextView,
      @NonNull BaseRatingBar ratingBar, @NonNull TextView ratingCountTextView,
      @NonNull TextView ratingValueTextView, @NonNull MaterialButton ratingsButton,
      @NonNull ImageView upSliderImageView, @NonNull MaterialButton webButton) {
    this.rootView = rootView;
    this.alternativeNameTextView = alternativeNameTextView;
    this.breweryIconImageView = breweryIconImageView;
    this.contentLayout = contentLayout;
    this.nameOfBrewery = nameOfBrewery;
    this.navigationButton = navigationButton;
    this.otherTextView = otherTextView;
    this.ratingBar = ratingBar;
    this.ratingCountTextView = ratingCountTextView;
    this.ratingValueTextView = ratingValueTextView;
    this.ratingsButton = ratingsButton;
    this.upSliderImageView = upSliderImageView;
    this.webButton = webButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is given to the inflater with attachToRoot false, so it supplies layout parameters
   * only; a true attachToParent also needs a non-null parent for the addView call below.
   */
  @NonNull
  public static BottomSheetBreweryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_brewery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBreweryBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a check fails and leaves the block, it still holds the ID
    // that was not found.
    int id;
    // Breaking out of this labeled block is the only failure path; reaching the return inside it
    // means every lookup succeeded.
    missingId: {
      id = R.id.alternativeNameTextView;
      TextView alternativeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeNameTextView == null) {
        break missingId;
      }

      id = R.id.breweryIconImageView;
      ImageView breweryIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (breweryIconImageView == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException before the
      // remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.nameOfBrewery;
      TextView nameOfBrewery = ViewBindings.findChildViewById(rootView, id);
      if (nameOfBrewery == null) {
        break missingId;
      }

      id = R.id.navigationButton;
      MaterialButton navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.otherTextView;
      TextView otherTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingCountTextView;
      TextView ratingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingCountTextView == null) {
        break missingId;
      }

      id = R.id.ratingValueTextView;
      TextView ratingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingValueTextView == null) {
        break missingId;
      }

      id = R.id.ratingsButton;
      MaterialButton ratingsButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingsButton == null) {
        break missingId;
      }

      id = R.id.upSliderImageView;
      ImageView upSliderImageView = ViewBindings.findChildViewById(rootView, id);
      if (upSliderImageView == null) {
        break missingId;
      }

      id = R.id.webButton;
      MaterialButton webButton = ViewBindings.findChildViewById(rootView, id);
      if (webButton == null) {
        break missingId;
      }

      return new BottomSheetBreweryBinding((ConstraintLayout) rootView, alternativeNameTextView,
          breweryIconImageView, contentLayout, nameOfBrewery, navigationButton, otherTextView,
          ratingBar, ratingCountTextView, ratingValueTextView, ratingsButton, upSliderImageView,
          webButton);
    }
    // Example: if nameOfBrewery is absent, the two lookups before it succeed and id holds the
    // nameOfBrewery ID. The message then ends in id/nameOfBrewery, and the views after it are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
