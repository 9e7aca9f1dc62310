/*
 * Binds one news feed item layout, a ConstraintLayout with a divider, an icon and four text views
 * below it. bind resolves the six ids in field order and builds the binding only when all exist;
 * otherwise it throws a NullPointerException naming the first missing id. The root is cast last,
 * after every lookup.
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

import cz.mivovik.pivovary.R;

public final class NewsFeedItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View breweryDivider;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Four parameters are TextViews in a row, so their order must match bind's call exactly; a swap
   * compiles but shows text in the wrong view.
   */
  public NewsFeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull View breweryDivider,
      @NonNull TextView contentView, @NonNull TextView distanceTextView,
      @NonNull ImageView iconImageView, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.breweryDivider = breweryDivider;
    this.contentView = contentView;
    this.distanceTextView = distanceTextView;
    this.iconImageView = iconImageView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies the root's layout params; with true the root
    // is also added to it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFeedItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the view whose id was looked up last as missing.
    int id;
    missingId: {
      id = R.id.breweryDivider;
      // Typed as a plain View, so any view class under breweryDivider is accepted.
      View breweryDivider = ViewBindings.findChildViewById(rootView, id);
      if (breweryDivider == null) {
        break missingId;
      }

      id = R.id.contentView;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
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

      // The root is cast only here, after all six lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new NewsFeedItemBinding((ConstraintLayout) rootView, breweryDivider, contentView,
          distanceTextView, iconImageView, subTitleTextView, titleTextView);
    }
    // Example: if subTitleTextView is absent, the first four lookups pass, id holds
    // R.id.subTitleTextView, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
