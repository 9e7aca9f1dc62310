/*
 * Inflates or wraps the fragment_search layout, a LinearLayout root with an empty-state group and
 * its text, a progress bar, a recycler view, a MaterialSearchView and a toolbar. Both inflate
 * overloads create the tree and pass its root to bind. bind resolves the six children by id, from
 * emptyTextView to toolbar, and throws on the first one not found. The resulting holder's final
 * fields all belong to that one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_search.xml}. */
public final class FragmentSearchBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;
	/**
	 * Resolved on its own id, independent of emptyViews; the shown code does not check whether it
	 * sits inside that group.
	 */
	@NonNull public final TextView emptyTextView;
	/**
	 * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or
	 * binding throws ClassCastException.
	 */
	@NonNull public final LinearLayout emptyViews;
	@NonNull public final ProgressBar progressBar;
	@NonNull public final RecyclerView recyclerView;
	@NonNull public final MaterialSearchView searchView;
	@NonNull public final Toolbar toolbar;

	public FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyTextView, @NonNull LinearLayout emptyViews, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull MaterialSearchView searchView, @NonNull Toolbar toolbar) {
		this.rootView = rootView;
		this.emptyTextView = emptyTextView;
		this.emptyViews = emptyViews;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.searchView = searchView;
		this.toolbar = toolbar;
	}

	@NonNull
	public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with a null parent and no attaching, so no container layout params are
		// applied.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is forced to false here and honoured below with addView. True with a null parent
		// throws NullPointerException.
		View root = inflater.inflate(R.layout.fragment_search, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentSearchBinding bind(@NonNull View rootView) {
		int id;
		// The search order decides which id is reported: with both recyclerView and toolbar
		// missing, only recyclerView appears in the message because the break happens at its
		// check.
		missingId: {
			id = R.id.emptyTextView;
			TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
			if (emptyTextView == null) break missingId;

			id = R.id.emptyViews;
			LinearLayout emptyViews = ViewBindings.findChildViewById(rootView, id);
			if (emptyViews == null) break missingId;

			id = R.id.progressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) break missingId;

			id = R.id.recyclerView;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) break missingId;

			id = R.id.searchView;
			MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
			if (searchView == null) break missingId;

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) break missingId;

			// The root view must be a LinearLayout or the cast throws ClassCastException.
			return new FragmentSearchBinding((LinearLayout) rootView, emptyTextView, emptyViews, progressBar, recyclerView, searchView, toolbar);
		}
		// Only the first missing id is reported, so fixing it can reveal the next one on the
		// following run.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootView; }
}
