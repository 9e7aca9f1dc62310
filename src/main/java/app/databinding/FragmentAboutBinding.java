/*
 * Binds the about screen layout. inflate builds the tree and passes its root to bind, which finds
 * eight required children by id and throws on the first one that is absent. Otherwise bind returns
 * a holder of those children plus the root. The root is exposed twice, as rootView for getRoot and
 * as rootFrame, and both refer to the same FrameLayout object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import cz.mivovik.pivovary.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final TextView appVersionTextView;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the same object as rootView. bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView copyRightText;

  @NonNull
  public final TextView developedByTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final MaterialButton termsAndConditionButton;

  @NonNull
  public final MaterialButton usedLibrariesButton;

  /**
   * Parameter order must match the argument order in bind, because several neighbouring parameters
   * share a type and a swap would still compile.
   */
  public FragmentAboutBinding(@NonNull FrameLayout rootView, @NonNull ImageView appLogoImageView,
      @NonNull TextView appVersionTextView, @NonNull ImageView backButton,
      @NonNull FrameLayout rootFrame, @NonNull TextView copyRightText,
      @NonNull TextView developedByTextView, @NonNull ImageView logoImageView,
      @NonNull MaterialButton termsAndConditionButton, @NonNull MaterialButton usedLibrariesButton) {
    this.rootView = rootView;
    this.appLogoImageView = appLogoImageView;
    this.appVersionTextView = appVersionTextView;
    this.backButton = backButton;
    this.rootFrame = rootFrame;
    this.copyRightText = copyRightText;
    this.developedByTextView = developedByTextView;
    this.logoImageView = logoImageView;
    this.termsAndConditionButton = termsAndConditionButton;
    this.usedLibrariesButton = usedLibrariesButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. The manual addView needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order, and id always holds the id tried last, so after a break it
    // names the first missing view. For example, if only usedLibrariesButton is absent, the seven
    // earlier checks pass and the message names that button.
    missingId: {
      id = R.id.appLogoImageView;
      // The lookup's return type is inferred from the variable. A view with the right id but a
      // different class fails with ClassCastException instead of the missing-view error.
      ImageView appLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.appVersionTextView;
      TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.copyRightText;
      TextView copyRightText = ViewBindings.findChildViewById(rootView, id);
      if (copyRightText == null) {
        break missingId;
      }

      id = R.id.developedByTextView;
      TextView developedByTextView = ViewBindings.findChildViewById(rootView, id);
      if (developedByTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.termsAndConditionButton;
      MaterialButton termsAndConditionButton = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionButton == null) {
        break missingId;
      }

      id = R.id.usedLibrariesButton;
      MaterialButton usedLibrariesButton = ViewBindings.findChildViewById(rootView, id);
      if (usedLibrariesButton == null) {
        break missingId;
      }

      return new FragmentAboutBinding((FrameLayout) rootView, appLogoImageView, appVersionTextView,
          backButton, rootFrame, copyRightText, developedByTextView, logoImageView,
          termsAndConditionButton, usedLibrariesButton);
    }
    // getResourceName gives the id in package:type/entry form, which is appended to the fixed
    // prefix. If the id has no matching resource, this call throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
