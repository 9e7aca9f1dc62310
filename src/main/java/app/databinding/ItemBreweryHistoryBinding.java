/*
 * Inflates or wraps the item_brewery_history layout, a LinearLayout row with an icon and title,
 * subtitle and distance texts. Inflation passes the root to bind, which resolves the four children
 * by id and throws on the first miss. On success it returns a holder with final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** View binding for {@code item_brewery_history.xml}. */
public final class ItemBreweryHistoryBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;
	@NonNull public final ImageView iconImageView;
	@NonNull public final TextView subTitleTextView;
	@NonNull public final TextView titleTextView;
	/**
	 * distanceTextView is declared last and is also searched last in bind, after titleTextView
	 * rather than in name order.
	 */
	@NonNull public final TextView distanceTextView;

	public ItemBreweryHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImageView, @NonNull TextView subTitleTextView, @NonNull TextView titleTextView, @NonNull TextView distanceTextView) {
		this.rootView = rootView;
		this.iconImageView = iconImageView;
		this.subTitleTextView = subTitleTextView;
		this.titleTextView = titleTextView;
		this.distanceTextView = distanceTextView;
	}

	@NonNull
	public static ItemBreweryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent and no attaching; the caller places the returned root.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemBreweryHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates detached and attaches by hand only on request. True with a null parent throws
		// NullPointerException at addView.
		View root = inflater.inflate(R.layout.item_brewery_history, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static ItemBreweryHistoryBinding bind(@NonNull View rootView) {
		int id;
		// The search order is icon, subtitle, title, then distance. If both titleTextView and
		// distanceTextView are missing, only titleTextView is reported.
		missingId: {
			id = R.id.iconImageView;
			ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
			if (iconImageView == null) break missingId;

			id = R.id.subTitleTextView;
			TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
			if (subTitleTextView == null) break missingId;

			id = R.id.titleTextView;
			TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
			if (titleTextView == null) break missingId;

			id = R.id.distanceTextView;
			TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
			if (distanceTextView == null) break missingId;

			// rootView has to be a LinearLayout or this cast throws ClassCastException.
			return new ItemBreweryHistoryBinding((LinearLayout) rootView, iconImageView, subTitleTextView, titleTextView, distanceTextView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootView; }
}
