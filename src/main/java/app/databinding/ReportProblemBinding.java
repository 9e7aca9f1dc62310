/*
 * Binds the fragment_report_problem form, rooted in a ScrollView, to a checkbox, a category
 * spinner and three text fields, each field as a TextInputLayout with its TextInputEditText.
 * inflate creates the tree and passes it to bind. bind finds the eight children by id and throws a
 * NullPointerException naming the first one that is missing. The paired fields give callers both
 * the editable text and the wrapper around it, where the Material library shows hints and error
 * messages.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

public final class ReportProblemBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox blockCheckBox;

  @NonNull
  public final Spinner categorySpinner;

  /**
   * The edit text holds the typed input; its wrapper is a separate lookup, so either one of the
   * pair can be missing on its own and is reported by its own id.
   */
  @NonNull
  public final TextInputEditText descriptionEditText;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputEditText intendedForEditText;

  @NonNull
  public final TextInputLayout intendedForInputLayout;

  /**
   * Takes each field's edit text before its layout, matching the field order; swapping two
   * arguments of the same type still compiles, so the order must be kept by hand.
   */
  public ReportProblemBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox blockCheckBox, @NonNull Spinner categorySpinner,
      @NonNull TextInputEditText descriptionEditText,
      @NonNull TextInputLayout descriptionInputLayout,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextInputEditText intendedForEditText,
      @NonNull TextInputLayout intendedForInputLayout) {
    this.rootView = rootView;
    this.blockCheckBox = blockCheckBox;
    this.categorySpinner = categorySpinner;
    this.descriptionEditText = descriptionEditText;
    this.descriptionInputLayout = descriptionInputLayout;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.intendedForEditText = intendedForEditText;
    this.intendedForInputLayout = intendedForInputLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The ScrollView root gets layout params from parent when one is given; with parent null the
    // inflater creates none, and attachToParent must then be false.
    View root = inflater.inflate(R.layout.fragment_report_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportProblemBinding bind(@NonNull View rootView) {
    // Breaking out leaves id at the view that could not be found.
    int id;
    missingId: {
      id = R.id.blockCheckBox;
      AppCompatCheckBox blockCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (blockCheckBox == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      // Each edit text is searched before its input layout, so a form with both description views
      // missing reports the edit text's id.
      id = R.id.descriptionEditText;
      TextInputEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.descriptionInputLayout;
      TextInputLayout descriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.intendedForEditText;
      TextInputEditText intendedForEditText = ViewBindings.findChildViewById(rootView, id);
      if (intendedForEditText == null) {
        break missingId;
      }

      id = R.id.intendedForInputLayout;
      TextInputLayout intendedForInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (intendedForInputLayout == null) {
        break missingId;
      }

      // A tree whose root is not a ScrollView passes all eight lookups and then fails at this
      // cast.
      return new ReportProblemBinding((ScrollView) rootView, blockCheckBox, categorySpinner,
          descriptionEditText, descriptionInputLayout, emailEditText, emailInputLayout,
          intendedForEditText, intendedForInputLayout);
    }
    // The message carries the resource name instead of the bare integer, so a missing form field
    // can be identified from a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
