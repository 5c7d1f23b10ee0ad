/*
 * Gives typed access to the views of the activity_hos_header_info layout. The root is a
 * NestedScrollView holding twenty-five TextInputEditText fields and three TextInputLayout
 * containers. An instance comes from inflate, which builds the tree and passes its root to bind,
 * or from calling bind on a tree that is already inflated. bind looks up each required child by
 * resource id in a fixed order and stops at the first one that is absent, naming it in a
 * NullPointerException. Because of that check, a returned binding has every field non-null. The
 * fields are final and point into the tree that getRoot returns.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

@SuppressWarnings("deprecation")
public final class ActivityHosHeaderInfoBinding implements ViewBinding {
  /**
   * Top of the inflated tree, readable only through getRoot. bind casts the view it receives to
   * NestedScrollView, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is final and set once by the constructor to the view bind found under the
   * matching id, for example carrierView to R.id.carrierView.
   */
  @NonNull
  public final TextInputEditText carrierView;

  @NonNull
  public final TextInputEditText coDriverNameView;

  @NonNull
  public final TextInputEditText coDriverUsernameView;

  @NonNull
  public final TextInputEditText dataDiagnosticIndicatorView;

  @NonNull
  public final TextInputEditText dotNumView;

  @NonNull
  public final TextInputEditText driverLoginNameView;

  @NonNull
  public final TextInputEditText driverNameView;

  @NonNull
  public final TextInputEditText eldIdView;

  @NonNull
  public final TextInputEditText eldProviderView;

  /**
   * Unlike most fields here, this is a TextInputLayout, the wrapper type, not an editable text
   * field; locationContainer and odometerContainer are the only other fields of this type.
   */
  @NonNull
  public final TextInputLayout engineHoursContainer;

  @NonNull
  public final TextInputEditText engineHoursView;

  @NonNull
  public final TextInputEditText exemptStatusView;

  @NonNull
  public final TextInputEditText licenseNumView;

  @NonNull
  public final TextInputEditText licenseStateView;

  @NonNull
  public final TextInputLayout locationContainer;

  @NonNull
  public final TextInputEditText locationView;

  @NonNull
  public final TextInputEditText malfunctionIndicatorView;

  @NonNull
  public final TextInputLayout odometerContainer;

  @NonNull
  public final TextInputEditText odometerView;

  @NonNull
  public final TextInputEditText outputDateView;

  @NonNull
  public final TextInputEditText recordDateView;

  @NonNull
  public final TextInputEditText shippingIdView;

  @NonNull
  public final TextInputEditText startTimeView;

  @NonNull
  public final TextInputEditText timeZoneView;

  @NonNull
  public final TextInputEditText trailerIdView;

  @NonNull
  public final TextInputEditText truckIdView;

  @NonNull
  public final TextInputEditText unidentifiedRecordsIndicatorView;

  @NonNull
  public final TextInputEditText vinView;

  /**
   * Private, so instances come only through bind, which has already checked each argument for
   * null. It does nothing but store the references, in parameter order.
   */
  private ActivityHosHeaderInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText carrierView, @NonNull TextInputEditText coDriverNameView,
      @NonNull TextInputEditText coDriverUsernameView,
      @NonNull TextInputEditText dataDiagnosticIndicatorView,
      @NonNull TextInputEditText dotNumView, @NonNull TextInputEditText driverLoginNameView,
      @NonNull TextInputEditText driverNameView, @NonNull TextInputEditText eldIdView,
      @NonNull TextInputEditText eldProviderView,
      @NonNull TextInputLayout engineHoursContainer,
      @NonNull TextInputEditText engineHoursView, @NonNull TextInputEditText exemptStatusView,
      @NonNull TextInputEditText licenseNumView, @NonNull TextInputEditText licenseStateView,
      @NonNull TextInputLayout locationContainer, @NonNull TextInputEditText locationView,
      @NonNull TextInputEditText malfunctionIndicatorView,
      @NonNull TextInputLayout odometerContainer, @NonNull TextInputEditText odometerView,
      @NonNull TextInputEditText outputDateView, @NonNull TextInputEditText recordDateView,
      @NonNull TextInputEditText shippingIdView, @NonNull TextInputEditText startTimeView,
      @NonNull TextInputEditText timeZoneView, @NonNull TextInputEditText trailerIdView,
      @NonNull TextInputEditText truckIdView,
      @NonNull TextInputEditText unidentifiedRecordsIndicatorView,
      @NonNull TextInputEditText vinView) {
    this.rootView = rootView;
    this.carrierView = carrierView;
    this.coDriverNameView = coDriverNameView;
    this.coDriverUsernameView = coDriverUsernameView;
    this.dataDiagnosticIndicatorView = dataDiagnosticIndicatorView;
    this.dotNumView = dotNumView;
    this.driverLoginNameView = driverLoginNameView;
    this.driverNameView = driverNameView;
    this.eldIdView = eldIdView;
    this.eldProviderView = eldProviderView;
    this.engineHoursContainer = engineHoursContainer;
    this.engineHoursView = engineHoursView;
    this.exemptStatusView = exemptStatusView;
    this.licenseNumView = licenseNumView;
    this.licenseStateView = licenseStateView;
    this.locationContainer = locationContainer;
    this.locationView = locationView;
    this.malfunctionIndicatorView = malfunctionIndicatorView;
    this.odometerContainer = odometerContainer;
    this.odometerView = odometerView;
    this.outputDateView = outputDateView;
    this.recordDateView = recordDateView;
    this.shippingIdView = shippingIdView;
    this.startTimeView = startTimeView;
    this.timeZoneView = timeZoneView;
    this.trailerIdView = trailerIdView;
    this.truckIdView = truckIdView;
    this.unidentifiedRecordsIndicatorView = unidentifiedRecordsIndicatorView;
    this.vinView = vinView;
  }

  /**
   * Returns the same NestedScrollView passed to the constructor; this is the view a caller hands
   * to setContentView or adds to a container.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout's own root layout_ attributes get no
   * parent to apply to, and the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityHosHeaderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, parent may be null and is used only for layout parameters.
   */
  @NonNull
  public static ActivityHosHeaderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so inflate returns the layout's own root rather than the parent;
    // bind needs that root to find the children and to cast it.
    View root = inflater.inflate(R.layout.activity_hos_header_info, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout's top view while still
      // giving the same result as inflating straight into the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all twenty-eight children of an existing tree, whose root must be the layout's
   * NestedScrollView. Lookups run in field order, and the first null ends the search. For example,
   * if both carrierView and vinView are missing, the exception names only carrierView.
   */
  @NonNull
  public static ActivityHosHeaderInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any break in this labeled block skips the constructor call and jumps to the exception code
    // below. Reaching the return means all twenty-eight lookups found a view.
    missingId: {
      id = R.id.carrierView;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. The result is cast to the declared type at assignment, so a view of another type under
      // this id throws ClassCastException instead of taking the break.
      TextInputEditText carrierView = ViewBindings.findChildViewById(rootView, id);
      if (carrierView == null) {
        break missingId;
      }

      id = R.id.coDriverNameView;
      TextInputEditText coDriverNameView = ViewBindings.findChildViewById(rootView, id);
      if (coDriverNameView == null) {
        break missingId;
      }

      id = R.id.coDriverUsernameView;
      TextInputEditText coDriverUsernameView = ViewBindings.findChildViewById(rootView, id);
      if (coDriverUsernameView == null) {
        break missingId;
      }

      id = R.id.dataDiagnosticIndicatorView;
      TextInputEditText dataDiagnosticIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (dataDiagnosticIndicatorView == null) {
        break missingId;
      }

      id = R.id.dotNumView;
      TextInputEditText dotNumView = ViewBindings.findChildViewById(rootView, id);
      if (dotNumView == null) {
        break missingId;
      }

      id = R.id.driverLoginNameView;
      TextInputEditText driverLoginNameView = ViewBindings.findChildViewById(rootView, id);
      if (driverLoginNameView == null) {
        break missingId;
      }

      id = R.id.driverNameView;
      TextInputEditText driverNameView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameView == null) {
        break missingId;
      }

      id = R.id.eldIdView;
      TextInputEditText eldIdView = ViewBindings.findChildViewById(rootView, id);
      if (eldIdView == null) {
        break missingId;
      }

      id = R.id.eldProviderView;
      TextInputEditText eldProviderView = ViewBindings.findChildViewById(rootView, id);
      if (eldProviderView == null) {
        break missingId;
      }

      id = R.id.engineHoursContainer;
      // The three container lookups declare TextInputLayout, while every other lookup declares
      // TextInputEditText. A change to any of these view types in the layout must be matched here
      // and in the field.
      TextInputLayout engineHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (engineHoursContainer == null) {
        break missingId;
      }

      id = R.id.engineHoursView;
      TextInputEditText engineHoursView = ViewBindings.findChildViewById(rootView, id);
      if (engineHoursView == null) {
        break missingId;
      }

      id = R.id.exemptStatusView;
      TextInputEditText exemptStatusView = ViewBindings.findChildViewById(rootView, id);
      if (exemptStatusView == null) {
        break missingId;
      }

      id = R.id.licenseNumView;
      TextInputEditText licenseNumView = ViewBindings.findChildViewById(rootView, id);
      if (licenseNumView == null) {
        break missingId;
      }

      id = R.id.licenseStateView;
      TextInputEditText licenseStateView = ViewBindings.findChildViewById(rootView, id);
      if (licenseStateView == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      TextInputLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.locationView;
      TextInputEditText locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.malfunctionIndicatorView;
      TextInputEditText malfunctionIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (malfunctionIndicatorView == null) {
        break missingId;
      }

      id = R.id.odometerContainer;
      TextInputLayout odometerContainer = ViewBindings.findChildViewById(rootView, id);
      if (odometerContainer == null) {
        break missingId;
      }

      id = R.id.odometerView;
      TextInputEditText odometerView = ViewBindings.findChildViewById(rootView, id);
      if (odometerView == null) {
        break missingId;
      }

      id = R.id.outputDateView;
      TextInputEditText outputDateView = ViewBindings.findChildViewById(rootView, id);
      if (outputDateView == null) {
        break missingId;
      }

      id = R.id.recordDateView;
      TextInputEditText recordDateView = ViewBindings.findChildViewById(rootView, id);
      if (recordDateView == null) {
        break missingId;
      }

      id = R.id.shippingIdView;
      TextInputEditText shippingIdView = ViewBindings.findChildViewById(rootView, id);
      if (shippingIdView == null) {
        break missingId;
      }

      id = R.id.startTimeView;
      TextInputEditText startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.timeZoneView;
      TextInputEditText timeZoneView = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneView == null) {
        break missingId;
      }

      id = R.id.trailerIdView;
      TextInputEditText trailerIdView = ViewBindings.findChildViewById(rootView, id);
      if (trailerIdView == null) {
        break missingId;
      }

      id = R.id.truckIdView;
      TextInputEditText truckIdView = ViewBindings.findChildViewById(rootView, id);
      if (truckIdView == null) {
        break missingId;
      }

      id = R.id.unidentifiedRecordsIndicatorView;
      TextInputEditText unidentifiedRecordsIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedRecordsIndicatorView == null) {
        break missingId;
      }

      id = R.id.vinView;
      TextInputEditText vinView = ViewBindings.findChildViewById(rootView, id);
      if (vinView == null) {
        break missingId;
      }

      // The root is cast only after all children are found. So a missing child reports its id
      // first, and a wrong root type shows up only as a ClassCastException at this point.
      return new ActivityHosHeaderInfoBinding((NestedScrollView) rootView, carrierView,
          coDriverNameView, coDriverUsernameView, dataDiagnosticIndicatorView, dotNumView,
          driverLoginNameView, driverNameView, eldIdView, eldProviderView, engineHoursContainer,
          engineHoursView, exemptStatusView, licenseNumView, licenseStateView, locationContainer,
          locationView, malfunctionIndicatorView, odometerContainer, odometerView, outputDateView,
          recordDateView, shippingIdView, startTimeView, timeZoneView, trailerIdView, truckIdView,
          unidentifiedRecordsIndicatorView, vinView);
    }
    // Reached only by a break, when id still holds the first lookup that failed. getResourceName
    // turns that int into the full package:type/entry name, for example one ending in id/vinView.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to that resource name, so a failure reads like
    // "Missing required view with ID: " followed by a name ending in id/carrierView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
