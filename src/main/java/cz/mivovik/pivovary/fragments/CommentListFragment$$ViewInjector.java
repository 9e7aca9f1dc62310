/*
 * Connects CommentListFragment to its layout for ButterKnife. inject finds each required view by
 * id in the source, casts it into the fragment's matching package-private field and sets the
 * refresh button's click to call tryAgainButtonClicked. reset clears those view fields so the
 * fragment stops pointing at a destroyed layout.
 */
package cz.mivovik.pivovary.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.mivovik.pivovary.R;

public class CommentListFragment$$ViewInjector<T extends cz.mivovik.pivovary.fragments.CommentListFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and the quoted label names the
   * field or method in the error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noConnectionLayout, "field 'noConnectionLayout'");
    target.noConnectionLayout = finder.castView(view, R.id.noConnectionLayout, "field 'noConnectionLayout'");
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progressContainer, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.emptyAddRatingButton, "field 'emptyAddRatingButton'");
    target.emptyAddRatingButton = finder.castView(view, R.id.emptyAddRatingButton, "field 'emptyAddRatingButton'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.emptyNoConnectionLinearLayout, "field 'emptyNoConnectionLinearLayout'");
    target.emptyNoConnectionLinearLayout = finder.castView(view, R.id.emptyNoConnectionLinearLayout, "field 'emptyNoConnectionLinearLayout'");
    // The button is looked up only to attach the listener and is not stored. The debouncing
    // listener ignores a second click that comes too soon after the first.
    view = finder.findRequiredView(source, R.id.noConnectionRefreshButton, "method 'tryAgainButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tryAgainButtonClicked();
        }
      });
  }

  /**
   * Clears only the fields; the click listener stays on the old button view.
   */
  @Override public void reset(T target) {
    target.noConnectionLayout = null;
    target.progressContainer = null;
    target.emptyAddRatingButton = null;
    target.emptyLayout = null;
    target.emptyNoConnectionLinearLayout = null;
  }
}
