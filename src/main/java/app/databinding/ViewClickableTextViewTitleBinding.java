/*
 * Binds a layout whose ConstraintLayout root holds an image, a text view and a title view. bind
 * casts the root first, then looks up R.id.imageView, R.id.textTextView and R.id.titleTextView in
 * that order. It returns a binding once all three are found and otherwise throws a
 * NullPointerException that names the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** Wrapper class for the layout file view_clickable_textview_title.xml.*/
public final class ViewClickableTextViewTitleBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;
    /**
     * Same object as root: bind stores the cast root here, not a separate child found by id.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView title;

    public ViewClickableTextViewTitleBinding(@NonNull ConstraintLayout root,
                                              @NonNull ConstraintLayout container,
                                              @NonNull ImageView image,
                                              @NonNull TextView text,
                                              @NonNull TextView title) {
        this.root = root;
        this.container = container;
        this.image = image;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewClickableTextViewTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_clickable_textview_title, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewClickableTextViewTitleBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // This cast runs before any id lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException even when every child is present; id has not been assigned
            // yet at this point.
            ConstraintLayout container = (ConstraintLayout) view;

            id = R.id.imageView;
            ImageView image = (ImageView) ViewBindings.findChildViewById(view, id);
            if (image != null) {

                id = R.id.textTextView;
                TextView text = (TextView) ViewBindings.findChildViewById(view, id);
                if (text != null) {

                    id = R.id.titleTextView;
                    TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                    // This if has no braces, so the return is its only statement. The two closing
                    // braces that follow end the text and image checks, and a null title falls
                    // through to the break.
                    if (title != null)
                        return new ViewClickableTextViewTitleBinding((ConstraintLayout) view,
                                container, image, text, title);
                    }
                }
             // Reached for any null child; id then holds whichever of the three ids failed.
             break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
