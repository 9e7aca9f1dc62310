/*
 * Binds the item_country layout to typed fields, with a ConstraintLayout root holding a flag
 * image, title and description texts, a check box, a progress bar, a navigation image, a divider
 * and a barrier. inflate builds the tree and passes its root to bind. bind looks up the eight
 * children by id in name order and throws a NullPointerException naming the first one that is
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, but it is still a View with an id,
   * so it is found and stored like the other children.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final ImageView navigationImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  public ItemCountryBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull CheckBox checkBox, @NonNull TextView descriptionTextView, @NonNull View divider,
      @NonNull ImageView flagImageView, @NonNull ImageView navigationImageView,
      @NonNull ProgressBar progressBar, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkBox = checkBox;
    this.descriptionTextView = descriptionTextView;
    this.divider = divider;
    this.flagImageView = flagImageView;
    this.navigationImageView = navigationImageView;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters for the root. Attachment happens below by
    // hand, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order here decides the reported id: if both checkBox and titleTextView are missing, the
      // block exits at checkBox and titleTextView is never looked up.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flagImageView;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.navigationImageView;
      ImageView navigationImageView = ViewBindings.findChildViewById(rootView, id);
      if (navigationImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in is not a ConstraintLayout, even
      // if all eight children were found beneath it.
      return new ItemCountryBinding((ConstraintLayout) rootView, barrier, checkBox,
          descriptionTextView, divider, flagImageView, navigationImageView, progressBar,
          titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the error message can
    // be read without looking up R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
