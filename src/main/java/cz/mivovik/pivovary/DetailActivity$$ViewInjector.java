/*
 * Binds the detail screen's views into a DetailActivity: inject finds each view by id in the given
 * source and casts it into the matching field, and reset nulls the same eight fields so the target
 * drops its view references.
 */
package cz.mivovik.pivovary;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DetailActivity$$ViewInjector<T extends DetailActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id and uses the quoted field description in its
    // message; several ids differ from their field names (logoFrame, tabs, viewpager), so both
    // must be renamed together.
    view = finder.findRequiredView(source, R.id.logoImageView, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.logoImageView, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.logoFrame, "field 'logoFrameLayout'");
    target.logoFrameLayout = finder.castView(view, R.id.logoFrame, "field 'logoFrameLayout'");
    view = finder.findRequiredView(source, R.id.namePaddingTextView, "field 'namePaddingTextView'");
    target.namePaddingTextView = finder.castView(view, R.id.namePaddingTextView, "field 'namePaddingTextView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.ownerTextView, "field 'ownerTextView'");
    target.ownerTextView = finder.castView(view, R.id.ownerTextView, "field 'ownerTextView'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears every field set by inject, so any new binding added there needs a matching null here.
   */
  @Override public void reset(T target) {
    target.logoImageView = null;
    target.logoFrameLayout = null;
    target.namePaddingTextView = null;
    target.nameTextView = null;
    target.ownerTextView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
  }
}
