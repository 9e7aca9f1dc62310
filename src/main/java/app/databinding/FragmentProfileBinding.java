/*
 * Binds the profile screen layout, whose root is a SlidingUpPanelLayout. inflate builds the tree
 * and passes the root to bind. bind looks up twenty-two required children by id in a fixed order
 * and stops at the first missing one with a NullPointerException naming it. Otherwise it returns a
 * holder whose public fields callers use directly. rootView and slidingPanel refer to the same
 * panel object, so changes made through one are seen through the other.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cz.mivovik.pivovary.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also exposed as slidingPanel.
   */
  @NonNull
  public final SlidingUpPanelLayout rootView;

  @NonNull
  public final RecyclerView activityRecyclerView;

  @NonNull
  public final ImageView addFriendImageView;

  @NonNull
  public final ImageView avatar;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View backgroundView;

  /**
   * The view with this id must be a FlexboxLayout. Any other class fails at the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final FlexboxLayout chipGroup;

  @NonNull
  public final ImageView images;

  @NonNull
  public final TextView imagesBadge;

  @NonNull
  public final ImageView likes;

  @NonNull
  public final TextView likesBadge;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final TextView noInternetSubtitleTextView;

  @NonNull
  public final TextView noInternetTitleTextView;

  @NonNull
  public final Chip notRegistered;

  @NonNull
  public final FrameLayout profile;

  @NonNull
  public final ConstraintLayout profileContainer;

  @NonNull
  public final ImageView ratings;

  @NonNull
  public final TextView ratingsBadge;

  /**
   * Same object as rootView. bind fills it with a cast of the root, not an id lookup.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final TextView username;

  @NonNull
  public final ImageView visits;

  @NonNull
  public final TextView visitsBadge;

  /**
   * After rootView, parameters follow the field names in alphabetical order, matching the argument
   * list in bind. Many of them share ImageView or TextView types, so a misordered call still
   * compiles but binds the wrong views.
   */
  public FragmentProfileBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull RecyclerView activityRecyclerView, @NonNull ImageView addFriendImageView,
      @NonNull ImageView avatar, @NonNull View backgroundView, @NonNull FlexboxLayout chipGroup,
      @NonNull ImageView images, @NonNull TextView imagesBadge, @NonNull ImageView likes,
      @NonNull TextView likesBadge, @NonNull LinearLayout noInternetLayout,
      @NonNull TextView noInternetSubtitleTextView, @NonNull TextView noInternetTitleTextView,
      @NonNull Chip notRegistered, @NonNull FrameLayout profile,
      @NonNull ConstraintLayout profileContainer, @NonNull ImageView ratings,
      @NonNull TextView ratingsBadge, @NonNull SlidingUpPanelLayout slidingPanel,
      @NonNull Button tryAgainButton, @NonNull LinearLayout userInfoContainer,
      @NonNull TextView username, @NonNull ImageView visits, @NonNull TextView visitsBadge) {
    this.rootView = rootView;
    this.activityRecyclerView = activityRecyclerView;
    this.addFriendImageView = addFriendImageView;
    this.avatar = avatar;
    this.backgroundView = backgroundView;
    this.chipGroup = chipGroup;
    this.images = images;
    this.imagesBadge = imagesBadge;
    this.likes = likes;
    this.likesBadge = likesBadge;
    this.noInternetLayout = noInternetLayout;
    this.noInternetSubtitleTextView = noInternetSubtitleTextView;
    this.noInternetTitleTextView = noInternetTitleTextView;
    this.notRegistered = notRegistered;
    this.profile = profile;
    this.profileContainer = profileContainer;
    this.ratings = ratings;
    this.ratingsBadge = ratingsBadge;
    this.slidingPanel = slidingPanel;
    this.tryAgainButton = tryAgainButton;
    this.userInfoContainer = userInfoContainer;
    this.username = username;
    this.visits = visits;
    this.visitsBadge = visitsBadge;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only provides layout params. The addView below requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first absent view. For
    // example, if avatar is missing, the first two lookups succeed, id becomes R.id.avatar, and
    // none of the later views are searched.
    missingId: {
      id = R.id.activityRecyclerView;
      // The lookup's generic result takes the variable's type. A view that has the right id but
      // the wrong class throws ClassCastException here, not the missing-view error below.
      RecyclerView activityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityRecyclerView == null) {
        break missingId;
      }

      id = R.id.addFriendImageView;
      ImageView addFriendImageView = ViewBindings.findChildViewById(rootView, id);
      if (addFriendImageView == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      FlexboxLayout chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.images;
      ImageView images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.imagesBadge;
      TextView imagesBadge = ViewBindings.findChildViewById(rootView, id);
      if (imagesBadge == null) {
        break missingId;
      }

      id = R.id.likes;
      ImageView likes = ViewBindings.findChildViewById(rootView, id);
      if (likes == null) {
        break missingId;
      }

      id = R.id.likesBadge;
      TextView likesBadge = ViewBindings.findChildViewById(rootView, id);
      if (likesBadge == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.noInternetSubtitleTextView;
      TextView noInternetSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.noInternetTitleTextView;
      TextView noInternetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitleTextView == null) {
        break missingId;
      }

      id = R.id.notRegistered;
      Chip notRegistered = ViewBindings.findChildViewById(rootView, id);
      if (notRegistered == null) {
        break missingId;
      }

      id = R.id.profile;
      FrameLayout profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      ConstraintLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.ratings;
      ImageView ratings = ViewBindings.findChildViewById(rootView, id);
      if (ratings == null) {
        break missingId;
      }

      id = R.id.ratingsBadge;
      TextView ratingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (ratingsBadge == null) {
        break missingId;
      }

      // This cast falls between the ratingsBadge and tryAgainButton lookups. A root of another
      // class fails here even if later views are absent.
      SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) rootView;

      id = R.id.tryAgainButton;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.visits;
      ImageView visits = ViewBindings.findChildViewById(rootView, id);
      if (visits == null) {
        break missingId;
      }

      id = R.id.visitsBadge;
      TextView visitsBadge = ViewBindings.findChildViewById(rootView, id);
      if (visitsBadge == null) {
        break missingId;
      }

      // The root is cast again and passed twice, as the root and as slidingPanel, which keeps the
      // two fields identical.
      return new FragmentProfileBinding((SlidingUpPanelLayout) rootView, activityRecyclerView,
          addFriendImageView, avatar, backgroundView, chipGroup, images, imagesBadge, likes,
          likesBadge, noInternetLayout, noInternetSubtitleTextView, noInternetTitleTextView,
          notRegistered, profile, profileContainer, ratings, ratingsBadge, slidingPanel,
          tryAgainButton, userInfoContainer, username, visits, visitsBadge);
    }
    // getResourceName returns the id in package:type/entry form, and that string is appended to
    // the prefix. An id without a resource makes this call throw first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
