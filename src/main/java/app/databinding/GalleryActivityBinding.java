/*
 * Gives typed access to the views of the gallery layout. The inflate methods build the layout and
 * hand its root to bind. bind looks up each required child by id in a fixed order and builds the
 * binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id. Every field points into the one view tree under rootView, and nothing is held
 * besides these references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.custom.SafeViewPager;

import ooo.oxo.library.widget.PullBackLayout;

public final class GalleryActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  /**
   * Same object as rootView; bind takes it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final ImageView moreImageView;

  @NonNull
  public final TextView pageTextView;

  @NonNull
  public final PullBackLayout puller;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final SafeViewPager viewPager;

  public GalleryActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeImageView,
      @NonNull FrameLayout frameRoot, @NonNull LinearLayout imageContainer,
      @NonNull ImageView moreImageView, @NonNull TextView pageTextView,
      @NonNull PullBackLayout puller, @NonNull TextView titleTextView,
      @NonNull SafeViewPager viewPager) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.frameRoot = frameRoot;
    this.imageContainer = imageContainer;
    this.moreImageView = moreImageView;
    this.pageTextView = pageTextView;
    this.puller = puller;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true the root is added
    // below, so parent must then be non-null. A given parent still supplies the layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryActivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the view whose id was looked up last as missing.
    int id;
    missingId: {
      id = R.id.closeImageView;
      // findChildViewById searches below the root and its result is cast to the declared type, so
      // a view of another class under this id throws ClassCastException.
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a FrameLayout throws ClassCastException here, after
      // closeImageView was already found.
      FrameLayout frameRoot = (FrameLayout) rootView;

      id = R.id.imageContainer;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.moreImageView;
      ImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.pageTextView;
      TextView pageTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageTextView == null) {
        break missingId;
      }

      id = R.id.puller;
      PullBackLayout puller = ViewBindings.findChildViewById(rootView, id);
      if (puller == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SafeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GalleryActivityBinding((FrameLayout) rootView, closeImageView, frameRoot,
          imageContainer, moreImageView, pageTextView, puller, titleTextView, viewPager);
    }
    // Example: with closeImageView and imageContainer present but moreImageView absent, id still
    // holds R.id.moreImageView, so the message ends with that resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
