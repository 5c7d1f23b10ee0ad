/*
 * Binds the drawer_right layout, whose root view is the NavigationView itself. bind does no
 * searching: it rejects null, casts the root and passes that one object as both rootView and
 * navView. So getRoot() and navView always refer to the same view. Both inflate overloads inflate
 * the layout and then call bind.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.beltebex.driver.R;

public final class DrawerRightBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final NavigationView navView;

  private DrawerRightBinding(@NonNull NavigationView rootView, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the manual addView below runs just when
    // attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.drawer_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerRightBinding bind(@NonNull View rootView) {
    // An explicit null check, so a null root passed straight to bind gives a NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    NavigationView navView = (NavigationView) rootView;

    // The same NavigationView is stored twice, as the private root and as the public navView.
    return new DrawerRightBinding((NavigationView) rootView, navView
    );
  }
}
