/*
 * Inflates or wraps the fragment_ralva_nex layout and keeps typed references to its toolbar
 * actions, app bar, a background view, two pagers, a page indicator, a progress bar and a tab
 * layout. Inflation always goes through bind, which resolves eleven children by id, from
 * actionHome through viewPager. The first lookup that fails stops the search and throws with that
 * id's resource name. Otherwise one holder is built whose fields all point into the same view
 * tree. The CoordinatorLayout root itself is not looked up; it is cast and kept as rootView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.rd.PageIndicatorView;

import cz.mivovik.pivovary.view.custom.SafeViewPager;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_ralva_nex.xml}. */
public final class FragmentRalvaNexBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootView;
	@NonNull public final ImageView actionHome;
	@NonNull public final ImageView actionLike;
	@NonNull public final ImageView actionMore;
	@NonNull public final AppBarLayout appBarLayout;
	/**
	 * Declared as plain View, so any widget carrying this id satisfies the lookup.
	 */
	@NonNull public final View backgroundSplashScreen;
	/**
	 * Holds the custom SafeViewPager and is kept apart from viewPager, which is a standard
	 * ViewPager with a different id.
	 */
	@NonNull public final SafeViewPager imageViewPager;
	@NonNull public final PageIndicatorView pageIndicator;
	@NonNull public final ProgressBar progressBar;
	@NonNull public final TabLayout tabLayout;
	@NonNull public final Toolbar toolbar;
	@NonNull public final ViewPager viewPager;

	public FragmentRalvaNexBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView actionHome, @NonNull ImageView actionLike, @NonNull ImageView actionMore, @NonNull AppBarLayout appBarLayout, @NonNull View backgroundSplashScreen, @NonNull SafeViewPager imageViewPager, @NonNull PageIndicatorView pageIndicator, @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
		this.rootView = rootView;
		this.actionHome = actionHome;
		this.actionLike = actionLike;
		this.actionMore = actionMore;
		this.appBarLayout = appBarLayout;
		this.backgroundSplashScreen = backgroundSplashScreen;
		this.imageViewPager = imageViewPager;
		this.pageIndicator = pageIndicator;
		this.progressBar = progressBar;
		this.tabLayout = tabLayout;
		this.toolbar = toolbar;
		this.viewPager = viewPager;
	}

	@NonNull
	public static FragmentRalvaNexBinding inflate(@NonNull LayoutInflater inflater) {
		// Convenience form: no parent and no attaching. The result's root has no parent until the
		// caller adds it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRalvaNexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater is told not to attach, and the root is added afterwards only when asked.
		// Passing true with a null parent fails at addView with NullPointerException.
		View root = inflater.inflate(R.layout.fragment_ralva_nex, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentRalvaNexBinding bind(@NonNull View rootView) {
		int id;
		// The labelled block turns every null lookup into a jump to the throw below. Because id is
		// updated before each search, it always identifies the view that failed. For example, if
		// toolbar is missing, the message names toolbar even though the ten views before it were
		// found.
		missingId: {
			id = R.id.actionHome;
			ImageView actionHome = ViewBindings.findChildViewById(rootView, id);
			if (actionHome == null) break missingId;

			id = R.id.actionLike;
			ImageView actionLike = ViewBindings.findChildViewById(rootView, id);
			if (actionLike == null) break missingId;

			id = R.id.actionMore;
			ImageView actionMore = ViewBindings.findChildViewById(rootView, id);
			if (actionMore == null) break missingId;

			id = R.id.appBarLayout;
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) break missingId;

			id = R.id.backgroundSplashScreen;
			View backgroundSplashScreen = ViewBindings.findChildViewById(rootView, id);
			if (backgroundSplashScreen == null) break missingId;

			id = R.id.imageViewPager;
			// If a view with this id exists but is not a SafeViewPager, the generic lookup's
			// assignment throws ClassCastException instead of taking the missing-id path; the same
			// holds for every typed lookup here.
			SafeViewPager imageViewPager = ViewBindings.findChildViewById(rootView, id);
			if (imageViewPager == null) break missingId;

			id = R.id.pageIndicator;
			PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
			if (pageIndicator == null) break missingId;

			id = R.id.progressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) break missingId;

			id = R.id.tabLayout;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) break missingId;

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) break missingId;

			id = R.id.viewPager;
			ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) break missingId;

			// A root that is not a CoordinatorLayout makes this cast throw ClassCastException
			// after all the children were found.
			return new FragmentRalvaNexBinding((CoordinatorLayout) rootView, actionHome, actionLike, actionMore, appBarLayout, backgroundSplashScreen, imageViewPager, pageIndicator, progressBar, tabLayout, toolbar, viewPager);
		}
		// Turns the numeric id into its package-qualified resource name so the exception text is
		// readable.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootView; }
}
