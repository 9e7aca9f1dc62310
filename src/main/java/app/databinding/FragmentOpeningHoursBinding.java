/*
 * Binds the opening-hours fragment layout, whose ScrollView root must hold a LinearLayout with id
 * R.id.container. inflate builds the view tree and defers to bind, which either returns a binding
 * holding both views or throws a NullPointerException naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** Wrapper class for the layout file fragment_opening_hours.xml.*/
public final class FragmentOpeningHoursBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;
    @NonNull
    public final LinearLayout container;

    public FragmentOpeningHoursBinding(@NonNull ScrollView root, @NonNull LinearLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * The only inflate overload here, so callers always pass a parent and the attach flag; a true
     * flag requires a non-null parent, because addView is called on it.
     */
    @NonNull
    public static FragmentOpeningHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the fully qualified R, which names the same class as the import.
        View root = inflater.inflate(cz.mivovik.pivovary.R.layout.fragment_opening_hours, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOpeningHoursBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (container != null) {
                // The root is cast to ScrollView only after the container was found, so a wrong
                // root type throws ClassCastException rather than the missing-view error.
                return new FragmentOpeningHoursBinding((ScrollView) view, container);
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
