/*
 * Gives typed access to the favorites layout, a FrameLayout root that holds the views named by the
 * fields. bind looks up each required child by id in turn. The labelled block is left at the first
 * missing one, and id then names that resource in the NullPointerException. Both inflate overloads
 * inflate detached and attach afterwards, so the root's layout params still come from parent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cz.mivovik.pivovary.R;

/** View binding for {@code favorites.xml}. */
public final class FavoritesBinding implements ViewBinding {

	@NonNull public final FrameLayout rootView;
	@NonNull public final FloatingActionButton addFab;
	@NonNull public final LinearLayout container;
	@NonNull public final TextView emptyTextView;
	@NonNull public final LinearLayout emptyView;
	@NonNull public final LinearLayout noInternetLayout;
	@NonNull public final ProgressBar progressBar;
	@NonNull public final RecyclerView recyclerView;
	@NonNull public final Button tryAgainButton;

	/**
	 * Takes views that were already found; bind is the usual way to collect them from a layout.
	 */
	public FavoritesBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton addFab, @NonNull LinearLayout container, @NonNull TextView emptyTextView, @NonNull LinearLayout emptyView, @NonNull LinearLayout noInternetLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull Button tryAgainButton) {
		this.rootView = rootView;
		this.addFab = addFab;
		this.container = container;
		this.emptyTextView = emptyTextView;
		this.emptyView = emptyView;
		this.noInternetLayout = noInternetLayout;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.tryAgainButton = tryAgainButton;
	}

	@NonNull
	public static FavoritesBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.favorites, parent, false);
		// parent must be non-null here. The view is added after inflation, so bind sees the same
		// tree either way.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FavoritesBinding bind(@NonNull View rootView) {
		// Holds the id being looked up, so after a break it names the view that was missing.
		int id;
		missingId: {
			id = R.id.addFab;
			// findChildViewById searches only the root's descendants, so each id must belong to a
			// child and not to the root itself.
			FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
			if (addFab == null) break missingId;

			id = R.id.container;
			LinearLayout container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) break missingId;

			id = R.id.emptyTextView;
			TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
			if (emptyTextView == null) break missingId;

			id = R.id.emptyView;
			LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
			if (emptyView == null) break missingId;

			id = R.id.noInternetLayout;
			LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
			if (noInternetLayout == null) break missingId;

			id = R.id.progressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) break missingId;

			id = R.id.recyclerView;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) break missingId;

			id = R.id.tryAgainButton;
			Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
			if (tryAgainButton == null) break missingId;

			// Reached only when all eight lookups succeeded; a root that is not a FrameLayout
			// throws ClassCastException here.
			return new FavoritesBinding((FrameLayout) rootView, addFab, container, emptyTextView, emptyView, noInternetLayout, progressBar, recyclerView, tryAgainButton);
		}
		// getResourceName gives the full package:id/name form of the missing id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public FrameLayout getRoot() { return rootView; }
}
