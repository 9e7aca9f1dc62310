/*
 * Binds an already inflated AppBarLayout root and its required Toolbar child. There is no inflate
 * method, so callers reach it only through bind, as LoginBinding does for its appBar view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import cz.mivovik.pivovary.R;

/**
 * View binding for the app bar layout.
 */
public final class AppBarBinding implements ViewBinding {

	@NonNull public final AppBarLayout appBarLayout;
	/**
	 * Holds the same object as appBarLayout: bind passes the root once through the local cast and
	 * once cast directly.
	 */
	@NonNull public final AppBarLayout appBarLayoutCopy;
	@NonNull public final Toolbar toolbar;

	public AppBarBinding(@NonNull AppBarLayout appBarLayout, @NonNull AppBarLayout appBarLayoutCopy, @NonNull Toolbar toolbar) {
		this.appBarLayout = appBarLayout;
		this.appBarLayoutCopy = appBarLayoutCopy;
		this.toolbar = toolbar;
	}

	@NonNull
	public static AppBarBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// The cast runs before any lookup, so a root of another type fails with
			// ClassCastException rather than with the missing-view error.
			AppBarLayout appBarLayout = (AppBarLayout) rootView;

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) break missingId;

			return new AppBarBinding((AppBarLayout)rootView, appBarLayout, toolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public @NonNull AppBarLayout getRoot() { return appBarLayout; }
}
