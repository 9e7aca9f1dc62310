/*
 * Binds one person search row, a FrameLayout root with two image views and two text views, to
 * final fields. inflate takes the parent that will hold the row and uses it only for layout params
 * unless attachToParent is true, then hands the new view to bind. bind requires all four children
 * and reports the first absent one, in this order: action image, profile picture, subtitle, title.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** View binding for {@code row_person_search.xml}. */
public final class PersonSearchRowBinding implements ViewBinding {

	@NonNull public final FrameLayout rootLayout;
	@NonNull public final ImageView actionImageView;
	@NonNull public final ImageView profilePicture;
	@NonNull public final TextView subTitle;
	@NonNull public final TextView title;

	public PersonSearchRowBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView actionImageView, @NonNull ImageView profilePicture, @NonNull TextView subTitle, @NonNull TextView title) {
		this.rootLayout = rootLayout;
		this.actionImageView = actionImageView;
		this.profilePicture = profilePicture;
		this.subTitle = subTitle;
		this.title = title;
	}

	@NonNull
	public static PersonSearchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// For a row whose container attaches it later, pass attachToParent false. Passing true
		// adds the row immediately and needs a non-null parent.
		View root = inflater.inflate(R.layout.row_person_search, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static PersonSearchRowBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.actionImageView;
			ImageView actionImageView = ViewBindings.findChildViewById(rootView, id);
			if (actionImageView == null) break missingId;

			id = R.id.profilePicture;
			ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
			if (profilePicture == null) break missingId;

			id = R.id.subTitle;
			TextView subTitle = ViewBindings.findChildViewById(rootView, id);
			if (subTitle == null) break missingId;

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) break missingId;

			// A root other than FrameLayout reaches this cast only when all four children were
			// found, and then throws ClassCastException.
			return new PersonSearchRowBinding((FrameLayout)rootView, actionImageView, profilePicture, subTitle, title);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public FrameLayout getRoot() { return rootLayout; }
}
