/*
 * Wraps the activity_fragment layout, whose root is a single FrameLayout with no required
 * children, so bind only checks for null and casts. bind passes the same view as both root and
 * rootAlias.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.mivovik.pivovary.R;

public final class ActivityFragmentBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout rootAlias;

  public ActivityFragmentBinding(@NonNull FrameLayout root, @NonNull FrameLayout rootAlias) {
    this.root = root;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView, because there is no child
    // lookup that could fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a FrameLayout.
    FrameLayout root = (FrameLayout) rootView;
    return new ActivityFragmentBinding((FrameLayout) rootView, root);
  }
}
