/*
 * Binds a list item whose whole layout is a single YourRatingView, so bind does no child lookups
 * and both fields name the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.YourRatingView;

public final class RatingListItemBinding implements ViewBinding {
  @NonNull
  public final YourRatingView rootView;

  @NonNull
  public final YourRatingView ratingView;

  public RatingListItemBinding(@NonNull YourRatingView rootView, @NonNull YourRatingView ratingView) {
    this.rootView = rootView;
    this.ratingView = ratingView;
  }

  @Override
  @NonNull
  public YourRatingView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rating_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingListItemBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time, so null is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class fails this cast with ClassCastException.
    YourRatingView ratingView = (YourRatingView) rootView;

    // The same view is passed twice, so rootView and ratingView are one object.
    return new RatingListItemBinding(ratingView, ratingView);
  }
}
