/*
 * Binds the opening-hours editing layout, whose root is a ConstraintLayout. inflate creates the
 * tree and hands it to bind, which resolves nine required children by id in a fixed order. bind
 * then returns a holder or throws on the first child that is absent. Every field other than
 * rootView comes from an id lookup, and none is derived from the root by casting.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/**
 * Field references are final and set once in the constructor, so a holder always points at the
 * views it was bound to. Re-inflating needs a new holder.
 */
public final class ViewEditOpeningHoursBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addMoreHoursTextView;

  @NonNull
  public final TextView changeTextView;

  @NonNull
  public final LinearLayout closedLayout;

  @NonNull
  public final TextView closedTextView;

  @NonNull
  public final CheckBox dayCheckBox;

  @NonNull
  public final LinearLayout hoursContainer;

  /**
   * Must be a CheckBox in the layout. A different class with this id fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final CheckBox open24hoursCheckBox;

  @NonNull
  public final TextView openStateTextView;

  @NonNull
  public final LinearLayout spinnerContainer;

  /**
   * Parameter order matches the arguments in bind, after rootView in alphabetical field order.
   * Since several parameters share TextView, LinearLayout or CheckBox, a swapped call still
   * compiles.
   */
  public ViewEditOpeningHoursBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addMoreHoursTextView, @NonNull TextView changeTextView,
      @NonNull LinearLayout closedLayout, @NonNull TextView closedTextView,
      @NonNull CheckBox dayCheckBox, @NonNull LinearLayout hoursContainer,
      @NonNull CheckBox open24hoursCheckBox, @NonNull TextView openStateTextView,
      @NonNull LinearLayout spinnerContainer) {
    this.rootView = rootView;
    this.addMoreHoursTextView = addMoreHoursTextView;
    this.changeTextView = changeTextView;
    this.closedLayout = closedLayout;
    this.closedTextView = closedTextView;
    this.dayCheckBox = dayCheckBox;
    this.hoursContainer = hoursContainer;
    this.open24hoursCheckBox = open24hoursCheckBox;
    this.openStateTextView = openStateTextView;
    this.spinnerContainer = spinnerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditOpeningHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only shapes the layout params. Attaching is done by the addView below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_edit_opening_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditOpeningHoursBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it holds the first missing view's id.
    // For example, if hoursContainer is absent, the five lookups before it succeed and id is
    // R.id.hoursContainer.
    missingId: {
      id = R.id.addMoreHoursTextView;
      // The lookup's return type is inferred from the variable. A view of the wrong class with
      // this id throws ClassCastException here.
      TextView addMoreHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (addMoreHoursTextView == null) {
        break missingId;
      }

      id = R.id.changeTextView;
      TextView changeTextView = ViewBindings.findChildViewById(rootView, id);
      if (changeTextView == null) {
        break missingId;
      }

      id = R.id.closedLayout;
      LinearLayout closedLayout = ViewBindings.findChildViewById(rootView, id);
      if (closedLayout == null) {
        break missingId;
      }

      id = R.id.closedTextView;
      TextView closedTextView = ViewBindings.findChildViewById(rootView, id);
      if (closedTextView == null) {
        break missingId;
      }

      id = R.id.dayCheckBox;
      CheckBox dayCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckBox == null) {
        break missingId;
      }

      id = R.id.hoursContainer;
      LinearLayout hoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (hoursContainer == null) {
        break missingId;
      }

      id = R.id.open24hoursCheckBox;
      CheckBox open24hoursCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (open24hoursCheckBox == null) {
        break missingId;
      }

      id = R.id.openStateTextView;
      TextView openStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (openStateTextView == null) {
        break missingId;
      }

      id = R.id.spinnerContainer;
      LinearLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups pass. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ViewEditOpeningHoursBinding((ConstraintLayout) rootView, addMoreHoursTextView,
          changeTextView, closedLayout, closedTextView, dayCheckBox, hoursContainer,
          open24hoursCheckBox, openStateTextView, spinnerContainer);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. An id
    // without a resource makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
