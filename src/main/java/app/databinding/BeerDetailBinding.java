/*
 * Gives callers typed references to the root LinearLayout and the five named child views of the
 * fragment_beer_detail layout. inflate builds the view tree and hands it to bind. bind looks each
 * child up by id and either returns a filled instance or throws a NullPointerException naming the
 * first id it could not find. The constructor only stores references, so bind is the step that
 * makes sure none of them is null.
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

public final class BeerDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView beerNameTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView onTapTextView;

  @NonNull
  public final LinearLayout priceListContainer;

  @NonNull
  public final TextView subTitleTextView;

  public BeerDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView beerNameTextView,
      @NonNull TextView descriptionTextView, @NonNull TextView onTapTextView,
      @NonNull LinearLayout priceListContainer, @NonNull TextView subTitleTextView) {
    this.rootView = rootView;
    this.beerNameTextView = beerNameTextView;
    this.descriptionTextView = descriptionTextView;
    this.onTapTextView = onTapTextView;
    this.priceListContainer = priceListContainer;
    this.subTitleTextView = subTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params sized for that parent, while
    // attachToRoot false leaves attaching to this method; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_beer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeerDetailBinding bind(@NonNull View rootView) {
    // Breaking out leaves id at the view that could not be found.
    int id;
    missingId: {
      id = R.id.beerNameTextView;
      // findChildViewById searches the children of rootView and their subtrees, so a view is found
      // wherever it sits below the root, but the root itself never matches.
      TextView beerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (beerNameTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.onTapTextView;
      TextView onTapTextView = ViewBindings.findChildViewById(rootView, id);
      if (onTapTextView == null) {
        break missingId;
      }

      id = R.id.priceListContainer;
      LinearLayout priceListContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceListContainer == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      return new BeerDetailBinding((LinearLayout) rootView, beerNameTextView, descriptionTextView,
          onTapTextView, priceListContainer, subTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
