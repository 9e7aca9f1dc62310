/*
 * Binds the views of the fragment_edit_brewery layout, whose root is a ScrollView, to typed final
 * fields. inflate creates the view tree without attaching it, adds it to the parent if asked, and
 * then hands the root to bind. bind looks up each required child by id in a fixed order and builds
 * the holder only after all of them are found. If any lookup fails, bind stops at that id and
 * throws a NullPointerException naming it, so a binding returned by bind never holds a null field.
 * The object keeps no state beyond the view references it wraps.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

public final class FragmentEditBreweryBinding implements ViewBinding {
  /**
   * Root of the layout; when built through bind, the scrollView field below refers to this same
   * object.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView addMorePhoneNumbersTextView;

  /**
   * Text inputs come in pairs. The TextInputEditText holds the typed text, and the TextInputLayout
   * around it is a separate view that carries hint and error display. Both are kept for the
   * alternative name, brewer, city, description, email, name, owner, street, website, year and zip
   * inputs.
   */
  @NonNull
  public final TextInputEditText alternativeNameEditText;

  @NonNull
  public final TextInputLayout alternativeNameInputLayout;

  @NonNull
  public final TextInputEditText brewerEditText;

  @NonNull
  public final TextInputLayout brewerInputLayout;

  /**
   * A Google Maps MapView; its host must forward the lifecycle calls (onCreate, onResume, onPause,
   * onDestroy and the others) to it, or the map does not draw.
   */
  @NonNull
  public final MapView breweryMapView;

  @NonNull
  public final ImageView breweryPictureImageView;

  /**
   * One of three Spinners (brewery type, country, state); nothing here sets their adapters or
   * selection, so callers must do so after binding.
   */
  @NonNull
  public final Spinner breweryTypeSpinner;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final TextInputLayout cityInputLayout;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final TextView deleteDescriptionTextView;

  /**
   * Only the view reference is kept; the checked state of this switch and of taproomSwitch lives
   * in the views themselves.
   */
  @NonNull
  public final SwitchMaterial deleteSwitch;

  @NonNull
  public final TextInputEditText descriptionEditText;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  /**
   * Typed as ImageView rather than a button class, so any click handling has to be set as a
   * listener on this view.
   */
  @NonNull
  public final ImageView editPhotoButton;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextView openHoursTextView;

  @NonNull
  public final TextInputEditText ownerEditText;

  @NonNull
  public final TextInputLayout ownerInputLayout;

  /**
   * Held as its concrete LinearLayout type, so callers can add and remove child views in order
   * through this reference.
   */
  @NonNull
  public final LinearLayout phoneContainerLayout;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the same ScrollView as
   * rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final TextInputEditText streetEditText;

  @NonNull
  public final TextInputLayout streetInputLayout;

  @NonNull
  public final SwitchMaterial taproomSwitch;

  @NonNull
  public final TextInputEditText websiteEditText;

  @NonNull
  public final TextInputLayout websiteInputLayout;

  @NonNull
  public final TextInputEditText yearEditText;

  @NonNull
  public final TextInputLayout yearInputLayout;

  @NonNull
  public final TextInputEditText zipEditText;

  @NonNull
  public final TextInputLayout zipInputLayout;

  /**
   * Stores the views without checking them; only bind guarantees the non-null contract, so direct
   * callers must not pass null.
   */
  public FragmentEditBreweryBinding(@NonNull ScrollView rootView,
      @NonNull TextView addMorePhoneNumbersTextView,
      @NonNull TextInputEditText alternativeNameEditText,
      @NonNull TextInputLayout alternativeNameInputLayout,
      @NonNull TextInputEditText brewerEditText, @NonNull TextInputLayout brewerInputLayout,
      @NonNull MapView breweryMapView, @NonNull ImageView breweryPictureImageView,
      @NonNull Spinner breweryTypeSpinner, @NonNull TextInputEditText cityEditText,
      @NonNull TextInputLayout cityInputLayout, @NonNull Spinner countrySpinner,
      @NonNull TextView deleteDescriptionTextView, @NonNull SwitchMaterial deleteSwitch,
      @NonNull TextInputEditText descriptionEditText,
      @NonNull TextInputLayout descriptionInputLayout, @NonNull ImageView editPhotoButton,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameInputLayout,
      @NonNull TextView openHoursTextView, @NonNull TextInputEditText ownerEditText,
      @NonNull TextInputLayout ownerInputLayout, @NonNull LinearLayout phoneContainerLayout,
      @NonNull ScrollView scrollView, @NonNull Spinner stateSpinner,
      @NonNull TextInputEditText streetEditText, @NonNull TextInputLayout streetInputLayout,
      @NonNull SwitchMaterial taproomSwitch, @NonNull TextInputEditText websiteEditText,
      @NonNull TextInputLayout websiteInputLayout, @NonNull TextInputEditText yearEditText,
      @NonNull TextInputLayout yearInputLayout, @NonNull TextInputEditText zipEditText,
      @NonNull TextInputLayout zipInputLayout) {
    // Plain assignments into final fields, so a binding cannot be pointed at other views after
    // construction.
    this.rootView = rootView;
    this.addMorePhoneNumbersTextView = addMorePhoneNumbersTextView;
    this.alternativeNameEditText = alternativeNameEditText;
    this.alternativeNameInputLayout = alternativeNameInputLayout;
    this.brewerEditText = brewerEditText;
    this.brewerInputLayout = brewerInputLayout;
    this.breweryMapView = breweryMapView;
    this.breweryPictureImageView = breweryPictureImageView;
    this.breweryTypeSpinner = breweryTypeSpinner;
    this.cityEditText = cityEditText;
    this.cityInputLayout = cityInputLayout;
    this.countrySpinner = countrySpinner;
    this.deleteDescriptionTextView = deleteDescriptionTextView;
    this.deleteSwitch = deleteSwitch;
    this.descriptionEditText = descriptionEditText;
    this.descriptionInputLayout = descriptionInputLayout;
    this.editPhotoButton = editPhotoButton;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.nameEditText = nameEditText;
    this.nameInputLayout = nameInputLayout;
    this.openHoursTextView = openHoursTextView;
    this.ownerEditText = ownerEditText;
    this.ownerInputLayout = ownerInputLayout;
    this.phoneContainerLayout = phoneContainerLayout;
    this.scrollView = scrollView;
    this.stateSpinner = stateSpinner;
    this.streetEditText = streetEditText;
    this.streetInputLayout = streetInputLayout;
    this.taproomSwitch = taproomSwitch;
    this.websiteEditText = websiteEditText;
    this.websiteInputLayout = websiteInputLayout;
    this.yearEditText = yearEditText;
    this.yearInputLayout = yearInputLayout;
    this.zipEditText = zipEditText;
    this.zipInputLayout = zipInputLayout;
  }

  /**
   * Returns the ScrollView root, the same object that inflate created or that was handed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBreweryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to compute layout parameters, with attach forced to false,
    // and attachment is done by hand below; with attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_edit_brewery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root in both branches, so a layout missing a required id fails at
    // inflation rather than later on first use.
    return bind(root);
  }

  @NonNull
  public static FragmentEditBreweryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical field order, and that order decides which id is reported when
      // several are missing. If cityEditText and zipEditText were both absent, the block exits at
      // the city lookup and zip is never searched.
      id = R.id.addMorePhoneNumbersTextView;
      TextView addMorePhoneNumbersTextView = ViewBindings.findChildViewById(rootView, id);
      if (addMorePhoneNumbersTextView == null) {
        break missingId;
      }

      id = R.id.alternativeNameEditText;
      TextInputEditText alternativeNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (alternativeNameEditText == null) {
        break missingId;
      }

      id = R.id.alternativeNameInputLayout;
      TextInputLayout alternativeNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (alternativeNameInputLayout == null) {
        break missingId;
      }

      id = R.id.brewerEditText;
      TextInputEditText brewerEditText = ViewBindings.findChildViewById(rootView, id);
      if (brewerEditText == null) {
        break missingId;
      }

      id = R.id.brewerInputLayout;
      TextInputLayout brewerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (brewerInputLayout == null) {
        break missingId;
      }

      id = R.id.breweryMapView;
      // findChildViewById returns its result already typed. A view that exists with this id but is
      // not a MapView fails with ClassCastException at this assignment, not with the missing-view
      // message.
      MapView breweryMapView = ViewBindings.findChildViewById(rootView, id);
      if (breweryMapView == null) {
        break missingId;
      }

      id = R.id.breweryPictureImageView;
      ImageView breweryPictureImageView = ViewBindings.findChildViewById(rootView, id);
      if (breweryPictureImageView == null) {
        break missingId;
      }

      id = R.id.breweryTypeSpinner;
      Spinner breweryTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (breweryTypeSpinner == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      TextInputEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.cityInputLayout;
      TextInputLayout cityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLayout == null) {
        break missingId;
      }

      id = R.id.countrySpinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.deleteDescriptionTextView;
      TextView deleteDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.deleteSwitch;
      SwitchMaterial deleteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deleteSwitch == null) {
        break missingId;
      }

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

      id = R.id.editPhotoButton;
      ImageView editPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoButton == null) {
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

      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.openHoursTextView;
      TextView openHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (openHoursTextView == null) {
        break missingId;
      }

      id = R.id.ownerEditText;
      TextInputEditText ownerEditText = ViewBindings.findChildViewById(rootView, id);
      if (ownerEditText == null) {
        break missingId;
      }

      id = R.id.ownerInputLayout;
      TextInputLayout ownerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneContainerLayout;
      LinearLayout phoneContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainerLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among the
      // root's descendants and could never return the root itself. No id check is made, and a root
      // of another type throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.stateSpinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.streetEditText;
      TextInputEditText streetEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetEditText == null) {
        break missingId;
      }

      id = R.id.streetInputLayout;
      TextInputLayout streetInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetInputLayout == null) {
        break missingId;
      }

      id = R.id.taproomSwitch;
      SwitchMaterial taproomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (taproomSwitch == null) {
        break missingId;
      }

      id = R.id.websiteEditText;
      TextInputEditText websiteEditText = ViewBindings.findChildViewById(rootView, id);
      if (websiteEditText == null) {
        break missingId;
      }

      id = R.id.websiteInputLayout;
      TextInputLayout websiteInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteInputLayout == null) {
        break missingId;
      }

      id = R.id.yearEditText;
      TextInputEditText yearEditText = ViewBindings.findChildViewById(rootView, id);
      if (yearEditText == null) {
        break missingId;
      }

      id = R.id.yearInputLayout;
      TextInputLayout yearInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearInputLayout == null) {
        break missingId;
      }

      id = R.id.zipEditText;
      TextInputEditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      id = R.id.zipInputLayout;
      TextInputLayout zipInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipInputLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments must follow the constructor's
      // parameter order exactly, because many share a type (eleven TextInputEditText, eleven
      // TextInputLayout, three Spinner, three TextView), and a swap would still compile.
      return new FragmentEditBreweryBinding((ScrollView) rootView, addMorePhoneNumbersTextView,
          alternativeNameEditText, alternativeNameInputLayout, brewerEditText, brewerInputLayout,
          breweryMapView, breweryPictureImageView, breweryTypeSpinner, cityEditText, cityInputLayout,
          countrySpinner, deleteDescriptionTextView, deleteSwitch, descriptionEditText,
          descriptionInputLayout, editPhotoButton, emailEditText, emailInputLayout, nameEditText,
          nameInputLayout, openHoursTextView, ownerEditText, ownerInputLayout, phoneContainerLayout,
          scrollView, stateSpinner, streetEditText, streetInputLayout, taproomSwitch,
          websiteEditText, websiteInputLayout, yearEditText, yearInputLayout, zipEditText,
          zipInputLayout);
    }
    // Resolves the failing id to its full resource name, in package:type/entry form, so the
    // message shows the id's name rather than its number. This call itself throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown from bind, so inflate throws it too when its freshly
    // inflated layout lacks an id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
