/*
 * Gives typed, non-null access to the views of the fragment_beer_add layout. These are paired
 * input layouts and edit texts for beer name, type, brewery, ABV, IBU and description, an on-tap
 * check box, and a price list made of a container, a recycler view and an add-price text view.
 * inflate creates the tree from the layout and hands its root to bind. bind resolves every child
 * id in turn and builds the instance only when all of them are found; otherwise it throws a
 * NullPointerException naming the first missing id. A caller therefore receives either every
 * reference or none.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

public final class BeerAddBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText abvEditText;

  @NonNull
  public final TextInputLayout abvInputLayout;

  @NonNull
  public final TextView addPriceTextView;

  @NonNull
  public final TextInputEditText beerNameEditText;

  @NonNull
  public final TextInputLayout beerNameInputLayout;

  @NonNull
  public final TextInputEditText beerTypeEditText;

  @NonNull
  public final TextInputLayout beerTypeInputLayout;

  @NonNull
  public final TextInputEditText breweryNameEditText;

  @NonNull
  public final TextInputLayout breweryNameInputLayout;

  @NonNull
  public final TextInputEditText descriptionEditText;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final TextInputEditText ibuEditText;

  @NonNull
  public final TextInputLayout ibuInputLayout;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final CheckBox onTapCheckBox;

  @NonNull
  public final LinearLayout priceListContainer;

  @NonNull
  public final RecyclerView priceListRecyclerView;

  /**
   * The constructor only assigns. The non-null guarantee comes from bind, which reaches this call
   * only after every lookup has returned a view.
   */
  public BeerAddBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText abvEditText, @NonNull TextInputLayout abvInputLayout,
      @NonNull TextView addPriceTextView, @NonNull TextInputEditText beerNameEditText,
      @NonNull TextInputLayout beerNameInputLayout, @NonNull TextInputEditText beerTypeEditText,
      @NonNull TextInputLayout beerTypeInputLayout, @NonNull TextInputEditText breweryNameEditText,
      @NonNull TextInputLayout breweryNameInputLayout,
      @NonNull TextInputEditText descriptionEditText,
      @NonNull TextInputLayout descriptionInputLayout, @NonNull TextInputEditText ibuEditText,
      @NonNull TextInputLayout ibuInputLayout, @NonNull NestedScrollView rootScrollView,
      @NonNull CheckBox onTapCheckBox, @NonNull LinearLayout priceListContainer,
      @NonNull RecyclerView priceListRecyclerView) {
    this.rootView = rootView;
    this.abvEditText = abvEditText;
    this.abvInputLayout = abvInputLayout;
    this.addPriceTextView = addPriceTextView;
    this.beerNameEditText = beerNameEditText;
    this.beerNameInputLayout = beerNameInputLayout;
    this.beerTypeEditText = beerTypeEditText;
    this.beerTypeInputLayout = beerTypeInputLayout;
    this.breweryNameEditText = breweryNameEditText;
    this.breweryNameInputLayout = breweryNameInputLayout;
    this.descriptionEditText = descriptionEditText;
    this.descriptionInputLayout = descriptionInputLayout;
    this.ibuEditText = ibuEditText;
    this.ibuInputLayout = ibuInputLayout;
    this.rootScrollView = rootScrollView;
    this.onTapCheckBox = onTapCheckBox;
    this.priceListContainer = priceListContainer;
    this.priceListRecyclerView = priceListRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BeerAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against parent without attaching, so the parent can supply layout
    // parameters. Attaching is left to the addView below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_beer_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeerAddBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Sixteen child lookups run inside this block. Breaking out leaves id set to the view that was
    // not found, and reaching the return means all of them resolved.
    missingId: {
      id = R.id.abvEditText;
      // findChildViewById searches below the root, not the root itself. An id placed on the root
      // would not be found here and would count as missing.
      TextInputEditText abvEditText = ViewBindings.findChildViewById(rootView, id);
      if (abvEditText == null) {
        break missingId;
      }

      id = R.id.abvInputLayout;
      TextInputLayout abvInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (abvInputLayout == null) {
        break missingId;
      }

      id = R.id.addPriceTextView;
      // The result is assigned to the declared type, so a view with this id but of an unrelated
      // class throws ClassCastException here rather than the missing-view exception.
      TextView addPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (addPriceTextView == null) {
        break missingId;
      }

      id = R.id.beerNameEditText;
      TextInputEditText beerNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (beerNameEditText == null) {
        break missingId;
      }

      id = R.id.beerNameInputLayout;
      TextInputLayout beerNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (beerNameInputLayout == null) {
        break missingId;
      }

      id = R.id.beerTypeEditText;
      TextInputEditText beerTypeEditText = ViewBindings.findChildViewById(rootView, id);
      if (beerTypeEditText == null) {
        break missingId;
      }

      id = R.id.beerTypeInputLayout;
      TextInputLayout beerTypeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (beerTypeInputLayout == null) {
        break missingId;
      }

      id = R.id.breweryNameEditText;
      TextInputEditText breweryNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (breweryNameEditText == null) {
        break missingId;
      }

      id = R.id.breweryNameInputLayout;
      TextInputLayout breweryNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (breweryNameInputLayout == null) {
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

      id = R.id.ibuEditText;
      TextInputEditText ibuEditText = ViewBindings.findChildViewById(rootView, id);
      if (ibuEditText == null) {
        break missingId;
      }

      id = R.id.ibuInputLayout;
      TextInputLayout ibuInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibuInputLayout == null) {
        break missingId;
      }

      // rootScrollView is the root cast, so it and rootView are the same object. At this point id
      // still holds ibuInputLayout, and a root that is not a NestedScrollView throws
      // ClassCastException instead of a missing-id message.
      NestedScrollView rootScrollView = (NestedScrollView) rootView;

      id = R.id.onTapCheckBox;
      CheckBox onTapCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (onTapCheckBox == null) {
        break missingId;
      }

      id = R.id.priceListContainer;
      LinearLayout priceListContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceListContainer == null) {
        break missingId;
      }

      id = R.id.priceListRecyclerView;
      RecyclerView priceListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (priceListRecyclerView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so both root-typed fields end up pointing at one
      // NestedScrollView.
      return new BeerAddBinding((NestedScrollView) rootView, abvEditText, abvInputLayout,
          addPriceTextView, beerNameEditText, beerNameInputLayout, beerTypeEditText,
          beerTypeInputLayout, breweryNameEditText, breweryNameInputLayout, descriptionEditText,
          descriptionInputLayout, ibuEditText, ibuInputLayout, rootScrollView, onTapCheckBox,
          priceListContainer, priceListRecyclerView);
    }
    // Suppose every view through ibuInputLayout resolves but onTapCheckBox is absent. Then id is
    // R.id.onTapCheckBox, the message ends in ":id/onTapCheckBox", and priceListContainer and
    // priceListRecyclerView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
