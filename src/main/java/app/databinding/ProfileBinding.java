/*
 * Binds the profile screen layout, a CoordinatorLayout root with an app bar, a tab layout, a
 * toolbar and a SafeViewPager, into final fields. The one-argument inflate is for a root with no
 * parent. The three-argument form inflates unattached, optionally adds the view to parent, and
 * passes it to bind. bind checks the four children in field order and throws naming the first id
 * it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.SafeViewPager;

/** View binding for {@code activity_profile.xml}. */
public final class ProfileBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootLayout;
	@NonNull public final AppBarLayout appBarLayout;
	@NonNull public final TabLayout tabLayout;
	@NonNull public final Toolbar toolbar;
	@NonNull public final SafeViewPager viewPager;

	public ProfileBinding(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarLayout appBarLayout, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull SafeViewPager viewPager) {
		this.rootLayout = rootLayout;
		this.appBarLayout = appBarLayout;
		this.tabLayout = tabLayout;
		this.toolbar = toolbar;
		this.viewPager = viewPager;
	}

	@NonNull
	public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_profile, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static ProfileBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// Unlike LoginBinding, this class finds the app bar and toolbar as separate children
			// rather than binding them through AppBarBinding, so the toolbar is looked up by its
			// own id under the root.
			id = R.id.appBarLayout;
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) break missingId;

			id = R.id.tabLayout;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) break missingId;

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) break missingId;

			id = R.id.viewPager;
			// The result is assigned straight to SafeViewPager, so the view with this id must be
			// of that type or the assignment throws ClassCastException.
			SafeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) break missingId;

			return new ProfileBinding((CoordinatorLayout)rootView, appBarLayout, tabLayout, toolbar, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootLayout; }
}
