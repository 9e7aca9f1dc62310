/*
 * Inflates or wraps the friend_list_item layout, a LinearLayout row with an add icon, a divider, a
 * friend image and title and subtitle text views. Inflation always leads into bind, which searches
 * the five children by id in order. It either assembles a holder whose fields are final or throws
 * naming the first id missing.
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

/** View binding for {@code friend_list_item.xml}. */
public final class FriendListItemBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;
	@NonNull public final ImageView addFriendImageView;
	/**
	 * Declared as plain View, so any view type carrying the divider id passes the lookup.
	 */
	@NonNull public final View friendDivider;
	@NonNull public final ImageView friendImageView;
	@NonNull public final TextView friendSubTitleTextView;
	@NonNull public final TextView friendTitleTextView;

	public FriendListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView addFriendImageView, @NonNull View friendDivider, @NonNull ImageView friendImageView, @NonNull TextView friendSubTitleTextView, @NonNull TextView friendTitleTextView) {
		this.rootView = rootView;
		this.addFriendImageView = addFriendImageView;
		this.friendDivider = friendDivider;
		this.friendImageView = friendImageView;
		this.friendSubTitleTextView = friendSubTitleTextView;
		this.friendTitleTextView = friendTitleTextView;
	}

	@NonNull
	public static FriendListItemBinding inflate(@NonNull LayoutInflater inflater) {
		// Defaults to no parent and no attaching; the caller must add the returned root somewhere
		// to show it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FriendListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Attach stays false during inflation, and the root is added afterwards if asked.
		// attachToParent true with a null parent ends in NullPointerException at addView.
		View root = inflater.inflate(R.layout.friend_list_item, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FriendListItemBinding bind(@NonNull View rootView) {
		int id;
		// Setting id before each search means the break carries the failing id out of the block.
		// If friendImageView is missing, the message names it and the two text views are not
		// searched.
		missingId: {
			id = R.id.addFriendImageView;
			ImageView addFriendImageView = ViewBindings.findChildViewById(rootView, id);
			if (addFriendImageView == null) break missingId;

			id = R.id.friendDivider;
			View friendDivider = ViewBindings.findChildViewById(rootView, id);
			if (friendDivider == null) break missingId;

			id = R.id.friendImageView;
			ImageView friendImageView = ViewBindings.findChildViewById(rootView, id);
			if (friendImageView == null) break missingId;

			id = R.id.friendSubTitleTextView;
			TextView friendSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
			if (friendSubTitleTextView == null) break missingId;

			id = R.id.friendTitleTextView;
			TextView friendTitleTextView = ViewBindings.findChildViewById(rootView, id);
			if (friendTitleTextView == null) break missingId;

			// A root that is not a LinearLayout makes this cast throw ClassCastException.
			return new FriendListItemBinding((LinearLayout) rootView, addFriendImageView, friendDivider, friendImageView, friendSubTitleTextView, friendTitleTextView);
		}
		// Looks up the readable resource name of the missing id for the exception text.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootView; }
}
