/*
 * Inflates or wraps the fragment_represent layout, a ScrollView holding a text input with its
 * wrapping layout, a spinner and a button. The inflate overloads create the tree and hand it to
 * bind. bind finds the four children by id in order and throws on the first one absent, so callers
 * either get a complete holder or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_represent.xml}. */
public final class FragmentRepresentBinding implements ViewBinding {

	@NonNull public final ScrollView rootView;
	/**
	 * The edit field and its surrounding input layout are looked up under separate ids, so both
	 * must exist even though one may contain the other.
	 */
	@NonNull public final TextInputEditText descriptionEditText;
	@NonNull public final TextInputLayout descriptionInputLayout;
	@NonNull public final Spinner roleSpinner;
	@NonNull public final Button sendButton;

	public FragmentRepresentBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText descriptionEditText, @NonNull TextInputLayout descriptionInputLayout, @NonNull Spinner roleSpinner, @NonNull Button sendButton) {
		this.rootView = rootView;
		this.descriptionEditText = descriptionEditText;
		this.descriptionInputLayout = descriptionInputLayout;
		this.roleSpinner = roleSpinner;
		this.sendButton = sendButton;
	}

	@NonNull
	public static FragmentRepresentBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses no parent and leaves the new root detached for the caller to place.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRepresentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Always inflates without attaching, then attaches manually. With attachToParent true and
		// parent null, addView throws NullPointerException.
		View root = inflater.inflate(R.layout.fragment_represent, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentRepresentBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// id records the id being searched, so a failure at any step reports that exact view.
			// If only roleSpinner is missing, the message names roleSpinner and sendButton is not
			// searched.
			id = R.id.descriptionEditText;
			TextInputEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
			if (descriptionEditText == null) break missingId;

			id = R.id.descriptionInputLayout;
			TextInputLayout descriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
			if (descriptionInputLayout == null) break missingId;

			id = R.id.roleSpinner;
			Spinner roleSpinner = ViewBindings.findChildViewById(rootView, id);
			if (roleSpinner == null) break missingId;

			id = R.id.sendButton;
			Button sendButton = ViewBindings.findChildViewById(rootView, id);
			if (sendButton == null) break missingId;

			// The root must be a ScrollView, otherwise the cast throws ClassCastException.
			return new FragmentRepresentBinding((ScrollView) rootView, descriptionEditText, descriptionInputLayout, roleSpinner, sendButton);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public ScrollView getRoot() { return rootView; }
}
