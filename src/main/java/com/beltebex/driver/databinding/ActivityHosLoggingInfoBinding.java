/*
 * Wraps the views of the activity_hos_logging_info layout so callers reach them through typed
 * fields instead of repeated id lookups. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or they call bind directly on a root they already hold. bind
 * resolves each required child id in a fixed order and builds the object only when every lookup
 * has found its view. The first id that is not found stops the lookups and is reported by name in
 * a NullPointerException. The object holds no other state, and its final fields do not change
 * after construction.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

/**
 * Holds direct references to the layout's root and its named children, and does nothing beyond
 * handing them out.
 */
public final class ActivityHosLoggingInfoBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the supplied root to ScrollView
   * before it is stored here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final and is set only through the private constructor, which bind
   * calls after every lookup has returned a non-null view, so callers can use these fields without
   * null checks.
   */
  @NonNull
  public final TextView blueLinkIdView;

  @NonNull
  public final LinearLayout blueLinkImageContainer;

  @NonNull
  public final RelativeLayout blueLinkInfoContainer;

  @NonNull
  public final TextView blueLinkNameView;

  @NonNull
  public final TextView blueLinkStateView;

  @NonNull
  public final Button changeDeviceButton;

  @NonNull
  public final TextView dataSelectLabel;

  @NonNull
  public final Spinner dataSelectSpinner;

  @NonNull
  public final LinearLayout dataSelectSpinnerContainer;

  @NonNull
  public final TextInputLayout shippingDocContainer;

  @NonNull
  public final TextInputEditText shippingDocField;

  @NonNull
  public final TextInputLayout trailerContainer1;

  @NonNull
  public final TextInputLayout trailerContainer2;

  @NonNull
  public final TextInputLayout trailerContainer3;

  @NonNull
  public final TextInputEditText trailerField1;

  @NonNull
  public final TextInputEditText trailerField2;

  @NonNull
  public final TextInputEditText trailerField3;

  @NonNull
  public final ImageButton trailerSearchButton1;

  @NonNull
  public final ImageButton trailerSearchButton2;

  @NonNull
  public final ImageButton trailerSearchButton3;

  @NonNull
  public final TextInputEditText truckField;

  @NonNull
  public final TextInputLayout truckFieldContainer;

  @NonNull
  public final ImageButton truckSearchButton;

  @NonNull
  public final TextInputEditText vinField;

  @NonNull
  public final TextInputLayout vinFieldContainer;

  /**
   * Private, so instances come only from bind; it stores its arguments as given and performs no
   * checks of its own.
   */
  private ActivityHosLoggingInfoBinding(@NonNull ScrollView rootView,
      @NonNull TextView blueLinkIdView, @NonNull LinearLayout blueLinkImageContainer,
      @NonNull RelativeLayout blueLinkInfoContainer, @NonNull TextView blueLinkNameView,
      @NonNull TextView blueLinkStateView, @NonNull Button changeDeviceButton,
      @NonNull TextView dataSelectLabel, @NonNull Spinner dataSelectSpinner,
      @NonNull LinearLayout dataSelectSpinnerContainer,
      @NonNull TextInputLayout shippingDocContainer, @NonNull TextInputEditText shippingDocField,
      @NonNull TextInputLayout trailerContainer1, @NonNull TextInputLayout trailerContainer2,
      @NonNull TextInputLayout trailerContainer3, @NonNull TextInputEditText trailerField1,
      @NonNull TextInputEditText trailerField2, @NonNull TextInputEditText trailerField3,
      @NonNull ImageButton trailerSearchButton1, @NonNull ImageButton trailerSearchButton2,
      @NonNull ImageButton trailerSearchButton3, @NonNull TextInputEditText truckField,
      @NonNull TextInputLayout truckFieldContainer, @NonNull ImageButton truckSearchButton,
      @NonNull TextInputEditText vinField, @NonNull TextInputLayout vinFieldContainer) {
    this.rootView = rootView;
    this.blueLinkIdView = blueLinkIdView;
    this.blueLinkImageContainer = blueLinkImageContainer;
    this.blueLinkInfoContainer = blueLinkInfoContainer;
    this.blueLinkNameView = blueLinkNameView;
    this.blueLinkStateView = blueLinkStateView;
    this.changeDeviceButton = changeDeviceButton;
    this.dataSelectLabel = dataSelectLabel;
    this.dataSelectSpinner = dataSelectSpinner;
    this.dataSelectSpinnerContainer = dataSelectSpinnerContainer;
    this.shippingDocContainer = shippingDocContainer;
    this.shippingDocField = shippingDocField;
    this.trailerContainer1 = trailerContainer1;
    this.trailerContainer2 = trailerContainer2;
    this.trailerContainer3 = trailerContainer3;
    this.trailerField1 = trailerField1;
    this.trailerField2 = trailerField2;
    this.trailerField3 = trailerField3;
    this.trailerSearchButton1 = trailerSearchButton1;
    this.trailerSearchButton2 = trailerSearchButton2;
    this.trailerSearchButton3 = trailerSearchButton3;
    this.truckField = truckField;
    this.truckFieldContainer = truckFieldContainer;
    this.truckSearchButton = truckSearchButton;
    this.vinField = vinField;
    this.vinFieldContainer = vinFieldContainer;
  }

  /**
   * Returns the same ScrollView on every call: the root that bind received and cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Overload for the case with no parent: it forwards a null parent and false, so the returned
   * root is detached and gets no layout parameters derived from a parent.
   */
  @NonNull
  public static ActivityHosLoggingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it; a failed lookup in bind
   * reaches the caller as the same NullPointerException.
   */
  @NonNull
  public static ActivityHosLoggingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so it returns the layout's
    // own root rather than parent, which is what bind needs; parent, when given, still supplies
    // layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_hos_logging_info, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a true flag with a null parent throws
      // NullPointerException; the view is added before bind runs, so a later missing-id failure
      // leaves it already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and returns a binding that holds them. It
   * accepts any root, whether inflated here or obtained elsewhere, as long as each lookup finds
   * its view and the root is a ScrollView.
   */
  @NonNull
  public static ActivityHosLoggingInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for failures: any break skips the return at its end and
    // falls through to the throw below, so a successful run returns from inside the block.
    missingId: {
      // Lookups run in declaration order and stop at the first miss. For example, if
      // blueLinkIdView and blueLinkImageContainer are found but blueLinkInfoContainer is not, id
      // equals R.id.blueLinkInfoContainer at the break, and the views after it are never looked
      // up.
      id = R.id.blueLinkIdView;
      TextView blueLinkIdView = ViewBindings.findChildViewById(rootView, id);
      if (blueLinkIdView == null) {
        break missingId;
      }

      id = R.id.blueLinkImageContainer;
      LinearLayout blueLinkImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (blueLinkImageContainer == null) {
        break missingId;
      }

      id = R.id.blueLinkInfoContainer;
      RelativeLayout blueLinkInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (blueLinkInfoContainer == null) {
        break missingId;
      }

      id = R.id.blueLinkNameView;
      TextView blueLinkNameView = ViewBindings.findChildViewById(rootView, id);
      if (blueLinkNameView == null) {
        break missingId;
      }

      id = R.id.blueLinkStateView;
      TextView blueLinkStateView = ViewBindings.findChildViewById(rootView, id);
      if (blueLinkStateView == null) {
        break missingId;
      }

      id = R.id.changeDeviceButton;
      Button changeDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDeviceButton == null) {
        break missingId;
      }

      id = R.id.dataSelectLabel;
      TextView dataSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataSelectLabel == null) {
        break missingId;
      }

      id = R.id.dataSelectSpinner;
      Spinner dataSelectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dataSelectSpinner == null) {
        break missingId;
      }

      id = R.id.dataSelectSpinnerContainer;
      LinearLayout dataSelectSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataSelectSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.shippingDocContainer;
      TextInputLayout shippingDocContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingDocContainer == null) {
        break missingId;
      }

      id = R.id.shippingDocField;
      TextInputEditText shippingDocField = ViewBindings.findChildViewById(rootView, id);
      if (shippingDocField == null) {
        break missingId;
      }

      id = R.id.trailerContainer1;
      TextInputLayout trailerContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (trailerContainer1 == null) {
        break missingId;
      }

      id = R.id.trailerContainer2;
      TextInputLayout trailerContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (trailerContainer2 == null) {
        break missingId;
      }

      id = R.id.trailerContainer3;
      TextInputLayout trailerContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (trailerContainer3 == null) {
        break missingId;
      }

      id = R.id.trailerField1;
      TextInputEditText trailerField1 = ViewBindings.findChildViewById(rootView, id);
      if (trailerField1 == null) {
        break missingId;
      }

      id = R.id.trailerField2;
      TextInputEditText trailerField2 = ViewBindings.findChildViewById(rootView, id);
      if (trailerField2 == null) {
        break missingId;
      }

      id = R.id.trailerField3;
      TextInputEditText trailerField3 = ViewBindings.findChildViewById(rootView, id);
      if (trailerField3 == null) {
        break missingId;
      }

      id = R.id.trailerSearchButton1;
      ImageButton trailerSearchButton1 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSearchButton1 == null) {
        break missingId;
      }

      id = R.id.trailerSearchButton2;
      ImageButton trailerSearchButton2 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSearchButton2 == null) {
        break missingId;
      }

      id = R.id.trailerSearchButton3;
      ImageButton trailerSearchButton3 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSearchButton3 == null) {
        break missingId;
      }

      id = R.id.truckField;
      TextInputEditText truckField = ViewBindings.findChildViewById(rootView, id);
      if (truckField == null) {
        break missingId;
      }

      id = R.id.truckFieldContainer;
      TextInputLayout truckFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (truckFieldContainer == null) {
        break missingId;
      }

      id = R.id.truckSearchButton;
      ImageButton truckSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (truckSearchButton == null) {
        break missingId;
      }

      id = R.id.vinField;
      TextInputEditText vinField = ViewBindings.findChildViewById(rootView, id);
      if (vinField == null) {
        break missingId;
      }

      id = R.id.vinFieldContainer;
      TextInputLayout vinFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (vinFieldContainer == null) {
        break missingId;
      }

      // The root is cast only after all child lookups have passed; a root that is not a ScrollView
      // fails here with ClassCastException rather than with a missing-id error.
      return new ActivityHosLoggingInfoBinding((ScrollView) rootView, blueLinkIdView,
          blueLinkImageContainer, blueLinkInfoContainer, blueLinkNameView, blueLinkStateView,
          changeDeviceButton, dataSelectLabel, dataSelectSpinner, dataSelectSpinnerContainer,
          shippingDocContainer, shippingDocField, trailerContainer1, trailerContainer2,
          trailerContainer3, trailerField1, trailerField2, trailerField3, trailerSearchButton1,
          trailerSearchButton2, trailerSearchButton3, truckField, truckFieldContainer,
          truckSearchButton, vinField, vinFieldContainer);
    }
    // id still holds the id whose lookup returned null. getResourceName turns it into the
    // package:type/entry form, for example ending in id/truckField, so the message names the view
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as this exception carrying the resource name, not as a null field
    // left in the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
