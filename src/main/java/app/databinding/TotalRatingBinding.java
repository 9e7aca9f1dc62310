/*
 * Wraps the view_total_rating layout. It holds an overall score text and rating bar, a count text,
 * five rows each pairing a text view with a progress bar, and a group named progressGroup. The
 * root is exposed twice, as rootView and as contentLayout, and both hold the same ConstraintLayout
 * object. bind casts the root first, then resolves the fourteen children in field order and throws
 * naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.willy.ratingbar.BaseRatingBar;

import cz.mivovik.pivovary.R;

public final class TotalRatingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView; bind fills it by casting the root rather than by an id
   * lookup, since the child search never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final androidx.constraintlayout.widget.Group progressGroup;

  /**
   * Each ratingN text view is paired by name with ratingNBar; nothing in this class ties the two
   * together beyond the fields.
   */
  @NonNull
  public final TextView rating1;

  @NonNull
  public final ProgressBar rating1Bar;

  @NonNull
  public final TextView rating2;

  @NonNull
  public final ProgressBar rating2Bar;

  @NonNull
  public final TextView rating3;

  @NonNull
  public final ProgressBar rating3Bar;

  @NonNull
  public final TextView rating4;

  @NonNull
  public final ProgressBar rating4Bar;

  @NonNull
  public final TextView rating5;

  @NonNull
  public final ProgressBar rating5Bar;

  @NonNull
  public final TextView ratingScoreTextView;

  @NonNull
  public final TextView scoreCountTextView;

  /**
   * BaseRatingBar is a view from a separate rating bar library, found and cast like the platform
   * views.
   */
  @NonNull
  public final BaseRatingBar totalScoreRatingBar;

  /**
   * Parameters follow the field order, with contentLayout passed separately even though bind gives
   * it the root object.
   */
  public TotalRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull androidx.constraintlayout.widget.Group progressGroup, @NonNull TextView rating1,
      @NonNull ProgressBar rating1Bar, @NonNull TextView rating2,
      @NonNull ProgressBar rating2Bar, @NonNull TextView rating3,
      @NonNull ProgressBar rating3Bar, @NonNull TextView rating4,
      @NonNull ProgressBar rating4Bar, @NonNull TextView rating5,
      @NonNull ProgressBar rating5Bar, @NonNull TextView ratingScoreTextView,
      @NonNull TextView scoreCountTextView, @NonNull BaseRatingBar totalScoreRatingBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressGroup = progressGroup;
    this.rating1 = rating1;
    this.rating1Bar = rating1Bar;
    this.rating2 = rating2;
    this.rating2Bar = rating2Bar;
    this.rating3 = rating3;
    this.rating3Bar = rating3Bar;
    this.rating4 = rating4;
    this.rating4Bar = rating4Bar;
    this.rating5 = rating5;
    this.rating5Bar = rating5Bar;
    this.ratingScoreTextView = ratingScoreTextView;
    this.scoreCountTextView = scoreCountTextView;
    this.totalScoreRatingBar = totalScoreRatingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_total_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalRatingBinding bind(@NonNull View rootView) {
    // Breaking out leaves id at the view that could not be found.
    int id;
    missingId: {
      // Casting here, before any lookup, means a root of another type fails with
      // ClassCastException at once, before any missing child is reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progressGroup;
      // The Group sits in the layout like a child view, so findChildViewById finds it by id like
      // the others.
      androidx.constraintlayout.widget.Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      // Lookups alternate label then bar for each row, so if rating3 and rating2Bar are both
      // absent the error names rating2Bar, which is checked first.
      id = R.id.rating1;
      TextView rating1 = ViewBindings.findChildViewById(rootView, id);
      if (rating1 == null) {
        break missingId;
      }

      id = R.id.rating1Bar;
      ProgressBar rating1Bar = ViewBindings.findChildViewById(rootView, id);
      if (rating1Bar == null) {
        break missingId;
      }

      id = R.id.rating2;
      TextView rating2 = ViewBindings.findChildViewById(rootView, id);
      if (rating2 == null) {
        break missingId;
      }

      id = R.id.rating2Bar;
      ProgressBar rating2Bar = ViewBindings.findChildViewById(rootView, id);
      if (rating2Bar == null) {
        break missingId;
      }

      id = R.id.rating3;
      TextView rating3 = ViewBindings.findChildViewById(rootView, id);
      if (rating3 == null) {
        break missingId;
      }

      id = R.id.rating3Bar;
      ProgressBar rating3Bar = ViewBindings.findChildViewById(rootView, id);
      if (rating3Bar == null) {
        break missingId;
      }

      id = R.id.rating4;
      TextView rating4 = ViewBindings.findChildViewById(rootView, id);
      if (rating4 == null) {
        break missingId;
      }

      id = R.id.rating4Bar;
      ProgressBar rating4Bar = ViewBindings.findChildViewById(rootView, id);
      if (rating4Bar == null) {
        break missingId;
      }

      id = R.id.rating5;
      TextView rating5 = ViewBindings.findChildViewById(rootView, id);
      if (rating5 == null) {
        break missingId;
      }

      id = R.id.rating5Bar;
      ProgressBar rating5Bar = ViewBindings.findChildViewById(rootView, id);
      if (rating5Bar == null) {
        break missingId;
      }

      // The three summary views are checked after all ten row views, so a missing summary view is
      // reported only when every row is present.
      id = R.id.ratingScoreTextView;
      TextView ratingScoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingScoreTextView == null) {
        break missingId;
      }

      id = R.id.scoreCountTextView;
      TextView scoreCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (scoreCountTextView == null) {
        break missingId;
      }

      id = R.id.totalScoreRatingBar;
      BaseRatingBar totalScoreRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (totalScoreRatingBar == null) {
        break missingId;
      }

      // The root is cast a second time here; this cast cannot fail, since the cast into
      // contentLayout already succeeded.
      return new TotalRatingBinding((ConstraintLayout) rootView, contentLayout, progressGroup,
          rating1, rating1Bar, rating2, rating2Bar, rating3, rating3Bar, rating4, rating4Bar,
          rating5, rating5Bar, ratingScoreTextView, scoreCountTextView, totalScoreRatingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
