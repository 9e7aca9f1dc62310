/*
 * Gives typed access to the views of the home layout, whose root is a CoordinatorLayout. Inflating
 * builds the tree and passes its root to bind. bind resolves the seven child ids in field order
 * and either returns a binding holding all of them or throws a NullPointerException naming the
 * first id it could not find. coordinatorRoot and rootView end up as the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.view.adapter.NonSwipeViewPager;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final View circleShadow;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView debugImageView;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final NonSwipeViewPager viewPager;

  /**
   * Arguments are stored as given; bottomShadow and circleShadow share a type, as do avatar and
   * debugImageView, so swapping their positions compiles but binds the wrong views.
   */
  public HomeActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView avatar,
      @NonNull View bottomShadow, @NonNull View circleShadow, @NonNull FrameLayout container,
      @NonNull ImageView debugImageView, @NonNull BottomNavigationView navigation,
      @NonNull CoordinatorLayout coordinatorRoot, @NonNull NonSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottomShadow = bottomShadow;
    this.circleShadow = circleShadow;
    this.container = container;
    this.debugImageView = debugImageView;
    this.navigation = navigation;
    this.coordinatorRoot = coordinatorRoot;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here by addView rather than by the inflater, so a true attachToParent
    // requires a non-null parent; otherwise parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the view whose id was looked up last as missing.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottomShadow;
      // Declared as a plain View, so any view class under this id is accepted.
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.circleShadow;
      View circleShadow = ViewBindings.findChildViewById(rootView, id);
      if (circleShadow == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.debugImageView;
      ImageView debugImageView = ViewBindings.findChildViewById(rootView, id);
      if (debugImageView == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // The root is cast only after the first six lookups succeed; a root of another class then
      // fails with ClassCastException before viewPager is checked.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = R.id.viewPager;
      NonSwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeActivityBinding((CoordinatorLayout) rootView, avatar, bottomShadow,
          circleShadow, container, debugImageView, navigation, coordinatorRoot, viewPager);
    }
    // Example: if only navigation is absent, the lookups stop there and getResourceName turns
    // R.id.navigation into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
