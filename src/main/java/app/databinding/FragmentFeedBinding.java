/*
 * Inflates or wraps the fragment_feed layout and holds final references to its coordinator root,
 * app bar, two image views, tab layout and view pager. Both inflate overloads end in bind, which
 * looks up every required child by id in a fixed order. It either builds the holder or throws
 * naming the first id it could not find, so a returned holder never has a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_feed.xml}. */
public final class FragmentFeedBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootView;
	/**
	 * Same object as rootView, because bind passes the cast root for both parameters; either name
	 * can be used.
	 */
	@NonNull public final CoordinatorLayout container;
	@NonNull public final AppBarLayout appBar;
	@NonNull public final ImageView badgeImageView;
	@NonNull public final ImageView filterImageView;
	@NonNull public final TabLayout tabLayout;
	@NonNull public final ViewPager viewPager;

	public FragmentFeedBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout container, @NonNull AppBarLayout appBar, @NonNull ImageView badgeImageView, @NonNull ImageView filterImageView, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
		this.rootView = rootView;
		this.container = container;
		this.appBar = appBar;
		this.badgeImageView = badgeImageView;
		this.filterImageView = filterImageView;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	@NonNull
	public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent, the inflater takes no layout params from any container, and the root
		// stays detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates with attach set to false and adds the root by hand below, so the returned root
		// is the layout's own root and never the parent. A true attachToParent with a null parent
		// throws NullPointerException at addView.
		View root = inflater.inflate(R.layout.fragment_feed, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentFeedBinding bind(@NonNull View rootView) {
		int id;
		// Each id is stored before its lookup, so a break leaves id holding the view that was not
		// found. For example, if appBar is found but badgeImageView is not, the message names
		// badgeImageView and tabLayout is never searched.
		missingId: {
			id = R.id.appBar;
			AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
			if (appBar == null) break missingId;

			id = R.id.badgeImageView;
			ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
			if (badgeImageView == null) break missingId;

			id = R.id.filterImageView;
			ImageView filterImageView = ViewBindings.findChildViewById(rootView, id);
			if (filterImageView == null) break missingId;

			id = R.id.tabLayout;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) break missingId;

			id = R.id.viewPager;
			ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) break missingId;

			// The root must itself be a CoordinatorLayout or this cast throws ClassCastException.
			return new FragmentFeedBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, appBar, badgeImageView, filterImageView, tabLayout, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootView; }
}
