/*
 * Binds the fragment_beer_list layout, whose root is a FrameLayout, to eight typed fields: two
 * buttons, a scroll view, an empty-state layout, a text view, a progress bar and a RecyclerView.
 * Callers get an instance from inflate, which creates the tree, or from bind, which takes an
 * existing tree. bind checks the seven children in a fixed order and stops at the first one that
 * is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class BeerListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton addBeerButton;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final MaterialButton editBeerListButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView lastUpdateTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public BeerListBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton addBeerButton,
      @NonNull NestedScrollView contentView, @NonNull MaterialButton editBeerListButton,
      @NonNull LinearLayout emptyView, @NonNull TextView lastUpdateTextView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addBeerButton = addBeerButton;
    this.contentView = contentView;
    this.editBeerListButton = editBeerListButton;
    this.emptyView = emptyView;
    this.lastUpdateTextView = lastUpdateTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  /**
   * Returns the root typed as FrameLayout, narrower than the interface's View, so callers can use
   * it without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_beer_list, parent, false);
    // With attachToParent false the root is returned unattached for the caller to add later; with
    // true it is added at the end of parent's children before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeerListBinding bind(@NonNull View rootView) {
    // Breaking out leaves id at the view that could not be found.
    int id;
    // Each failed lookup jumps past the return to the exception below; for example, if emptyView
    // is absent, the three earlier views were found, the message names emptyView's resource, and
    // lastUpdateTextView and the later views are never searched.
    missingId: {
      id = R.id.addBeerButton;
      MaterialButton addBeerButton = ViewBindings.findChildViewById(rootView, id);
      if (addBeerButton == null) {
        break missingId;
      }

      id = R.id.contentView;
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.editBeerListButton;
      MaterialButton editBeerListButton = ViewBindings.findChildViewById(rootView, id);
      if (editBeerListButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.lastUpdateTextView;
      TextView lastUpdateTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the NullPointerException below, when the root of
      // the given tree is not a FrameLayout; it runs only after all seven children were found.
      return new BeerListBinding((FrameLayout) rootView, addBeerButton, contentView,
          editBeerListButton, emptyView, lastUpdateTextView, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
