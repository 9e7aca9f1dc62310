/*
 * Binds the fragment_locality_picker layout under a FrameLayout root: a scrolling container, a
 * RecyclerView, a progress bar, a download button and a no-internet group with title, subtitle and
 * retry button. Creation goes from inflate to bind, which resolves the eight required IDs in turn.
 * It stops at the first absent one and throws a NullPointerException carrying that ID's resource
 * name. Every field is final and set once by the constructor, and nothing else is stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import cz.mivovik.pivovary.R;

/**
 * Binding for fragment_locality_picker.
 */
public final class FragmentLocalityPickerBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  public final FrameLayout root;

  /**
   * The scrolling container is bound as a NestedScrollView, so a layout that declares another type
   * under this ID fails at runtime rather than at compile time.
   */
  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final TextView noInternetSubtitleTextView;

  @NonNull
  public final TextView noInternetTitleTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button tryAgainButton;

  /**
   * Stores the views as given; the parameter order matches the call in bind, so the two must
   * change together.
   */
  public FragmentLocalityPickerBinding(@NonNull FrameLayout root,
      @NonNull NestedScrollView container, @NonNull MaterialButton downloadButton,
      @NonNull LinearLayout noInternetLayout, @NonNull TextView noInternetSubtitleTextView,
      @NonNull TextView noInternetTitleTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Button tryAgainButton) {
    this.root = root;
    this.container = container;
    this.downloadButton = downloadButton;
    this.noInternetLayout = noInternetLayout;
    this.noInternetSubtitleTextView = noInternetSubtitleTextView;
    this.noInternetTitleTextView = noInternetTitleTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tryAgainButton = tryAgainButton;
  }

  /**
   * Returns the FrameLayout root typed as such, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLocalityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified R here, while the import refers to the same
    // class. Attaching is left to the check below, and attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(cz.mivovik.pivovary.R.layout.fragment_locality_picker, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup still leaves root inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLocalityPickerBinding bind(@NonNull View rootView) {
    // id is kept outside the block so that after a break it still holds the ID that was not found.
    int id;
    missingId: {
      // Lookups run in this order and the first null breaks out; with several views missing, only
      // the earliest is reported.
      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.downloadButton;
      MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.noInternetSubtitleTextView;
      TextView noInternetSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSubtitleTextView == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.noInternetTitleTextView;
      TextView noInternetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitleTextView == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = cz.mivovik.pivovary.R.id.tryAgainButton;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new FragmentLocalityPickerBinding((FrameLayout) rootView, container, downloadButton,
          noInternetLayout, noInternetSubtitleTextView, noInternetTitleTextView, progressBar,
          recyclerView, tryAgainButton);
    }
    // The resource name has the form package:id/recyclerView when that lookup failed, and it is
    // used only to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
