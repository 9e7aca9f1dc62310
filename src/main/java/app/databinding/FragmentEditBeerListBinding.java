/*
 * Binds the fragment_edit_beer_list layout to typed fields, with a NestedScrollView root holding a
 * MaterialButton and a RecyclerView. inflate builds the view tree and hands its root to bind,
 * which finds both children by id and wraps them with the root in a holder whose fields are final.
 * bind needs a NestedScrollView root with both children present, so pass it either a view from
 * inflate or a view already inflated from this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import cz.mivovik.pivovary.R;

public final class FragmentEditBeerListBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton addBeerButton;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentEditBeerListBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton addBeerButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addBeerButton = addBeerButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBeerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attachment is always
    // false here and done by hand below, so when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_edit_beer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBeerListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addBeerButton;
      MaterialButton addBeerButton = ViewBindings.findChildViewById(rootView, id);
      if (addBeerButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a NestedScrollView, even when
      // both children were found.
      return new FragmentEditBeerListBinding((NestedScrollView) rootView, addBeerButton,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
