/*
 * Exposes the views of fragment_rating_list_content under a ConstraintLayout root: a RecyclerView
 * with pull-to-refresh and a progress bar, empty-state views with image, text and button,
 * no-internet views with title, subtitle and retry button, and an overlay container. Both inflate
 * and bind end in one bind pass that resolves all twelve children by id, in declaration order.
 * That pass fails fast with the resource name of the first child that is missing. A successful
 * instance holds thirteen non-null references, root included, which stay fixed because every field
 * is final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class RatingListContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * A ConstraintLayout Group is a helper view whose visibility is applied to the views it
   * references, so one call on it can show or hide a set of views together.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group noInternetGroup;

  @NonNull
  public final TextView noInternetSubtitleTextView;

  @NonNull
  public final TextView noInternetTitleTextView;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * SwipeRefreshLayout is the pull-to-refresh container; it draws its own refresh spinner, which
   * is a separate view from progressBar.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Button tryAgainButton;

  /**
   * Takes thirteen references in the same order as the fields and stores them without checks; only
   * bind guarantees that each one was found under rootView.
   */
  public RatingListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button emptyButton, @NonNull ImageView emptyImageView,
      @NonNull TextView emptyTextView, @NonNull LinearLayout emptyView,
      @NonNull androidx.constraintlayout.widget.Group noInternetGroup,
      @NonNull TextView noInternetSubtitleTextView, @NonNull TextView noInternetTitleTextView,
      @NonNull FrameLayout overlayContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
    this.emptyImageView = emptyImageView;
    this.emptyTextView = emptyTextView;
    this.emptyView = emptyView;
    this.noInternetGroup = noInternetGroup;
    this.noInternetSubtitleTextView = noInternetSubtitleTextView;
    this.noInternetTitleTextView = noInternetTitleTextView;
    this.overlayContainer = overlayContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed here, so inflate always produces this layout whatever parent is
    // passed; parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_rating_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingListContentBinding bind(@NonNull View rootView) {
    // Breaking out leaves id at the view that could not be found.
    int id;
    // The labeled block lets every failed lookup share one exit; control cannot run off its end,
    // since the last statement inside returns.
    missingId: {
      id = R.id.emptyButton;
      Button emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.emptyImageView;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.noInternetGroup;
      // The Group is looked up like any other child, so it needs an id in the layout and must sit
      // below the root.
      androidx.constraintlayout.widget.Group noInternetGroup = ViewBindings.findChildViewById(rootView, id);
      if (noInternetGroup == null) {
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

      id = R.id.overlayContainer;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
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

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a ConstraintLayout then
      // fails here with ClassCastException.
      return new RatingListContentBinding((ConstraintLayout) rootView, emptyButton, emptyImageView,
          emptyTextView, emptyView, noInternetGroup, noInternetSubtitleTextView,
          noInternetTitleTextView, overlayContainer, progressBar, recyclerView, swipeRefresh,
          tryAgainButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends in id/tryAgainButton when only that last view is missing, for instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
