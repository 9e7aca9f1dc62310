/*
 * Binds the sign-up screen layout to typed fields: a CoordinatorLayout root with an app bar,
 * toolbar, sign-in buttons, a terms section and a progress bar. The inflate overloads create the
 * view tree and pass it to bind, which callers can also use on an existing root. bind checks
 * fourteen ids one after another and casts each found view to its field type. It constructs the
 * binding only when all are present; otherwise the first missing id is named in a
 * NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import cz.mivovik.pivovary.R;

/** Wrapper class for the layout file actvity_sign_up.xml.*/
public final class ActivitySignUpBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;
    /**
     * Bound from R.id.appBarLayout; unlike the registration screen, the app bar here is a plain
     * AppBarLayout view with no nested binding.
     */
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView description;
    @NonNull
    public final MaterialButton emailButton;
    @NonNull
    public final MaterialButton facebookButton;
    @NonNull
    public final MaterialButton googleSignInButton;
    /**
     * Bound from R.id.guideline3. Guideline and Group are ConstraintLayout helpers, yet bind
     * treats them like any other required view, so removing either from the layout makes bind
     * throw.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Group loginGroup;
    /**
     * Bound from R.id.nestedScrollView.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Bound from R.id.termsAndConditionsTextView.
     */
    @NonNull
    public final TextView termsText;
    @NonNull
    public final LinearLayout termsContainer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Keeps each reference as passed, with no validation; only bind guarantees that all of them
     * were actually found.
     */
    public ActivitySignUpBinding(@NonNull CoordinatorLayout root,
                                  @NonNull AppBarLayout appBar,
                                  @NonNull ImageView avatar,
                                  @NonNull CheckBox checkBox,
                                  @NonNull TextView description,
                                  @NonNull MaterialButton emailButton,
                                  @NonNull MaterialButton facebookButton,
                                  @NonNull MaterialButton googleSignInButton,
                                  @NonNull Guideline guideline,
                                  @NonNull Group loginGroup,
                                  @NonNull NestedScrollView scrollView,
                                  @NonNull ProgressBar progressBar,
                                  @NonNull TextView termsText,
                                  @NonNull LinearLayout termsContainer,
                                  @NonNull Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.avatar = avatar;
        this.checkBox = checkBox;
        this.description = description;
        this.emailButton = emailButton;
        this.facebookButton = facebookButton;
        this.googleSignInButton = googleSignInButton;
        this.guideline = guideline;
        this.loginGroup = loginGroup;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.termsText = termsText;
        this.termsContainer = termsContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so nothing is attached and the root's layout parameters come from
     * no container.
     */
    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, which lets a supplied parent provide layout parameters
        // only. Attaching is done afterwards by addView, which needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.actvity_sign_up, parent, false);
        if (attachToParent)
            parent.addView(root);
        // Shares bind with direct callers, so inflated views face the same id checks.
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpBinding bind(@NonNull View view) {
        // Tracks the id being searched; because it is set before each lookup, after a failure it
        // identifies the absent view.
        int id;
        // Nested checks return only on complete success; a null at any depth leaves the nested
        // ifs, hits the break and reaches the throw below.
        missingId: {
            id = R.id.appBarLayout;
            // Searches the root's descendants for the id and yields null if none has it. The cast
            // then assumes the found view is an AppBarLayout, and a different type throws
            // ClassCastException.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, id);
            if (appBar != null) {
                id = R.id.avatar;
                ImageView avatar = (ImageView) ViewBindings.findChildViewById(view, id);
                if (avatar != null) {
                    id = R.id.checkBox;
                    CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, id);
                    if (checkBox != null) {
                        id = R.id.description;
                        TextView description = (TextView) ViewBindings.findChildViewById(view, id);
                        if (description != null) {
                            id = R.id.emailButton;
                            MaterialButton emailButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                            if (emailButton != null) {
                                id = R.id.facebookButton;
                                MaterialButton facebookButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                if (facebookButton != null) {
                                    id = R.id.googleSignInButton;
                                    MaterialButton googleSignInButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                    if (googleSignInButton != null) {
                                        // For example, if the layout had everything but
                                        // R.id.guideline3, the first seven lookups pass, id is
                                        // left at guideline3's id, and the exception names it.
                                        id = R.id.guideline3;
                                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                                        if (guideline != null) {
                                            id = R.id.loginGroup;
                                            Group loginGroup = (Group) ViewBindings.findChildViewById(view, id);
                                            if (loginGroup != null) {
                                                id = R.id.nestedScrollView;
                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                if (scrollView != null) {
                                                    id = R.id.progressBar;
                                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                    if (progressBar != null) {
                                                        id = R.id.termsAndConditionsTextView;
                                                        TextView termsText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (termsText != null) {
                                                            id = R.id.termsContainer;
                                                            LinearLayout termsContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (termsContainer != null) {
                                                                id = R.id.toolbar;
                                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                                                if (toolbar != null) {
                                                                    // All fourteen views were found; the root cast to
                                                                    // CoordinatorLayout happens only now, so a wrong
                                                                    // root type surfaces after the child lookups.
                                                                    return new ActivitySignUpBinding((CoordinatorLayout) view,
                                                                            appBar, avatar, checkBox, description, emailButton,
                                                                            facebookButton, googleSignInButton, guideline, loginGroup,
                                                                            scrollView, progressBar, termsText, termsContainer, toolbar);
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
        // Resolves the id to a full resource name so the error message names the view rather than
        // a bare integer.
        String missingId = view.getResources().getResourceName(id);
        // bind never returns null; callers get either a complete binding or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
