/*
 * Binds the post-rating form layout, whose root is a ScrollView, to typed fields for its eight
 * required child views. inflate builds the tree and calls bind. bind checks each child by ID in
 * order, then either constructs the binding with all of them or throws a NullPointerException
 * naming the first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.willy.ratingbar.BaseRatingBar;

import cz.mivovik.pivovary.R;

public final class PostRatingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton addPhotoButton;

  /**
   * The edit text and the input layout below are looked up separately, each by its own ID, so both
   * IDs are required for bind to succeed.
   */
  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentTextInput;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textLimitTextView;

  @NonNull
  public final AppCompatTextView warningTextView;

  /**
   * Parameters follow field order, and bind must pass its arguments in this same order because
   * several share a type.
   */
  public PostRatingBinding(@NonNull ScrollView rootView, @NonNull MaterialButton addPhotoButton,
      @NonNull TextInputEditText commentEditText, @NonNull TextInputLayout commentTextInput,
      @NonNull FrameLayout loadingLayout, @NonNull BaseRatingBar ratingBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textLimitTextView,
      @NonNull AppCompatTextView warningTextView) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.commentEditText = commentEditText;
    this.commentTextInput = commentTextInput;
    this.loadingLayout = loadingLayout;
    this.ratingBar = ratingBar;
    this.recyclerView = recyclerView;
    this.textLimitTextView = textLimitTextView;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, so the addView below is the only
    // place it is added and it is never added twice.
    View root = inflater.inflate(R.layout.fragment_post_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostRatingBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress, so the error after the block can report which view
    // is absent.
    int id;
    missingId: {
      id = R.id.addPhotoButton;
      MaterialButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentTextInput;
      TextInputLayout commentTextInput = ViewBindings.findChildViewById(rootView, id);
      if (commentTextInput == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textLimitTextView;
      TextView textLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (textLimitTextView == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      AppCompatTextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // Casts the root to ScrollView only after all eight lookups succeed; any other root type
      // throws ClassCastException here.
      return new PostRatingBinding((ScrollView) rootView, addPhotoButton, commentEditText,
          commentTextInput, loadingLayout, ratingBar, recyclerView, textLimitTextView,
          warningTextView);
    }
    // Example: with commentEditText absent, addPhotoButton is found first, then the search stops
    // with id set to the commentEditText ID, and the message ends in id/commentEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
