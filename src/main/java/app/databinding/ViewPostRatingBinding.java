/*
 * Binds view_post_rating, a LinearLayout holding an image, a username text, a description text and
 * a button, to typed fields. inflate produces the tree, and bind looks up the four children in
 * declaration order, throwing with the resource name of the first one it does not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class ViewPostRatingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button giveRatingButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Stores the five references as passed; no lookup or validation happens here.
   */
  public ViewPostRatingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull Button giveRatingButton,
      @NonNull ImageView imageView, @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.giveRatingButton = giveRatingButton;
    this.imageView = imageView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it, while attachToRoot
    // false keeps attaching under this method's control through addView.
    View root = inflater.inflate(R.layout.view_post_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostRatingBinding bind(@NonNull View rootView) {
    // Breaking out leaves id at the view that could not be found.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      // descriptionTextView is checked first, so a tree missing every child reports its id.
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.giveRatingButton;
      Button giveRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (giveRatingButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // All four children were found by this point; a root that is not a LinearLayout makes this
      // cast throw ClassCastException.
      return new ViewPostRatingBinding((LinearLayout) rootView, descriptionTextView, giveRatingButton,
          imageView, usernameTextView);
    }
    // getResourceName gives the full name of id, for example ending in id/imageView when only the
    // image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
