/*
 * Typed access to the edit profile form. Its NestedScrollView root holds text fields for user
 * name, display name, first name and last name, a country spinner, the profile picture, an
 * edit-photo image and a change-password button. bind resolves the nine children by id in the
 * order the fields are declared; the labelled block is left at the first missing one, so id names
 * it in the NullPointerException. inflate always inflates detached and adds the root to parent
 * itself when attachToParent is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_edit_profile.xml}. */
public final class FragmentEditProfileBinding implements ViewBinding {

	/**
	 * Unlike the other fields, this view is never looked up; bind casts whatever view it receives.
	 */
	@NonNull public final NestedScrollView rootView;
	@NonNull public final Button changePasswordButton;
	@NonNull public final Spinner countrySpinner;
	@NonNull public final TextInputEditText displayNameEditText;
	/**
	 * A TextInputLayout, the view on which error and helper text are shown.
	 */
	@NonNull public final TextInputLayout displayNameInputLayout;
	@NonNull public final ImageView editPhotoButton;
	@NonNull public final TextInputEditText firstNameEditText;
	@NonNull public final TextInputEditText lastNameEditText;
	@NonNull public final ImageView profilePictureImageView;
	@NonNull public final TextInputEditText userNameEditText;

	/**
	 * Takes views that were already found; all of them must be non-null.
	 */
	public FragmentEditProfileBinding(@NonNull NestedScrollView rootView, @NonNull Button changePasswordButton, @NonNull Spinner countrySpinner, @NonNull TextInputEditText displayNameEditText, @NonNull TextInputLayout displayNameInputLayout, @NonNull ImageView editPhotoButton, @NonNull TextInputEditText firstNameEditText, @NonNull TextInputEditText lastNameEditText, @NonNull ImageView profilePictureImageView, @NonNull TextInputEditText userNameEditText) {
		this.rootView = rootView;
		this.changePasswordButton = changePasswordButton;
		this.countrySpinner = countrySpinner;
		this.displayNameEditText = displayNameEditText;
		this.displayNameInputLayout = displayNameInputLayout;
		this.editPhotoButton = editPhotoButton;
		this.firstNameEditText = firstNameEditText;
		this.lastNameEditText = lastNameEditText;
		this.profilePictureImageView = profilePictureImageView;
		this.userNameEditText = userNameEditText;
	}

	@NonNull
	public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the root's layout params from the XML are dropped.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
		// The root is added after inflation, so parent must be non-null whenever attachToParent is
		// true.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentEditProfileBinding bind(@NonNull View rootView) {
		// Set before each lookup so that, after a break, it holds the id that was not found.
		int id;
		missingId: {
			id = R.id.changePasswordButton;
			// findChildViewById returns null when rootView is not a ViewGroup or has no descendant
			// with this id.
			Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
			if (changePasswordButton == null) break missingId;

			id = R.id.countrySpinner;
			Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
			if (countrySpinner == null) break missingId;

			id = R.id.displayNameEditText;
			TextInputEditText displayNameEditText = ViewBindings.findChildViewById(rootView, id);
			if (displayNameEditText == null) break missingId;

			id = R.id.displayNameInputLayout;
			// Found separately from displayNameEditText; both lookups must succeed.
			TextInputLayout displayNameInputLayout = ViewBindings.findChildViewById(rootView, id);
			if (displayNameInputLayout == null) break missingId;

			id = R.id.editPhotoButton;
			ImageView editPhotoButton = ViewBindings.findChildViewById(rootView, id);
			if (editPhotoButton == null) break missingId;

			id = R.id.firstNameEditText;
			TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
			if (firstNameEditText == null) break missingId;

			id = R.id.lastNameEditText;
			TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
			if (lastNameEditText == null) break missingId;

			id = R.id.profilePictureImageView;
			ImageView profilePictureImageView = ViewBindings.findChildViewById(rootView, id);
			if (profilePictureImageView == null) break missingId;

			id = R.id.userNameEditText;
			TextInputEditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
			if (userNameEditText == null) break missingId;

			// Reached only after all nine views were found; a root that is not a NestedScrollView
			// throws ClassCastException.
			return new FragmentEditProfileBinding((NestedScrollView) rootView, changePasswordButton, countrySpinner, displayNameEditText, displayNameInputLayout, editPhotoButton, firstNameEditText, lastNameEditText, profilePictureImageView, userNameEditText);
		}
		// The full resource name takes the form <package>:id/userNameEditText.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public NestedScrollView getRoot() { return rootView; }
}
