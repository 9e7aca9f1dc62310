/*
 * Binds one header row layout: a LinearLayout root holding a single TextView, headerTitleView.
 * inflate builds the row, attaches it to parent if asked, and passes it to bind. bind finds the
 * title or throws a NullPointerException naming the missing ID.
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

public final class ItemHeaderRowBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView headerTitleView;

  public ItemHeaderRowBinding(@NonNull LinearLayout root, @NonNull TextView headerTitleView) {
    this.root = root;
    this.headerTitleView = headerTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it; attaching happens only
    // through the check below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderRowBinding bind(@NonNull View rootView) {
    // id stays in scope past the block so that the message after it can name the failed lookup.
    int id;
    missingId: {
      id = R.id.headerTitleView;
      TextView headerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and otherwise throws ClassCastException.
      return new ItemHeaderRowBinding((LinearLayout) rootView, headerTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
