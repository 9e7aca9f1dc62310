/*
 * Binds the view_opening_hours layout: a LinearLayout root with a header layout, a container for
 * hours rows, and a text view for the open state. inflate builds the tree and passes it to bind.
 * bind requires all three children and returns an instance only when each is found, otherwise it
 * throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

public final class OpeningHoursBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final LinearLayout hoursContainer;

  @NonNull
  public final TextView openStateTextView;

  public OpeningHoursBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerView,
      @NonNull LinearLayout hoursContainer, @NonNull TextView openStateTextView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.hoursContainer = hoursContainer;
    this.openStateTextView = openStateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeningHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters; addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_opening_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpeningHoursBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the view that returned null.
    missingId: {
      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.hoursContainer;
      LinearLayout hoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (hoursContainer == null) {
        break missingId;
      }

      id = R.id.openStateTextView;
      TextView openStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (openStateTextView == null) {
        break missingId;
      }

      // The root cast runs after all lookups, so a non-LinearLayout root throws ClassCastException
      // here.
      return new OpeningHoursBinding((LinearLayout) rootView, headerView, hoursContainer,
          openStateTextView);
    }
    // If only openStateTextView is absent, id ends at R.id.openStateTextView and the message ends
    // in ":id/openStateTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
