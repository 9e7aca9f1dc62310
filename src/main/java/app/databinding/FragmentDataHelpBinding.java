/*
 * Typed access to the data help form layout, a ScrollView root with comment and email text fields
 * and spinners for country and data type. bind resolves the four children by id in order and
 * throws a NullPointerException that names the first missing one. inflate inflates detached and
 * attaches the root to parent only when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_data_help.xml}. */
public final class FragmentDataHelpBinding implements ViewBinding {

	@NonNull public final ScrollView rootView;
	@NonNull public final TextInputEditText commentEditText;
	@NonNull public final Spinner countrySpinner;
	@NonNull public final Spinner dataTypeSpinner;
	@NonNull public final TextInputEditText emailEditText;

	public FragmentDataHelpBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText commentEditText, @NonNull Spinner countrySpinner, @NonNull Spinner dataTypeSpinner, @NonNull TextInputEditText emailEditText) {
		this.rootView = rootView;
		this.commentEditText = commentEditText;
		this.countrySpinner = countrySpinner;
		this.dataTypeSpinner = dataTypeSpinner;
		this.emailEditText = emailEditText;
	}

	@NonNull
	public static FragmentDataHelpBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the root's layout params from the XML are dropped.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentDataHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_data_help, parent, false);
		// parent must not be null here. addView keeps the layout params that were generated during
		// inflation.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentDataHelpBinding bind(@NonNull View rootView) {
		// Holds the id being checked so that the message can name it after a break.
		int id;
		missingId: {
			id = R.id.commentEditText;
			// Looks only in the root's descendants; null means the layout lacks this view.
			TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
			if (commentEditText == null) break missingId;

			id = R.id.countrySpinner;
			Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
			if (countrySpinner == null) break missingId;

			id = R.id.dataTypeSpinner;
			Spinner dataTypeSpinner = ViewBindings.findChildViewById(rootView, id);
			if (dataTypeSpinner == null) break missingId;

			id = R.id.emailEditText;
			TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
			if (emailEditText == null) break missingId;

			// A root that is not a ScrollView throws ClassCastException here.
			return new FragmentDataHelpBinding((ScrollView) rootView, commentEditText, countrySpinner, dataTypeSpinner, emailEditText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public ScrollView getRoot() { return rootView; }
}
