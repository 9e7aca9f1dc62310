/*
 * Wraps the empty_row layout, whose FrameLayout root has no child views to look up. inflate always
 * inflates without attaching and then adds the root to parent itself when attachToParent is set.
 * bind casts the view it is given, so a root of another type throws ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.mivovik.pivovary.R;

/** View binding for {@code empty_row.xml}. */
public final class EmptyRowBinding implements ViewBinding {

	@NonNull public final FrameLayout rootView;

	public EmptyRowBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public static EmptyRowBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EmptyRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.empty_row, parent, false);
		// parent must be non-null when attachToParent is true, despite its Nullable mark.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static EmptyRowBinding bind(@NonNull View rootView) {
		return new EmptyRowBinding((FrameLayout) rootView);
	}

	@Override
	@NonNull public FrameLayout getRoot() { return rootView; }
}
