/*
 * Holds typed references to a layout that includes a map, opening hours, rating views, contact
 * rows and a visited checkbox. It offers only bind, so the caller supplies a root that is already
 * inflated, and that root must be a ConstraintLayout. bind looks up twenty-two children by ID in
 * the order the fields are listed and reuses the root as contentLayout. It throws a
 * NullPointerException naming the first ID it cannot find. The returned instance keeps these
 * references for as long as the caller holds it.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.ClickableTextView;
import cz.mivovik.pivovary.view.custom.OpenHoursView;
import cz.mivovik.pivovary.view.custom.TotalRatingView;

public final class RalvaNexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView alternativeNameTextView;

  @NonNull
  public final TextView breweryDescription;

  @NonNull
  public final ClickableTextView breweryLocationTextView;

  @NonNull
  public final ImageView breweryLogo;

  @NonNull
  public final TextView breweryNameTextView;

  /**
   * The same object as rootView: bind fills it by casting the root, so it never goes through an ID
   * lookup or a null check.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ClickableTextView editTextView;

  @NonNull
  public final ClickableTextView emailTextView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final OpenHoursView openHoursView;

  @NonNull
  public final TextView otherTextView;

  /**
   * Typed as plain View, so any view class placed at this ID passes the lookup.
   */
  @NonNull
  public final View othersDivider;

  /**
   * A ConstraintLayout Group is found by ID like any other child, so it must sit under this root
   * with that ID or bind fails.
   */
  @NonNull
  public final Group othersGroup;

  @NonNull
  public final TextView othersTextView;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final FrameLayout ratingContainer;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final LinearLayout ratingsContainerLinearLayout;

  /**
   * Typed as TextView, so the view at this ID may be a TextView or any subclass of it, such as a
   * Button.
   */
  @NonNull
  public final TextView showAllButton;

  @NonNull
  public final TotalRatingView totalRatingView;

  @NonNull
  public final CheckBox visitedCheckBox;

  @NonNull
  public final ClickableTextView webTextView;

  /**
   * Also a plain View; it is the last lookup in bind, so a missing divider is reported only after
   * all other children are found.
   */
  @NonNull
  public final View yourRatingDivider;

  /**
   * Takes twenty-four views, rootView and contentLayout included, in field order; bind passes the
   * same root object for both of these.
   */
  public RalvaNexBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alternativeNameTextView, @NonNull TextView breweryDescription,
      @NonNull ClickableTextView breweryLocationTextView, @NonNull ImageView breweryLogo,
      @NonNull TextView breweryNameTextView, @NonNull ConstraintLayout contentLayout,
      @NonNull ClickableTextView editTextView, @NonNull ClickableTextView emailTextView,
      @NonNull MapView mapView, @NonNull OpenHoursView openHoursView,
      @NonNull TextView otherTextView, @NonNull View othersDivider, @NonNull Group othersGroup,
      @NonNull TextView othersTextView, @NonNull LinearLayout phoneLayout,
      @NonNull FrameLayout ratingContainer, @NonNull TextView ratingTextView,
      @NonNull LinearLayout ratingsContainerLinearLayout, @NonNull TextView showAllButton,
      @NonNull TotalRatingView totalRatingView, @NonNull CheckBox visitedCheckBox,
      @NonNull ClickableTextView webTextView, @NonNull View yourRatingDivider) {
    this.rootView = rootView;
    this.alternativeNameTextView = alternativeNameTextView;
    this.breweryDescription = breweryDescription;
    this.breweryLocationTextView = breweryLocationTextView;
    this.breweryLogo = breweryLogo;
    this.breweryNameTextView = breweryNameTextView;
    this.contentLayout = contentLayout;
    this.editTextView = editTextView;
    this.emailTextView = emailTextView;
    this.mapView = mapView;
    this.openHoursView = openHoursView;
    this.otherTextView = otherTextView;
    this.othersDivider = othersDivider;
    this.othersGroup = othersGroup;
    this.othersTextView = othersTextView;
    this.phoneLayout = phoneLayout;
    this.ratingContainer = ratingContainer;
    this.ratingTextView = ratingTextView;
    this.ratingsContainerLinearLayout = ratingsContainerLinearLayout;
    this.showAllButton = showAllButton;
    this.totalRatingView = totalRatingView;
    this.visitedCheckBox = visitedCheckBox;
    this.webTextView = webTextView;
    this.yourRatingDivider = yourRatingDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type rather than plain View, so callers need no cast to reach
    // its layout methods.
    return rootView;
  }

  /**
   * The root passed in must already contain every listed child, because this class has no way to
   * create the tree itself.
   */
  @NonNull
  public static RalvaNexBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still names the view that was not found.
    int id;
    // A failed check leaves this labeled block and goes to the throw below; reaching the return
    // means all twenty-two lookups passed.
    missingId: {
      id = R.id.alternativeNameTextView;
      TextView alternativeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeNameTextView == null) {
        break missingId;
      }

      id = R.id.breweryDescription;
      TextView breweryDescription = ViewBindings.findChildViewById(rootView, id);
      if (breweryDescription == null) {
        break missingId;
      }

      id = R.id.breweryLocationTextView;
      ClickableTextView breweryLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (breweryLocationTextView == null) {
        break missingId;
      }

      id = R.id.breweryLogo;
      ImageView breweryLogo = ViewBindings.findChildViewById(rootView, id);
      if (breweryLogo == null) {
        break missingId;
      }

      id = R.id.breweryNameTextView;
      TextView breweryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (breweryNameTextView == null) {
        break missingId;
      }

      // Cast before later lookups run, so a root of any other type throws ClassCastException after
      // the first five lookups pass.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.editTextView;
      ClickableTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      ClickableTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The map view is only located here; nothing in this binding creates, starts or configures
      // the map.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.openHoursView;
      OpenHoursView openHoursView = ViewBindings.findChildViewById(rootView, id);
      if (openHoursView == null) {
        break missingId;
      }

      id = R.id.otherTextView;
      TextView otherTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherTextView == null) {
        break missingId;
      }

      id = R.id.othersDivider;
      View othersDivider = ViewBindings.findChildViewById(rootView, id);
      if (othersDivider == null) {
        break missingId;
      }

      id = R.id.othersGroup;
      Group othersGroup = ViewBindings.findChildViewById(rootView, id);
      if (othersGroup == null) {
        break missingId;
      }

      id = R.id.othersTextView;
      TextView othersTextView = ViewBindings.findChildViewById(rootView, id);
      if (othersTextView == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.ratingContainer;
      FrameLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.ratingsContainerLinearLayout;
      LinearLayout ratingsContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.showAllButton;
      TextView showAllButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      id = R.id.totalRatingView;
      TotalRatingView totalRatingView = ViewBindings.findChildViewById(rootView, id);
      if (totalRatingView == null) {
        break missingId;
      }

      id = R.id.visitedCheckBox;
      CheckBox visitedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (visitedCheckBox == null) {
        break missingId;
      }

      id = R.id.webTextView;
      ClickableTextView webTextView = ViewBindings.findChildViewById(rootView, id);
      if (webTextView == null) {
        break missingId;
      }

      id = R.id.yourRatingDivider;
      View yourRatingDivider = ViewBindings.findChildViewById(rootView, id);
      if (yourRatingDivider == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and contentLayout, in the constructor's parameter
      // order.
      return new RalvaNexBinding((ConstraintLayout) rootView, alternativeNameTextView,
          breweryDescription, breweryLocationTextView, breweryLogo, breweryNameTextView,
          contentLayout, editTextView, emailTextView, mapView, openHoursView, otherTextView,
          othersDivider, othersGroup, othersTextView, phoneLayout, ratingContainer, ratingTextView,
          ratingsContainerLinearLayout, showAllButton, totalRatingView, visitedCheckBox,
          webTextView, yourRatingDivider);
    }
    // Example: if openHoursView is absent, the nine lookups before it pass and id holds its ID.
    // The message then ends in id/openHoursView, and the twelve lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
