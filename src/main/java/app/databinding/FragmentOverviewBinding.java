/*
 * Binds the overview fragment layout, a NestedScrollView root containing an included content
 * layout under R.id.content_container. inflate creates the tree and calls bind, which finds that
 * include, wraps it with RalvaNexBinding.bind and returns the binding. If the include is absent, a
 * NullPointerException names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;

/** Wrapper class for the layout file fragment_overview.xml.*/
public final class FragmentOverviewBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView root;
    /**
     * Binding for the included layout found under R.id.content_container and created by
     * RalvaNexBinding.bind; its views are reached through this object rather than as fields here.
     */
    @NonNull
    public final RalvaNexBinding contentContainer;
    /**
     * Refers to the same object as root, so either field can be used for scrolling calls.
     */
    @NonNull
    public final NestedScrollView scrollView;

    public FragmentOverviewBinding(@NonNull NestedScrollView root, @NonNull RalvaNexBinding contentContainer, @NonNull NestedScrollView scrollView) {
        this.root = root;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_overview, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOverviewBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.content_container;
            View contentContainer = ViewBindings.findChildViewById(view, id);
            if (contentContainer != null) {
                RalvaNexBinding contentContainerBinding = RalvaNexBinding.bind(contentContainer);

                // The root view itself is the scroll view
                NestedScrollView scrollView = (NestedScrollView) view;
                // Because scrollView needs no lookup, content_container is the only id that can
                // make bind fail; both root arguments are the same cast of view.
                return new FragmentOverviewBinding((NestedScrollView) view,
                        contentContainerBinding, scrollView);
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
