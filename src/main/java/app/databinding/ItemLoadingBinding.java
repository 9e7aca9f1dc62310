/*
 * Binds the item_loading layout, which is only a ProgressBar. bind casts the root and stores the
 * same view twice, as root and as progressBar, since the bar is the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.mivovik.pivovary.R;

public final class ItemLoadingBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  public final ProgressBar root;

  @NonNull
  public final ProgressBar progressBar;

  public ItemLoadingBinding(@NonNull ProgressBar root, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return root;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    // The explicit null check names rootView in the exception, since there is no child lookup to
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed; a root that is not a ProgressBar makes this cast throw
    // ClassCastException.
    ProgressBar progressBar = (ProgressBar) rootView;
    return new ItemLoadingBinding((ProgressBar) rootView, progressBar);
  }
}
