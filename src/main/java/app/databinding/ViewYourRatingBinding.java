/*
 * Inflates or wraps the view_your_rating layout, a LinearLayout holding two reaction text views, a
 * CommentRatingView and a rating text view. Both inflate paths hand the root to bind. bind finds
 * the four children by id in order and throws naming the first one not found, so a returned holder
 * has no null fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.view.custom.CommentRatingView;

import cz.mivovik.pivovary.R;

/** View binding for {@code view_your_rating.xml}. */
public final class ViewYourRatingBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;
	@NonNull public final TextView breweryReactionTextView;
	@NonNull public final TextView breweryReactionTitleTextView;
	/**
	 * Holds the custom CommentRatingView, so the commentView id must sit on that type or a
	 * subclass, otherwise binding throws ClassCastException.
	 */
	@NonNull public final CommentRatingView commentView;
	@NonNull public final TextView yourRatingTextView;

	public ViewYourRatingBinding(@NonNull LinearLayout rootView, @NonNull TextView breweryReactionTextView, @NonNull TextView breweryReactionTitleTextView, @NonNull CommentRatingView commentView, @NonNull TextView yourRatingTextView) {
		this.rootView = rootView;
		this.breweryReactionTextView = breweryReactionTextView;
		this.breweryReactionTitleTextView = breweryReactionTitleTextView;
		this.commentView = commentView;
		this.yourRatingTextView = yourRatingTextView;
	}

	@NonNull
	public static ViewYourRatingBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses a null parent and leaves the root unattached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewYourRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater is never allowed to attach; addView does it when asked. Asking with a null
		// parent throws NullPointerException.
		View root = inflater.inflate(R.layout.view_your_rating, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static ViewYourRatingBinding bind(@NonNull View rootView) {
		int id;
		// Because id is written before every lookup, the exception names the view that stopped
		// binding. A missing commentView is reported even when yourRatingTextView is missing too.
		missingId: {
			id = R.id.breweryReactionTextView;
			TextView breweryReactionTextView = ViewBindings.findChildViewById(rootView, id);
			if (breweryReactionTextView == null) break missingId;

			id = R.id.breweryReactionTitleTextView;
			TextView breweryReactionTitleTextView = ViewBindings.findChildViewById(rootView, id);
			if (breweryReactionTitleTextView == null) break missingId;

			id = R.id.commentView;
			CommentRatingView commentView = ViewBindings.findChildViewById(rootView, id);
			if (commentView == null) break missingId;

			id = R.id.yourRatingTextView;
			TextView yourRatingTextView = ViewBindings.findChildViewById(rootView, id);
			if (yourRatingTextView == null) break missingId;

			// The root must be a LinearLayout or the cast throws ClassCastException.
			return new ViewYourRatingBinding((LinearLayout) rootView, breweryReactionTextView, breweryReactionTitleTextView, commentView, yourRatingTextView);
		}
		// Resolves the numeric id into a resource name for the NullPointerException message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootView; }
}
