/*
 * Gives typed access to the activity_hos_bluetooth_scan layout, whose root is itself the
 * RecyclerView exposed as listView. inflate builds the tree and passes its root to bind, which
 * looks up no children and only casts the root.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beltebex.driver.R;

public final class ActivityHosBluetoothScanBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView listView;

  private ActivityHosBluetoothScanBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHosBluetoothScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHosBluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hos_bluetooth_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHosBluetoothScanBinding bind(@NonNull View rootView) {
    // The only explicit check: a null root throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is needed because the list is the root itself; a root of another type fails this
    // cast with ClassCastException.
    RecyclerView listView = (RecyclerView) rootView;

    // rootView and listView refer to the same object, so getRoot and listView are interchangeable.
    return new ActivityHosBluetoothScanBinding((RecyclerView) rootView, listView);
  }
}
