/*
 * Binds one beer-price row layout: a LinearLayout root holding amount, price and unit-type text
 * fields, the price field's TextInputLayout and a remove icon. inflate creates the row under an
 * optional parent and hands it to bind. bind looks up the five children by id, in order, and
 * returns a binding only when all of them exist; otherwise the first absent id is named in a
 * NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cz.mivovik.pivovary.R;

/** Wrapper class for the layout file view_beer_price.xml.*/
public final class ViewBeerPriceBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextInputEditText amountEditText;
    @NonNull
    public final TextInputEditText priceEditText;
    /**
     * Bound from R.id.priceTextInputLayout, separately from priceEditText, which comes from
     * R.id.priceEditText.
     */
    @NonNull
    public final TextInputLayout priceInputLayout;
    /**
     * Bound from R.id.removeImageView.
     */
    @NonNull
    public final ImageView removeImage;
    @NonNull
    public final TextInputEditText unitTypeEditText;

    public ViewBeerPriceBinding(@NonNull LinearLayout root,
                                 @NonNull TextInputEditText amountEditText,
                                 @NonNull TextInputEditText priceEditText,
                                 @NonNull TextInputLayout priceInputLayout,
                                 @NonNull ImageView removeImage,
                                 @NonNull TextInputEditText unitTypeEditText) {
        this.root = root;
        this.amountEditText = amountEditText;
        this.priceEditText = priceEditText;
        this.priceInputLayout = priceInputLayout;
        this.removeImage = removeImage;
        this.unitTypeEditText = unitTypeEditText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The attach flag is carried out by an explicit addView, so passing true with a null parent
     * throws; with false, the caller can add the returned root later.
     */
    @NonNull
    public static ViewBeerPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_beer_price, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewBeerPriceBinding bind(@NonNull View view) {
        // Records the id under search so the error after the block can name the view that was
        // absent.
        int id;
        missingId: {
            id = R.id.amountEditText;
            TextInputEditText amountEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
            if (amountEditText != null) {

                id = R.id.priceEditText;
                TextInputEditText priceEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (priceEditText != null) {

                    id = R.id.priceTextInputLayout;
                    TextInputLayout priceInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (priceInputLayout != null) {

                        id = R.id.removeImageView;
                        ImageView removeImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (removeImage != null) {

                            id = R.id.unitTypeEditText;
                            TextInputEditText unitTypeEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                            if (unitTypeEditText != null) {
                                // Reached only after all five lookups succeed; the root cast to
                                // LinearLayout is the last step.
                                return new ViewBeerPriceBinding((LinearLayout) view, amountEditText,
                                        priceEditText, priceInputLayout, removeImage, unitTypeEditText);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if the layout lacked R.id.unitTypeEditText, the four earlier lookups would
        // pass, id would hold unitTypeEditText's id, and the message would end with its resource
        // name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
