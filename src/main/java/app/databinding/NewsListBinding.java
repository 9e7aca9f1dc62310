/*
 * Binds the news list layout: a LinearLayout root holding a country header, country and distance
 * spinners, a filter layout and an included rating list section. bind looks up each child in
 * order, delegates the included section to RatingListContentBinding.bind, and builds the binding
 * only when every lookup succeeds. Otherwise it throws, naming the missing id. rootLayout and
 * contentLayout end up as the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_news_list.xml}. */
public final class NewsListBinding implements ViewBinding {

	@NonNull public final LinearLayout rootLayout;
	@NonNull public final TextView countryHeader;
	@NonNull public final Spinner countrySpinner;
	@NonNull public final Spinner distanceSpinner;
	@NonNull public final LinearLayout filterLayout;
	@NonNull public final RatingListContentBinding ratingListContent;
	/**
	 * Not looked up by id: bind fills it with the root, so any change made through it also affects
	 * rootLayout.
	 */
	@NonNull public final LinearLayout contentLayout;

	public NewsListBinding(@NonNull LinearLayout rootLayout, @NonNull TextView countryHeader, @NonNull Spinner countrySpinner, @NonNull Spinner distanceSpinner, @NonNull LinearLayout filterLayout, @NonNull RatingListContentBinding ratingListContent, @NonNull LinearLayout contentLayout) {
		this.rootLayout = rootLayout;
		this.countryHeader = countryHeader;
		this.countrySpinner = countrySpinner;
		this.distanceSpinner = distanceSpinner;
		this.filterLayout = filterLayout;
		this.ratingListContent = ratingListContent;
		this.contentLayout = contentLayout;
	}

	@NonNull
	public static NewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static NewsListBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// Lookups run in this order, so if both spinners are absent the error names
			// countrySpinner.
			id = R.id.countryHeader;
			TextView countryHeader = ViewBindings.findChildViewById(rootView, id);
			if (countryHeader == null) break missingId;

			id = R.id.countrySpinner;
			Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
			if (countrySpinner == null) break missingId;

			id = R.id.distanceSpinner;
			Spinner distanceSpinner = ViewBindings.findChildViewById(rootView, id);
			if (distanceSpinner == null) break missingId;

			id = R.id.filterLayout;
			LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
			if (filterLayout == null) break missingId;

			id = R.id.ratingListContent;
			// Fetched as a plain View because the included section is typed by its own binding,
			// not by a widget class.
			View ratingListContent = ViewBindings.findChildViewById(rootView, id);
			if (ratingListContent == null) break missingId;
			// Any exception from the nested bind propagates unchanged. A missing view inside the
			// included section is therefore reported by that binding rather than by the id set
			// here.
			RatingListContentBinding ratingListContentBinding = RatingListContentBinding.bind(ratingListContent);

			// The root view itself also serves as the content layout
			LinearLayout contentLayout = (LinearLayout) rootView;

			return new NewsListBinding((LinearLayout)rootView, countryHeader, countrySpinner, distanceSpinner, filterLayout, ratingListContentBinding, contentLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootLayout; }
}
