/*
 * Binds the update geocode layout, exposing thirteen child views as final public fields alongside
 * the ConstraintLayout root: seven TextViews, two LinearLayouts, a FragmentContainerView and three
 * Buttons. Callers inflate through either inflate overload, which passes the new tree to bind.
 * bind resolves each id in a fixed order and constructs the binding only after all of them are
 * found. A single missing view aborts the whole bind with a NullPointerException, so no partially
 * populated binding can exist.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * ViewBinding for `activity_update_geocode.xml`.
 */
public final class ActivityUpdateGeocodeBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout so getRoot can return the concrete root type rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentGeocodeLabel;

  @NonNull
  public final TextView currentGeocodeView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Only the container view is bound here; any fragment it hosts has to be reached through a
   * FragmentManager, not through this field.
   */
  @NonNull
  public final FragmentContainerView mapFragmentContainerView;

  @NonNull
  public final TextView updateCustomerAddressView;

  @NonNull
  public final TextView updateCustomerNameView;

  @NonNull
  public final Button updateGeocodeCancelButton;

  @NonNull
  public final TextView updateGeocodeInstructionsView;

  @NonNull
  public final Button updateGeocodeResetButton;

  @NonNull
  public final Button updateGeocodeSaveButton;

  @NonNull
  public final TextView updatedGeocodeLabel;

  @NonNull
  public final TextView updatedGeocodeView;

  /**
   * Private so instances come only from bind, which has already checked that each argument is a
   * non-null view of the declared type.
   */
  private ActivityUpdateGeocodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentGeocodeLabel, @NonNull TextView currentGeocodeView,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull FragmentContainerView mapFragmentContainerView,
      @NonNull TextView updateCustomerAddressView, @NonNull TextView updateCustomerNameView,
      @NonNull Button updateGeocodeCancelButton, @NonNull TextView updateGeocodeInstructionsView,
      @NonNull Button updateGeocodeResetButton, @NonNull Button updateGeocodeSaveButton,
      @NonNull TextView updatedGeocodeLabel, @NonNull TextView updatedGeocodeView) {
    this.rootView = rootView;
    this.currentGeocodeLabel = currentGeocodeLabel;
    this.currentGeocodeView = currentGeocodeView;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.mapFragmentContainerView = mapFragmentContainerView;
    this.updateCustomerAddressView = updateCustomerAddressView;
    this.updateCustomerNameView = updateCustomerNameView;
    this.updateGeocodeCancelButton = updateGeocodeCancelButton;
    this.updateGeocodeInstructionsView = updateGeocodeInstructionsView;
    this.updateGeocodeResetButton = updateGeocodeResetButton;
    this.updateGeocodeSaveButton = updateGeocodeSaveButton;
    this.updatedGeocodeLabel = updatedGeocodeLabel;
    this.updatedGeocodeView = updatedGeocodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateGeocodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no parent-derived layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateGeocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater never attaches; attachment, if requested, happens once
    // via addView below.
    View root = inflater.inflate(R.layout.activity_update_geocode, parent, false);
    // With attachToParent true and parent null, addView is called on null and throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateGeocodeBinding bind(@NonNull View rootView) {
    TextView currentGeocodeLabel;
    TextView currentGeocodeView;
    LinearLayout linearLayout;
    LinearLayout linearLayout2;
    FragmentContainerView mapFragmentContainerView;
    TextView updateCustomerAddressView;
    TextView updateCustomerNameView;
    Button updateGeocodeCancelButton;
    TextView updateGeocodeInstructionsView;
    Button updateGeocodeResetButton;
    Button updateGeocodeSaveButton;
    TextView updatedGeocodeLabel;
    TextView updatedGeocodeView;
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      // Lookups run in declaration order and stop at the first failure. For example, if both
      // linearLayout2 and updateGeocodeSaveButton are absent, the exception names only
      // linearLayout2.
      id = R.id.currentGeocodeLabel;
      // The cast assumes this id sits on a TextView; a view of another class would raise
      // ClassCastException rather than the missing-view exception.
      currentGeocodeLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (currentGeocodeLabel == null) {
        break missingId;
      }

      id = R.id.currentGeocodeView;
      currentGeocodeView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (currentGeocodeView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      linearLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.mapFragmentContainerView;
      // Same pattern for the container view; a wrong view class at this id fails at the cast, not
      // at the null check.
      mapFragmentContainerView = (FragmentContainerView)ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.updateCustomerAddressView;
      updateCustomerAddressView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (updateCustomerAddressView == null) {
        break missingId;
      }

      id = R.id.updateCustomerNameView;
      updateCustomerNameView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (updateCustomerNameView == null) {
        break missingId;
      }

      id = R.id.updateGeocodeCancelButton;
      updateGeocodeCancelButton = (Button)ViewBindings.findChildViewById(rootView, id);
      if (updateGeocodeCancelButton == null) {
        break missingId;
      }

      id = R.id.updateGeocodeInstructionsView;
      updateGeocodeInstructionsView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (updateGeocodeInstructionsView == null) {
        break missingId;
      }

      id = R.id.updateGeocodeResetButton;
      updateGeocodeResetButton = (Button)ViewBindings.findChildViewById(rootView, id);
      if (updateGeocodeResetButton == null) {
        break missingId;
      }

      id = R.id.updateGeocodeSaveButton;
      updateGeocodeSaveButton = (Button)ViewBindings.findChildViewById(rootView, id);
      if (updateGeocodeSaveButton == null) {
        break missingId;
      }

      id = R.id.updatedGeocodeLabel;
      updatedGeocodeLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (updatedGeocodeLabel == null) {
        break missingId;
      }

      id = R.id.updatedGeocodeView;
      updatedGeocodeView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (updatedGeocodeView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind throws ClassCastException if handed a tree
      // whose root is a different type, even when every child was found.
      return new ActivityUpdateGeocodeBinding((ConstraintLayout) rootView, currentGeocodeLabel,
          currentGeocodeView, linearLayout, linearLayout2, mapFragmentContainerView,
          updateCustomerAddressView, updateCustomerNameView, updateGeocodeCancelButton,
          updateGeocodeInstructionsView, updateGeocodeResetButton, updateGeocodeSaveButton,
          updatedGeocodeLabel, updatedGeocodeView);
    }

    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message identifies the view by name rather than by number.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
