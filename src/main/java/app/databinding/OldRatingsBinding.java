/*
 * Binds the old ratings layout, a ScrollView root with one required LinearLayout named
 * ratingContainer, into final fields. inflate creates the view unattached and passes it to bind.
 * bind either returns the binding or throws a NullPointerException naming the missing container
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_old_ratings.xml}. */
public final class OldRatingsBinding implements ViewBinding {

	@NonNull public final ScrollView rootLayout;
	@NonNull public final LinearLayout ratingContainer;

	public OldRatingsBinding(@NonNull ScrollView rootLayout, @NonNull LinearLayout ratingContainer) {
		this.rootLayout = rootLayout;
		this.ratingContainer = ratingContainer;
	}

	@NonNull
	public static OldRatingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_old_ratings, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static OldRatingsBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			LinearLayout ratingContainer;
			// There is only one lookup, so any missing-view error from this bind always names
			// ratingContainer.
			id = R.id.ratingContainer;
			ratingContainer = ViewBindings.findChildViewById(rootView, id);
			if (ratingContainer == null) break missingId;

			// The ScrollView cast comes after the lookup. A root of another type that still
			// contains the container fails with ClassCastException.
			return new OldRatingsBinding((ScrollView)rootView, ratingContainer);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public ScrollView getRoot() { return rootLayout; }
}
