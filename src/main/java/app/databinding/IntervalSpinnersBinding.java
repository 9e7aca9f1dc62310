/*
 * Binds the view_interval_spinners layout: a LinearLayout holding a from spinner and a to spinner,
 * each wrapped in its own FrameLayout, plus a dash view and a delete image. inflate builds the
 * tree and delegates to bind. bind checks the six children in a fixed order and either returns an
 * instance holding all of them or throws a NullPointerException with the resource name of the
 * first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class IntervalSpinnersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dashView;

  @NonNull
  public final ImageView deleteImageView;

  @NonNull
  public final FrameLayout fromContainer;

  @NonNull
  public final Spinner fromSpinner;

  @NonNull
  public final FrameLayout toContainer;

  @NonNull
  public final Spinner toSpinner;

  public IntervalSpinnersBinding(@NonNull LinearLayout rootView, @NonNull View dashView,
      @NonNull ImageView deleteImageView, @NonNull FrameLayout fromContainer,
      @NonNull Spinner fromSpinner, @NonNull FrameLayout toContainer, @NonNull Spinner toSpinner) {
    this.rootView = rootView;
    this.dashView = dashView;
    this.deleteImageView = deleteImageView;
    this.fromContainer = fromContainer;
    this.fromSpinner = fromSpinner;
    this.toContainer = toContainer;
    this.toSpinner = toSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalSpinnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters. The
    // optional addView below then attaches the root once, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_interval_spinners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalSpinnersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order runs from dashView, deleteImageView, fromContainer and fromSpinner through
    // toContainer and toSpinner. When several views are missing, only the earliest in this order
    // is reported.
    missingId: {
      id = R.id.dashView;
      // dashView is typed as plain View, so a view of any class carrying this id is accepted.
      View dashView = ViewBindings.findChildViewById(rootView, id);
      if (dashView == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      ImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.fromContainer;
      FrameLayout fromContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromContainer == null) {
        break missingId;
      }

      id = R.id.fromSpinner;
      // Assigning to Spinner means a non-Spinner view with this id throws ClassCastException, not
      // the missing-view exception.
      Spinner fromSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fromSpinner == null) {
        break missingId;
      }

      id = R.id.toContainer;
      FrameLayout toContainer = ViewBindings.findChildViewById(rootView, id);
      if (toContainer == null) {
        break missingId;
      }

      id = R.id.toSpinner;
      Spinner toSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toSpinner == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new IntervalSpinnersBinding((LinearLayout) rootView, dashView, deleteImageView,
          fromContainer, fromSpinner, toContainer, toSpinner);
    }
    // For example, a layout without toSpinner leaves id at R.id.toSpinner, and the message ends in
    // ":id/toSpinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
