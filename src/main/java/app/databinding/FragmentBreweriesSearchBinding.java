/*
 * Typed access to the brewery search layout. Its CoordinatorLayout root also fills the
 * coordinatorLayout field, so both fields hold the same view. bind checks six required children by
 * id in the order they are declared and stops at the first absent one, throwing a
 * NullPointerException that names it. inflate inflates detached and adds the root to parent only
 * on request.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_breweries_search.xml}. */
public final class FragmentBreweriesSearchBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootView;
	/**
	 * The same object as rootView, because bind passes the root for both.
	 */
	@NonNull public final CoordinatorLayout coordinatorLayout;
	@NonNull public final AppBarLayout appBarLayout;
	@NonNull public final ImageView clearSearch;
	@NonNull public final LinearLayout emptyView;
	@NonNull public final RecyclerView recyclerView;
	@NonNull public final ImageView searchBack;
	@NonNull public final EditText searchEditText;

	public FragmentBreweriesSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull ImageView clearSearch, @NonNull LinearLayout emptyView, @NonNull RecyclerView recyclerView, @NonNull ImageView searchBack, @NonNull EditText searchEditText) {
		this.rootView = rootView;
		this.coordinatorLayout = coordinatorLayout;
		this.appBarLayout = appBarLayout;
		this.clearSearch = clearSearch;
		this.emptyView = emptyView;
		this.recyclerView = recyclerView;
		this.searchBack = searchBack;
		this.searchEditText = searchEditText;
	}

	@NonNull
	public static FragmentBreweriesSearchBinding inflate(@NonNull LayoutInflater inflater) {
		// The no-parent form drops the root's XML layout params, as LayoutInflater does whenever
		// it has no parent.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentBreweriesSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_breweries_search, parent, false);
		// Throws NullPointerException if attachToParent is true and parent is null.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentBreweriesSearchBinding bind(@NonNull View rootView) {
		// Updated before each lookup so that, after a break, it holds the id that failed.
		int id;
		missingId: {
			id = R.id.appBarLayout;
			// Searches only the root's descendants; a missing view gives null, not an exception.
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) break missingId;

			id = R.id.clearSearch;
			ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
			if (clearSearch == null) break missingId;

			id = R.id.emptyView;
			LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
			if (emptyView == null) break missingId;

			// Checked after emptyView, so a layout missing several views reports the earliest in
			// this order.
			id = R.id.recyclerView;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) break missingId;

			id = R.id.searchBack;
			ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
			if (searchBack == null) break missingId;

			id = R.id.searchEditText;
			EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
			if (searchEditText == null) break missingId;

			// The root is cast twice, once for each field; a root that is not a CoordinatorLayout
			// throws ClassCastException.
			return new FragmentBreweriesSearchBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, appBarLayout, clearSearch, emptyView, recyclerView, searchBack, searchEditText);
		}
		// The message uses the failed id's full resource name, such as
		// <package>:id/searchEditText.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootView; }
}
