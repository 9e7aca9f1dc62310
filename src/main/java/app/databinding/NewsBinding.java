/*
 * Binds the news layout, whose root must be a LinearLayout, to ten required children: text views
 * for title, date and content, two image views, four buttons and a toolbar. inflate creates the
 * view without attaching it and hands it to bind. bind checks each child in the order the fields
 * are declared and fails on the first one that is absent. The toolbar is looked up directly here
 * rather than through AppBarBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_news.xml}. */
public final class NewsBinding implements ViewBinding {

	@NonNull public final LinearLayout rootLayout;
	@NonNull public final TextView contentTextView;
	@NonNull public final TextView dateTextView;
	@NonNull public final ImageView imageView;
	@NonNull public final ImageView logoImageView;
	@NonNull public final Button moreInfoButton;
	@NonNull public final Button newsButton;
	@NonNull public final Button representButton;
	@NonNull public final Button shareButton;
	@NonNull public final TextView titleTextView;
	@NonNull public final Toolbar toolbar;

	/**
	 * The constructor does no lookup or checks; only bind enforces the non-null contract, so
	 * direct callers must supply every view themselves.
	 */
	public NewsBinding(@NonNull LinearLayout rootLayout, @NonNull TextView contentTextView, @NonNull TextView dateTextView, @NonNull ImageView imageView, @NonNull ImageView logoImageView,	@NonNull Button moreInfoButton, @NonNull Button newsButton, @NonNull Button representButton, @NonNull Button shareButton, @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
		this.rootLayout = rootLayout;
		this.contentTextView = contentTextView;
		this.dateTextView = dateTextView;
		this.imageView = imageView;
		this.logoImageView = logoImageView;
		this.moreInfoButton = moreInfoButton;
		this.newsButton = newsButton;
		this.representButton = representButton;
		this.shareButton = shareButton;
		this.titleTextView = titleTextView;
		this.toolbar = toolbar;
	}

	@NonNull
	public static NewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent with attachToRoot false gives the root correct layout params while still
		// returning the root itself. When attachToParent is true, parent must be non-null for the
		// addView call.
		View root = inflater.inflate(R.layout.fragment_news, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static NewsBinding bind(@NonNull View rootView) {
		// Tracks the most recent id tried. For example, if contentTextView is present but
		// dateTextView is not, the second break leaves id set to dateTextView, and that is the
		// name reported.
		int id;
		missingId: {
			id = R.id.contentTextView;
			TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
			if (contentTextView == null) break missingId;

			id = R.id.dateTextView;
			TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
			if (dateTextView == null) break missingId;

			id = R.id.imageView;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) break missingId;

			id = R.id.logoImageView;
			ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
			if (logoImageView == null) break missingId;

			id = R.id.moreInfoButton;
			Button moreInfoButton = ViewBindings.findChildViewById(rootView, id);
			if (moreInfoButton == null) break missingId;

			id = R.id.newsButton;
			Button newsButton = ViewBindings.findChildViewById(rootView, id);
			if (newsButton == null) break missingId;

			id = R.id.representButton;
			Button representButton = ViewBindings.findChildViewById(rootView, id);
			if (representButton == null) break missingId;

			id = R.id.shareButton;
			Button shareButton = ViewBindings.findChildViewById(rootView, id);
			if (shareButton == null) break missingId;

			id = R.id.titleTextView;
			TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
			if (titleTextView == null) break missingId;

			// The toolbar is checked last, so its absence is reported only when all nine earlier
			// children were found.
			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) break missingId;

			// The root cast happens only after every child is found. A root of the wrong type that
			// has all children present throws ClassCastException instead of the missing-view
			// error.
			return new NewsBinding((LinearLayout)rootView, contentTextView, dateTextView, imageView, logoImageView,	moreInfoButton, newsButton, representButton, shareButton, titleTextView, toolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		// The message carries the full resource name, for example
		// "cz.mivovik.pivovary:id/toolbar" when only the toolbar is absent.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public LinearLayout getRoot() { return rootLayout; }
}
