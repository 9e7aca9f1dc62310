/*
 * Binds the login screen layout, whose root must be a CoordinatorLayout, to final fields for its
 * app bar, buttons, text input layouts and progress bar. inflate produces the view and passes it
 * to bind. bind looks up each required child in a fixed order and either builds the binding or
 * throws a NullPointerException naming the first missing id. The app bar is bound through
 * AppBarBinding, so its toolbar requirement is checked as part of this bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

/** View binding for {@code activity_login.xml}. */
public final class LoginBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootLayout;
	@NonNull public final AppBarBinding appBarBinding;
	@NonNull public final Button forgottenButton;
	@NonNull public final Button loginButton;
	@NonNull public final TextInputLayout passwordLayout;
	@NonNull public final ProgressBar progressBar;
	@NonNull public final Button registrationButton;
	@NonNull public final TextInputLayout usernameLayout;

	public LoginBinding(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarBinding appBarBinding, @NonNull Button forgottenButton, @NonNull Button loginButton, @NonNull TextInputLayout passwordLayout, @NonNull ProgressBar progressBar, @NonNull Button registrationButton, @NonNull TextInputLayout usernameLayout) {
		this.rootLayout = rootLayout;
		this.appBarBinding = appBarBinding;
		this.forgottenButton = forgottenButton;
		this.loginButton = loginButton;
		this.passwordLayout = passwordLayout;
		this.progressBar = progressBar;
		this.registrationButton = registrationButton;
		this.usernameLayout = usernameLayout;
	}

	@NonNull
	public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
		// Single-argument form for a standalone root, such as an activity content view: there is
		// no parent and no attachment.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_login, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static LoginBinding bind(@NonNull View rootView) {
		// Holds the id of the lookup in progress, so the code after the labeled block can name
		// whichever view was null. Each break skips the constructor and lands there.
		int id;
		missingId: {
			id = R.id.appBar;
			View appBar = ViewBindings.findChildViewById(rootView, id);
			if (appBar == null) break missingId;
			// This runs before the remaining lookups. If the app bar lacks its toolbar, the
			// exception comes from AppBarBinding and names the toolbar, even when login views
			// below are also missing.
			AppBarBinding appBarBinding = AppBarBinding.bind(appBar);

			// Field names differ from ids here: forgottenButton comes from forgotenButton,
			// passwordLayout from password and usernameLayout from username.
			id = R.id.forgotenButton;
			Button forgottenButton = ViewBindings.findChildViewById(rootView, id);
			if (forgottenButton == null) break missingId;

			id = R.id.loginButton;
			Button loginButton = ViewBindings.findChildViewById(rootView, id);
			if (loginButton == null) break missingId;

			id = R.id.password;
			TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
			if (passwordLayout == null) break missingId;

			id = R.id.progressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) break missingId;

			id = R.id.registrationButton;
			Button registrationButton = ViewBindings.findChildViewById(rootView, id);
			if (registrationButton == null) break missingId;

			id = R.id.username;
			TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
			if (usernameLayout == null) break missingId;

			return new LoginBinding((CoordinatorLayout)rootView, appBarBinding, forgottenButton, loginButton, passwordLayout, progressBar, registrationButton, usernameLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootLayout; }
}
