/*
 * Binds the views of the activity_forgoten_password layout to typed final fields, so callers reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which looks
 * up every required child ID in a fixed order, builds a nested binding for the toolbar, and calls
 * the constructor. Apart from these view references the object holds no state, and every field is
 * set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.NonSelectiveEditText;

/**
 * Instances normally come from inflate or bind; the public constructor takes views that were
 * already found and stores them without any checks of its own.
 */
public final class ActivityForgotenPasswordBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * The fields from here to toolbarContainer match the layout's child IDs; bind fills each with
   * the view found under that ID, so none is null in an instance made by bind.
   */
  @NonNull
  public final NonSelectiveEditText code;

  @NonNull
  public final LinearLayout codeContainer;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputEditText newPasswordConfirm;

  @NonNull
  public final TextInputLayout newPasswordConfirmInputLayout;

  @NonNull
  public final TextInputLayout newPasswordInputLayout;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button submitButton;

  /**
   * Holds the binding that AppBarBinding.bind builds from the view with ID toolbarContainer, not
   * that view itself.
   */
  @NonNull
  public final AppBarBinding toolbarContainer;

  public ActivityForgotenPasswordBinding(@NonNull CoordinatorLayout root,
      @NonNull NonSelectiveEditText code, @NonNull LinearLayout codeContainer,
      @NonNull TextInputLayout codeInputLayout, @NonNull LinearLayout container,
      @NonNull TextInputEditText email, @NonNull LinearLayout emailContainer,
      @NonNull TextInputLayout emailInputLayout, @NonNull TextInputEditText newPassword,
      @NonNull TextInputEditText newPasswordConfirm,
      @NonNull TextInputLayout newPasswordConfirmInputLayout,
      @NonNull TextInputLayout newPasswordInputLayout, @NonNull LinearLayout passwordContainer,
      @NonNull ProgressBar progressBar, @NonNull Button submitButton,
      @NonNull AppBarBinding toolbarContainer) {
    // Arguments are stored as given, in the order bind passes them; changing the parameter order
    // means changing the call in bind as well.
    this.root = root;
    this.code = code;
    this.codeContainer = codeContainer;
    this.codeInputLayout = codeInputLayout;
    this.container = container;
    this.email = email;
    this.emailContainer = emailContainer;
    this.emailInputLayout = emailInputLayout;
    this.newPassword = newPassword;
    this.newPasswordConfirm = newPasswordConfirm;
    this.newPasswordConfirmInputLayout = newPasswordConfirmInputLayout;
    this.newPasswordInputLayout = newPasswordInputLayout;
    this.passwordContainer = passwordContainer;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Returns the CoordinatorLayout itself, a narrower type than ViewBinding declares, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityForgotenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent,
    // while attaching is left to the check below; attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_forgoten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails the root has still been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityForgotenPasswordBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each lookup breaks out of missingId on the first null. When several views are absent, the
    // order decides which ID is reported.
    missingId: {
      id = R.id.code;
      NonSelectiveEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codeContainer;
      LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeInputLayout;
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.newPassword;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordConfirm;
      TextInputEditText newPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.newPasswordConfirmInputLayout;
      TextInputLayout newPasswordConfirmInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordConfirmInputLayout == null) {
        break missingId;
      }

      id = R.id.newPasswordInputLayout;
      TextInputLayout newPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The included toolbar is found as a plain View and handed to AppBarBinding.bind, which
      // binds that layout's own children.
      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      AppBarBinding binding_toolbarContainer = AppBarBinding.bind(toolbarContainer);

      // The cast throws ClassCastException if bind is given a root that is not a
      // CoordinatorLayout.
      return new ActivityForgotenPasswordBinding((CoordinatorLayout) rootView, code, codeContainer,
          codeInputLayout, container, email, emailContainer, emailInputLayout, newPassword,
          newPasswordConfirm, newPasswordConfirmInputLayout, newPasswordInputLayout,
          passwordContainer, progressBar, submitButton, binding_toolbarContainer);
    }
    // getResourceName turns the failed ID into a name of the form package:id/email when R.id.email
    // was not found, and that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
