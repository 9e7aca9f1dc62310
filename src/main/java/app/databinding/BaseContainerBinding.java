/*
 * Holds typed references to the views of the fragment_base_container layout, whose root is a
 * FrameLayout. inflate builds the view tree and passes its root to bind. bind looks up each
 * required child by id in a fixed order, then either returns a fully populated instance or throws,
 * naming the first id it could not find. Every field is final and set once in the constructor, so
 * an instance never changes which views it points to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

public final class BaseContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextInputLayout cityInputLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  public BaseContainerBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout cityInputLayout, @NonNull FrameLayout contentContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.cityInputLayout = cityInputLayout;
    this.contentContainer = contentContainer;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout parameters without
    // attaching the view, and the addView below then attaches it exactly once. When attachToParent
    // is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_base_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id names exactly the view that came
    // back null.
    missingId: {
      id = R.id.cityInputLayout;
      TextInputLayout cityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLayout == null) {
        break missingId;
      }

      // contentContainer is the root itself rather than a child, so it and rootView are the same
      // FrameLayout. A root of another class fails here with a ClassCastException before the
      // remaining lookups run.
      FrameLayout contentContainer = (FrameLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new BaseContainerBinding((FrameLayout) rootView, cityInputLayout, contentContainer,
          nestedScrollView, progressBar, scrollView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing progress
    // bar gives a message ending in ":id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
