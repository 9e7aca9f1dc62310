/*
 * Typed access to the brewery location layout, a CoordinatorLayout root that holds a MapView, a
 * marker ImageView, a toolbar and a map-switch button. bind resolves the four children by id in
 * turn and throws a NullPointerException that names the first missing one. inflate always inflates
 * detached and adds the root to parent only when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cz.mivovik.pivovary.R;

/** View binding for {@code fragment_brewery_location.xml}. */
public final class FragmentBreweryLocationBinding implements ViewBinding {

	@NonNull public final CoordinatorLayout rootView;
	@NonNull public final FloatingActionButton mapSwitchFab;
	@NonNull public final ImageView marker;
	/**
	 * Only looked up here; MapView needs its lifecycle calls forwarded from its host, and this
	 * binding makes none of them.
	 */
	@NonNull public final MapView mapView;
	@NonNull public final Toolbar toolbar;

	public FragmentBreweryLocationBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton mapSwitchFab, @NonNull ImageView marker, @NonNull MapView mapView, @NonNull Toolbar toolbar) {
		this.rootView = rootView;
		this.mapSwitchFab = mapSwitchFab;
		this.marker = marker;
		this.mapView = mapView;
		this.toolbar = toolbar;
	}

	@NonNull
	public static FragmentBreweryLocationBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the root's layout params from the XML are dropped.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentBreweryLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_brewery_location, parent, false);
		// parent must be non-null when attachToParent is true.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentBreweryLocationBinding bind(@NonNull View rootView) {
		// Records each id before its lookup, so after a break it names the missing view.
		int id;
		missingId: {
			id = R.id.mapSwitchFab;
			FloatingActionButton mapSwitchFab = ViewBindings.findChildViewById(rootView, id);
			if (mapSwitchFab == null) break missingId;

			id = R.id.marker;
			ImageView marker = ViewBindings.findChildViewById(rootView, id);
			if (marker == null) break missingId;

			id = R.id.mapView;
			MapView mapView = ViewBindings.findChildViewById(rootView, id);
			if (mapView == null) break missingId;

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) break missingId;

			// All four views were found; a root that is not a CoordinatorLayout throws
			// ClassCastException here.
			return new FragmentBreweryLocationBinding((CoordinatorLayout) rootView, mapSwitchFab, marker, mapView, toolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	@NonNull public CoordinatorLayout getRoot() { return rootView; }
}
