/*
 * Inflates or wraps the item_beer_list layout, a LinearLayout row with name and description texts,
 * a tap check box and label, an overflow icon, two price texts and a price container. The inflate
 * overloads hand the new root to bind. bind looks up nine children by id in a fixed order,
 * descriptionTextView first and priceListContainer last. It throws on the first one absent, so a
 * returned holder always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** View binding for {@code item_beer_list.xml}. */
public final class ItemBeerListBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;
	@NonNull public final TextView descriptionTextView;
	/**
	 * Declared as plain View, so the lookup accepts whatever widget type carries the divider id.
	 */
	@NonNull public final View divider;
	@NonNull public final TextView nameTextView;
	/**
	 * The check box and onTapTextView use separate ids, and each must be present on its own for
	 * binding to succeed.
	 */
	@NonNull public final CheckBox onTapCheckBox;
	@NonNull public final TextView onTapTextView;
	@NonNull public final ImageView overflowImageView;
	/**
	 * price1TextView and price2TextView are two fixed text views, each resolved by its own id; the
	 * holder offers no list of prices.
	 */
	@NonNull public final TextView price1TextView;
	@NonNull public final TextView price2TextView;
	/**
	 * Typed as LinearLayout, so the view with this id must be a LinearLayout or the assignment in
	 * bind throws ClassCastException.
	 */
	@NonNull public final LinearLayout priceListContainer;

	public ItemBeerListBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTextView, @NonNull View divider, @NonNull TextView nameTextView, @NonNull CheckBox onTapCheckBox, @NonNull TextView onTapTextView, @NonNull ImageView overflowImageView, @NonNull TextView price1TextView, @NonNull TextView price2TextView, @NonNull LinearLayout priceListContainer) {
		this.rootView = rootView;
		this.descriptionTextView = descriptionTextView;
		this.divider = divider;
		this.nameTextView = nameTextView;
		this.onTapCheckBox = onTapCheckBox;
		this.onTapTextView = onTapTextView;
		this.overflowImageView = overflowImageView;
		this.price1TextView = price1TextView;
		this.price2TextView = price2TextView;
		this.priceListContainer = priceListContainer;
	}

	@NonNull
	public static ItemBeerListBinding inflate(@NonNull LayoutInflater inflater) {
		// Calls the full form with a null parent and no attaching.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemBeerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflation never attaches, and addView attaches only when requested. Passing true with a
		// null parent throws NullPointerException.
		View root = inflater.inflate(R.layout.item_beer_list, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static ItemBeerListBinding bind(@NonNull View rootView) {
		int id;
		// id tracks the current lookup so the throw reports the one that failed. If onTapCheckBox
		// is missing, the error names it and the four views after it are not searched.
		missingId: {
			id = R.id.descriptionTextView;
			TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
			if (descriptionTextView == null) break missingId;

			id = R.id.divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) break missingId;

			id = R.id.nameTextView;
			TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
			if (nameTextView == null) break missingId;

			id = R.id.onTapCheckBox;
			CheckBox onTapCheckBox = ViewBindings.findChildViewById(rootView, id);
			if (onTapCheckBox == null) break missingId;

			id = R.id.onTapTextView;
			TextView onTapTextView = ViewBindings.findChildViewById(rootView, id);
			if (onTapTextView == null) break missingId;

			id = R.id.overflowImageView;
			ImageView overflowImageView = ViewBindings.findChildViewById(rootView, id);
			if (overflowImageView == null) break missingId;

			id = R.id.price1TextView;
			TextView price1TextView = ViewBindings.findChildViewById(rootView, id);
			if (price1TextView == null) break missingId;

			id = R.id.price2TextView;
			TextView price2TextView = ViewBindings.findChildViewById(rootView, id);
			if (price2TextView == null) break missingId;

			id = R.id.priceListContainer;
			LinearLayout priceListContainer = ViewBindings.findChildViewById(rootView, id);
			if (priceListContainer == null) break missingId;

			// The root view must be a LinearLayout or this cast throws ClassCastException.
			return new ItemBeerListBinding((LinearLayout) rootView, descriptionTextView, divider, nameTextView, onTapCheckBox, onTapTextView, overflowImageView, price1TextView, price2TextView, priceListContainer);
		}
		// Only the first missing id is reported; others further down the order stay unchecked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootView; }
}
