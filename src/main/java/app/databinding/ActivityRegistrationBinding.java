/*
 * Binds the registration screen's layout to typed fields so callers can reach its views without
 * repeated lookups. Both inflate overloads inflate the layout and end in bind, which also accepts
 * an already inflated root. bind looks up each child by id in a fixed order and casts it to its
 * expected type. Only when every lookup succeeds does it pass all of them to the constructor; the
 * first absent id stops the chain and is named in a NullPointerException. The resulting object
 * only holds references and keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

/** Wrapper class for the layout file activity_registration.xml.*/
public final class ActivityRegistrationBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;
    /**
     * Not a plain view but the binding of the included app bar layout: bind finds the include by
     * R.id.appBar and wraps it with AppBarBinding.bind as soon as it is found, before the
     * remaining ids are checked.
     */
    @NonNull
    public final AppBarBinding appBar;
    @NonNull
    public final Spinner countrySpinner;
    /**
     * Field names do not always match layout ids: this one comes from R.id.email, and the next two
     * from R.id.firstName and R.id.lastName; likewise passwordLayout and rePasswordLayout come
     * from R.id.password and R.id.rePassword, and scrollView from R.id.nestedScrollView.
     */
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputLayout firstNameLayout;
    @NonNull
    public final TextInputLayout lastNameLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextInputLayout rePasswordLayout;
    @NonNull
    public final Button registrationButton;
    /**
     * Holds the TextInputLayout with id R.id.username, while the FrameLayout with id
     * R.id.usernameLayout is stored as usernameContainer.
     */
    @NonNull
    public final TextInputLayout usernameInput;
    @NonNull
    public final FrameLayout usernameContainer;
    @NonNull
    public final ProgressBar usernameProgress;
    @NonNull
    public final ImageView usernameStatus;

    /**
     * Stores the references as given, without checks; bind is the path that ensures each one was
     * found, so direct callers must supply non-null views themselves.
     */
    public ActivityRegistrationBinding(@NonNull CoordinatorLayout root,
                                        @NonNull AppBarBinding appBar,
                                        @NonNull Spinner countrySpinner,
                                        @NonNull TextInputLayout emailLayout,
                                        @NonNull TextInputLayout firstNameLayout,
                                        @NonNull TextInputLayout lastNameLayout,
                                        @NonNull NestedScrollView scrollView,
                                        @NonNull TextInputLayout passwordLayout,
                                        @NonNull ProgressBar progressBar,
                                        @NonNull TextInputLayout rePasswordLayout,
                                        @NonNull Button registrationButton,
                                        @NonNull TextInputLayout usernameInput,
                                        @NonNull FrameLayout usernameContainer,
                                        @NonNull ProgressBar usernameProgress,
                                        @NonNull ImageView usernameStatus) {
        this.root = root;
        this.appBar = appBar;
        this.countrySpinner = countrySpinner;
        this.emailLayout = emailLayout;
        this.firstNameLayout = firstNameLayout;
        this.lastNameLayout = lastNameLayout;
        this.scrollView = scrollView;
        this.passwordLayout = passwordLayout;
        this.progressBar = progressBar;
        this.rePasswordLayout = rePasswordLayout;
        this.registrationButton = registrationButton;
        this.usernameInput = usernameInput;
        this.usernameContainer = usernameContainer;
        this.usernameProgress = usernameProgress;
        this.usernameStatus = usernameStatus;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the inflated root is attached nowhere and gets no layout parameters from
     * a container.
     */
    @NonNull
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so that a given parent only supplies layout parameters; the explicit
        // addView below does the attaching, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_registration, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityRegistrationBinding bind(@NonNull View view) {
        // Assigned before each search so that, when a search fails, it still holds the missing
        // view's id for the message after the block.
        int id;
        // Every successful path returns from inside the nested ifs, so any null falls through to
        // the break and then to the throw. The first missing id in lookup order is the one
        // reported, even if several are missing.
        missingId: {
            id = R.id.appBar;
            // findChildViewById searches below the given root, not the root itself, and returns
            // null when no view there has the id.
            View appBar = ViewBindings.findChildViewById(view, id);
            if (appBar != null) {
                AppBarBinding appBinding = AppBarBinding.bind(appBar);

                id = R.id.countrySpinner;
                // Each cast assumes the view under that id has the stated type; a mismatch throws
                // ClassCastException instead of the missing-view error.
                Spinner countrySpinner = (Spinner) ViewBindings.findChildViewById(view, id);
                if (countrySpinner != null) {

                    id = R.id.email;
                    TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (emailLayout != null) {

                        id = R.id.firstName;
                        TextInputLayout firstNameLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                        if (firstNameLayout != null) {

                            id = R.id.lastName;
                            TextInputLayout lastNameLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                            if (lastNameLayout != null) {

                                id = R.id.nestedScrollView;
                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                if (scrollView != null) {

                                    id = R.id.password;
                                    TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                    if (passwordLayout != null) {

                                        id = R.id.progressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                        if (progressBar != null) {

                                            id = R.id.rePassword;
                                            TextInputLayout rePasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                            if (rePasswordLayout != null) {

                                                id = R.id.registrationButton;
                                                Button registrationButton = (Button) ViewBindings.findChildViewById(view, id);
                                                if (registrationButton != null) {

                                                    id = R.id.username;
                                                    TextInputLayout usernameInput = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                                    if (usernameInput != null) {

                                                        id = R.id.usernameLayout;
                                                        FrameLayout usernameContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                        if (usernameContainer != null) {

                                                            id = R.id.usernameProgress;
                                                            ProgressBar usernameProgress = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                            if (usernameProgress != null) {

                                                                id = R.id.usernameStatus;
                                                                ImageView usernameStatus = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                if (usernameStatus != null) {
                                                                    // Reached only when all fourteen lookups returned
                                                                    // non-null. The root is cast to CoordinatorLayout
                                                                    // here, last, so a wrong root type shows up only
                                                                    // after every child was found.
                                                                    return new ActivityRegistrationBinding((CoordinatorLayout) view,
                                                                            appBinding, countrySpinner, emailLayout, firstNameLayout,
                                                                            lastNameLayout, scrollView, passwordLayout, progressBar,
                                                                            rePasswordLayout, registrationButton, usernameInput,
                                                                            usernameContainer, usernameProgress, usernameStatus);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Turns the failing id into its full resource name, for example one ending in "id/email"
        // when R.id.email is absent, so the message names the view instead of a raw number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
