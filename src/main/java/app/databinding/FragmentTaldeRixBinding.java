/*
 * Inflates or wraps the fragment_talde_rix layout and holds sixteen final references: the
 * coordinator root under two names, an app bar, headers and spinners, filter and empty-state
 * containers, an overlay frame, a progress bar, a recycler view and a search text view. inflate
 * creates the tree and bind walks fourteen child ids in a fixed order, from appBarLayout to
 * taproomSpinner. It stops at the first miss with an exception naming that id. Callers receive
 * either a holder with every field set or no holder at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_talde_rix.xml}. */
public final class FragmentTaldeRixBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootView;
	/**
	 * Same instance as rootView; bind passes the cast root twice, so changes through either name
	 * affect the same view.
	 */
	@NonNull public final CoordinatorLayout coordinatorLayout;
	@NonNull public final AppBarLayout appBarLayout;
	@NonNull public final ImageView badgeImageView;
	@NonNull public final TextView countryHeader;
	/**
	 * Three Spinner fields (country, sort type, taproom) are resolved by distinct ids; mixing them
	 * up only changes which widget a caller touches, not how binding works.
	 */
	@NonNull public final Spinner countrySpinner;
	@NonNull public final LinearLayout emptyContainer;
	@NonNull public final ImageView filterImageView;
	@NonNull public final LinearLayout filterLayout;
	/**
	 * Typed as FrameLayout, so the overlay id must belong to a FrameLayout or its subclass or the
	 * lookup's assignment throws ClassCastException.
	 */
	@NonNull public final FrameLayout overlayContainer;
	@NonNull public final ProgressBar progressBar;
	@NonNull public final RecyclerView recyclerView;
	@NonNull public final TextView searchTextView;
	@NonNull public final Spinner sortTypeSpinner;
	@NonNull public final TextView taproomHeader;
	@NonNull public final Spinner taproomSpinner;

	public FragmentTaldeRixBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull ImageView badgeImageView, @NonNull TextView countryHeader, @NonNull Spinner countrySpinner, @NonNull LinearLayout emptyContainer, @NonNull ImageView filterImageView, @NonNull LinearLayout filterLayout, @NonNull FrameLayout overlayContainer, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull TextView searchTextView, @NonNull Spinner sortTypeSpinner, @NonNull TextView taproomHeader, @NonNull Spinner taproomSpinner) {
		this.rootView = rootView;
		this.coordinatorLayout = coordinatorLayout;
		this.appBarLayout = appBarLayout;
		this.badgeImageView = badgeImageView;
		this.countryHeader = countryHeader;
		this.countrySpinner = countrySpinner;
		this.emptyContainer = emptyContainer;
		this.filterImageView = filterImageView;
		this.filterLayout = filterLayout;
		this.overlayContainer = overlayContainer;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.searchTextView = searchTextView;
		this.sortTypeSpinner = sortTypeSpinner;
		this.taproomHeader = taproomHeader;
		this.taproomSpinner = taproomSpinner;
	}

	@NonNull
	public static FragmentTaldeRixBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with no parent, so the root is returned unattached and without container
		// layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTaldeRixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater never attaches; the root is added by hand only when requested. Requesting
		// attachment with a null parent throws NullPointerException at addView.
		View root = inflater.inflate(R.layout.fragment_talde_rix, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentTaldeRixBinding bind(@NonNull View rootView) {
		int id;
		// Each step writes id first and breaks on null, so the throw below always names the failed
		// view. With fourteen lookups, a miss at countrySpinner reports countrySpinner and skips
		// the ten searches after it.
		missingId: {
			id = R.id.appBarLayout;
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) break missingId;

			id = R.id.badgeImageView;
			ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
			if (badgeImageView == null) break missingId;

			id = R.id.countryHeader;
			TextView countryHeader = ViewBindings.findChildViewById(rootView, id);
			if (countryHeader == null) break missingId;

			id = R.id.countrySpinner;
			Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
			if (countrySpinner == null) break missingId;

			id = R.id.emptyContainer;
			LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
			if (emptyContainer == null) break missingId;

			id = R.id.filterImageView;
			ImageView filterImageView = ViewBindings.findChildViewById(rootView, id);
			if (filterImageView == null) break missingId;

			id = R.id.filterLayout;
			LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
			if (filterLayout == null) break missingId;

			id = R.id.overlayContainer;
			FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
			if (overlayContainer == null) break missingId;

			// progressBar and recyclerView are looked up by ids whose names recur in other
			// layouts; each lookup searches only below this rootView, so views of other layouts
			// are not found here.
			id = R.id.progressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) break missingId;

			id = R.id.recyclerView;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) break missingId;

			id = R.id.searchTextView;
			TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
			if (searchTextView == null) break missingId;

			id = R.id.sortTypeSpinner;
			Spinner sortTypeSpinner = ViewBindings.findChildViewById(rootView, id);
			if (sortTypeSpinner == null) break missingId;

			id = R.id.taproomHeader;
			TextView taproomHeader = ViewBindings.findChildViewById(rootView, id);
			if (taproomHeader == null) break missingId;

			id = R.id.taproomSpinner;
			Spinner taproomSpinner = ViewBindings.findChildViewById(rootView, id);
			if (taproomSpinner == null) break missingId;

			// The root must be a CoordinatorLayout, otherwise this cast throws ClassCastException;
			// it fills both rootView and coordinatorLayout.
			return new FragmentTaldeRixBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, appBarLayout, badgeImageView, countryHeader, countrySpinner, emptyContainer, filterImageView, filterLayout, overlayContainer, progressBar, recyclerView, searchTextView, sortTypeSpinner, taproomHeader, taproomSpinner);
		}
		// Converts the stored numeric id into a resource name for the message of the thrown
		// NullPointerException.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootView; }
}
