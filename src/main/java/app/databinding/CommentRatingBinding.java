/*
 * Binds the comment-rating layout to typed fields, one for each of its thirteen required child
 * views plus the root. inflate creates the view tree from the layout, and bind resolves every
 * child by its ID before the constructor stores them. Lookups run in a fixed order, and the first
 * ID that cannot be found ends the search with a NullPointerException naming that ID. rootView is
 * the only reference to the root; no other field aliases it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.willy.ratingbar.BaseRatingBar;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.MiniGalleryView;

public final class CommentRatingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final LinearLayout breweryLayout;

  @NonNull
  public final ImageView breweryLogoView;

  @NonNull
  public final TextView breweryTitleView;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final TextView commentTextView;

  /**
   * The lookup result is assigned to this project view type with no explicit check, so a view of
   * another class at this ID throws ClassCastException in bind.
   */
  @NonNull
  public final MiniGalleryView galleryView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * Typed as AppCompatTextView rather than TextView, so callers can use its AppCompat methods; the
   * view at this ID must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView likeTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView overflowImageView;

  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final TextView whenTextView;

  /**
   * Many parameters share a type, so swapping two arguments still compiles; the argument order in
   * bind must follow this parameter list exactly.
   */
  public CommentRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomPanel, @NonNull LinearLayout breweryLayout,
      @NonNull ImageView breweryLogoView, @NonNull TextView breweryTitleView,
      @NonNull LinearLayout commentContainer, @NonNull TextView commentTextView,
      @NonNull MiniGalleryView galleryView, @NonNull ImageView iconImageView,
      @NonNull AppCompatTextView likeTextView, @NonNull TextView nameTextView,
      @NonNull ImageView overflowImageView, @NonNull BaseRatingBar ratingBar,
      @NonNull TextView whenTextView) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.breweryLayout = breweryLayout;
    this.breweryLogoView = breweryLogoView;
    this.breweryTitleView = breweryTitleView;
    this.commentContainer = commentContainer;
    this.commentTextView = commentTextView;
    this.galleryView = galleryView;
    this.iconImageView = iconImageView;
    this.likeTextView = likeTextView;
    this.nameTextView = nameTextView;
    this.overflowImageView = overflowImageView;
    this.ratingBar = ratingBar;
    this.whenTextView = whenTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only lends its layout parameters during inflation. Attaching happens afterwards
   * with addView, so a true attachToParent with a null parent fails there.
   */
  @NonNull
  public static CommentRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_comment_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentRatingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check jumps past the return to the shared error path below, with id still
    // holding the failing lookup.
    missingId: {
      id = R.id.bottomPanel;
      FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.breweryLayout;
      LinearLayout breweryLayout = ViewBindings.findChildViewById(rootView, id);
      if (breweryLayout == null) {
        break missingId;
      }

      id = R.id.breweryLogoView;
      ImageView breweryLogoView = ViewBindings.findChildViewById(rootView, id);
      if (breweryLogoView == null) {
        break missingId;
      }

      id = R.id.breweryTitleView;
      TextView breweryTitleView = ViewBindings.findChildViewById(rootView, id);
      if (breweryTitleView == null) {
        break missingId;
      }

      id = R.id.commentContainer;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.galleryView;
      MiniGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.likeTextView;
      AppCompatTextView likeTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.overflowImageView;
      ImageView overflowImageView = ViewBindings.findChildViewById(rootView, id);
      if (overflowImageView == null) {
        break missingId;
      }

      // The same ID name appears in other layouts, but the lookup searches only beneath this root,
      // so those views are never picked up.
      id = R.id.ratingBar;
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.whenTextView;
      TextView whenTextView = ViewBindings.findChildViewById(rootView, id);
      if (whenTextView == null) {
        break missingId;
      }

      // The root is cast here without a check; a root that is not a ConstraintLayout throws
      // ClassCastException even after every lookup has passed.
      return new CommentRatingBinding((ConstraintLayout) rootView, bottomPanel, breweryLayout,
          breweryLogoView, breweryTitleView, commentContainer, commentTextView, galleryView,
          iconImageView, likeTextView, nameTextView, overflowImageView, ratingBar, whenTextView);
    }
    // Turns the integer ID into its full package:type/entry resource name so the message is
    // readable. For example, if only whenTextView is absent, all twelve earlier lookups pass and
    // the message ends in id/whenTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
