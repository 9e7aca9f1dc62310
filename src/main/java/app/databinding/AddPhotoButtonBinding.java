/*
 * Wraps the inflated add-photo button layout, whose root must be a ConstraintLayout, and exposes
 * that root and its one required MaterialButton as final fields. Callers either use inflate, which
 * hands the new view to bind, or call bind on a view they already hold; bind does all lookups and
 * type checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import cz.mivovik.pivovary.R;

/** View binding for {@code view_add_photo_button.xml}. */
public final class AddPhotoButtonBinding implements ViewBinding {

	@NonNull public final ConstraintLayout rootLayout;
	@NonNull public final MaterialButton addPhotoButton;

	public AddPhotoButtonBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton addPhotoButton) {
		this.rootLayout = rootLayout;
		this.addPhotoButton = addPhotoButton;
	}

	@NonNull
	public static AddPhotoButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attachToRoot false returns the inflated root rather than the parent,
		// while parent still supplies layout params. Attachment happens on the next line, so
		// parent must be non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.view_add_photo_button, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static AddPhotoButtonBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.addPhotoButton;
			MaterialButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
			if (addPhotoButton == null) break missingId;

			return new AddPhotoButtonBinding((ConstraintLayout)rootView, addPhotoButton);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public ConstraintLayout getRoot() { return rootLayout; }

}
