/*
 * Binds the loading dialog layout. inflate builds the view tree from the layout resource and
 * passes its root to bind. bind looks up four required children by id and stores them, with the
 * root, in a holder whose fields cannot be reassigned. Callers read views through the public
 * fields, and getRoot returns the top FrameLayout for placing in a dialog or container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Only stores the references. bind is the path that first checks each one exists.
   */
  public DialogLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull TextView textView,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.textView = textView;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params, and attaching
    // happens below. So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing view, leaving id set to that view's id so the
    // message below can name it. For example, if the image view is present but the progress bar is
    // absent, id ends as R.id.progressBar.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new DialogLoadingBinding((FrameLayout) rootView, imageView, progressBar, textView,
          viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
