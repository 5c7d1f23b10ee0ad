/*
 * Gives typed access to the views of the activity_hos_add_event layout through 24 final fields, so
 * callers avoid repeated ID lookups. Callers get an instance either from an inflate overload,
 * which builds the tree and hands its root to bind, or by calling bind on a tree that already
 * exists. bind finds each child by ID in a fixed order and calls the private constructor only once
 * every view has been found. The first ID that is not found stops the search and raises a
 * NullPointerException naming that ID. The root must be a NestedScrollView, and getRoot returns
 * it.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

public final class ActivityHosAddEventBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to NestedScrollView; kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is final and set once in the constructor from a lookup that bind has
   * already checked for null, so code holding a binding can use any field without null checks.
   */
  @NonNull
  public final LinearLayout coDriverNameContainer;

  @NonNull
  public final TextView coDriverNameView;

  @NonNull
  public final TextInputEditText commentField;

  @NonNull
  public final TextView dataDiagnosticIndicatorView;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final TextView driverNameView;

  @NonNull
  public final TextView engineHoursView;

  @NonNull
  public final Spinner eventCodeSpinner;

  @NonNull
  public final LinearLayout eventDetailsContainer;

  @NonNull
  public final TextView eventDetailsView;

  @NonNull
  public final Spinner eventTypeSpinner;

  @NonNull
  public final TextView latitudeView;

  @NonNull
  public final TextInputEditText locationField;

  @NonNull
  public final TextView longitudeView;

  @NonNull
  public final TextView malfunctionStatusView;

  @NonNull
  public final TextView milesView;

  @NonNull
  public final LinearLayout originUserNameContainer;

  @NonNull
  public final TextView originUserNameView;

  @NonNull
  public final TextInputEditText shippingDocField;

  @NonNull
  public final Button timeButton;

  @NonNull
  public final TextInputEditText trailerField;

  @NonNull
  public final TextInputEditText truckIdField;

  @NonNull
  public final TextInputEditText vinField;

  @NonNull
  public final TextInputLayout vinFieldContainer;

  /**
   * Private so instances come only from bind, which guarantees every argument was found under the
   * given root; the constructor only stores references and checks nothing itself.
   */
  private ActivityHosAddEventBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout coDriverNameContainer, @NonNull TextView coDriverNameView,
      @NonNull TextInputEditText commentField, @NonNull TextView dataDiagnosticIndicatorView,
      @NonNull Button dateButton, @NonNull TextView driverNameView,
      @NonNull TextView engineHoursView, @NonNull Spinner eventCodeSpinner,
      @NonNull LinearLayout eventDetailsContainer, @NonNull TextView eventDetailsView,
      @NonNull Spinner eventTypeSpinner, @NonNull TextView latitudeView,
      @NonNull TextInputEditText locationField, @NonNull TextView longitudeView,
      @NonNull TextView malfunctionStatusView, @NonNull TextView milesView,
      @NonNull LinearLayout originUserNameContainer, @NonNull TextView originUserNameView,
      @NonNull TextInputEditText shippingDocField, @NonNull Button timeButton,
      @NonNull TextInputEditText trailerField, @NonNull TextInputEditText truckIdField,
      @NonNull TextInputEditText vinField, @NonNull TextInputLayout vinFieldContainer) {
    this.rootView = rootView;
    this.coDriverNameContainer = coDriverNameContainer;
    this.coDriverNameView = coDriverNameView;
    this.commentField = commentField;
    this.dataDiagnosticIndicatorView = dataDiagnosticIndicatorView;
    this.dateButton = dateButton;
    this.driverNameView = driverNameView;
    this.engineHoursView = engineHoursView;
    this.eventCodeSpinner = eventCodeSpinner;
    this.eventDetailsContainer = eventDetailsContainer;
    this.eventDetailsView = eventDetailsView;
    this.eventTypeSpinner = eventTypeSpinner;
    this.latitudeView = latitudeView;
    this.locationField = locationField;
    this.longitudeView = longitudeView;
    this.malfunctionStatusView = malfunctionStatusView;
    this.milesView = milesView;
    this.originUserNameContainer = originUserNameContainer;
    this.originUserNameView = originUserNameView;
    this.shippingDocField = shippingDocField;
    this.timeButton = timeButton;
    this.trailerField = trailerField;
    this.truckIdField = truckIdField;
    this.vinField = vinField;
    this.vinFieldContainer = vinFieldContainer;
  }

  /**
   * Returns the exact root given to bind, narrowed to NestedScrollView by a covariant override of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; without a parent, LayoutInflater
   * creates no layout params for the root.
   */
  @NonNull
  public static ActivityHosAddEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; attachToParent true requires a non-null parent, because
   * parent.addView is called directly.
   */
  @NonNull
  public static ActivityHosAddEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root rather than the parent, while a
    // non-null parent still supplies layout params; bind needs that root to search and cast.
    View root = inflater.inflate(R.layout.activity_hos_add_event, parent, false);
    // Attaching is done by hand after inflation, so the returned root is the layout root for
    // either value of the flag.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any view is absent, bind throws, so this returns a complete binding or nothing; when
    // attachToParent was true, the root is already inside parent at that point.
    return bind(root);
  }

  /**
   * Can wrap any already-built tree whose root is a NestedScrollView containing all 24 IDs.
   */
  @NonNull
  public static ActivityHosAddEventBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed and the message can name it.
    int id;
    // Labeled block used as an early exit: a failed lookup breaks out to the throw below, and
    // success returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Setting id before each lookup is what keeps it pointing at the failing view; swapping the
      // order would report the previous view, which was found.
      id = R.id.coDriverNameContainer;
      // findChildViewById searches below rootView and returns null when no view has this ID; the
      // local's type fixes the generic result, so a view of another class under this ID throws
      // ClassCastException rather than giving null.
      LinearLayout coDriverNameContainer = ViewBindings.findChildViewById(rootView, id);
      // Checks run in field order, and only the first missing view is reported: if both dateButton
      // and vinField are absent, id is R.id.dateButton at the break and vinField is never
      // searched.
      if (coDriverNameContainer == null) {
        break missingId;
      }

      id = R.id.coDriverNameView;
      TextView coDriverNameView = ViewBindings.findChildViewById(rootView, id);
      if (coDriverNameView == null) {
        break missingId;
      }

      id = R.id.commentField;
      TextInputEditText commentField = ViewBindings.findChildViewById(rootView, id);
      if (commentField == null) {
        break missingId;
      }

      id = R.id.dataDiagnosticIndicatorView;
      TextView dataDiagnosticIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (dataDiagnosticIndicatorView == null) {
        break missingId;
      }

      id = R.id.dateButton;
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.driverNameView;
      TextView driverNameView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameView == null) {
        break missingId;
      }

      id = R.id.engineHoursView;
      TextView engineHoursView = ViewBindings.findChildViewById(rootView, id);
      if (engineHoursView == null) {
        break missingId;
      }

      id = R.id.eventCodeSpinner;
      Spinner eventCodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (eventCodeSpinner == null) {
        break missingId;
      }

      id = R.id.eventDetailsContainer;
      LinearLayout eventDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsContainer == null) {
        break missingId;
      }

      id = R.id.eventDetailsView;
      TextView eventDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsView == null) {
        break missingId;
      }

      id = R.id.eventTypeSpinner;
      Spinner eventTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeSpinner == null) {
        break missingId;
      }

      id = R.id.latitudeView;
      TextView latitudeView = ViewBindings.findChildViewById(rootView, id);
      if (latitudeView == null) {
        break missingId;
      }

      id = R.id.locationField;
      TextInputEditText locationField = ViewBindings.findChildViewById(rootView, id);
      if (locationField == null) {
        break missingId;
      }

      id = R.id.longitudeView;
      TextView longitudeView = ViewBindings.findChildViewById(rootView, id);
      if (longitudeView == null) {
        break missingId;
      }

      id = R.id.malfunctionStatusView;
      TextView malfunctionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (malfunctionStatusView == null) {
        break missingId;
      }

      id = R.id.milesView;
      TextView milesView = ViewBindings.findChildViewById(rootView, id);
      if (milesView == null) {
        break missingId;
      }

      id = R.id.originUserNameContainer;
      LinearLayout originUserNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (originUserNameContainer == null) {
        break missingId;
      }

      id = R.id.originUserNameView;
      TextView originUserNameView = ViewBindings.findChildViewById(rootView, id);
      if (originUserNameView == null) {
        break missingId;
      }

      id = R.id.shippingDocField;
      TextInputEditText shippingDocField = ViewBindings.findChildViewById(rootView, id);
      if (shippingDocField == null) {
        break missingId;
      }

      id = R.id.timeButton;
      Button timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.trailerField;
      TextInputEditText trailerField = ViewBindings.findChildViewById(rootView, id);
      if (trailerField == null) {
        break missingId;
      }

      id = R.id.truckIdField;
      TextInputEditText truckIdField = ViewBindings.findChildViewById(rootView, id);
      if (truckIdField == null) {
        break missingId;
      }

      id = R.id.vinField;
      TextInputEditText vinField = ViewBindings.findChildViewById(rootView, id);
      if (vinField == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 24 views were found.
      id = R.id.vinFieldContainer;
      TextInputLayout vinFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (vinFieldContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; any other root type throws
      // ClassCastException here even though every child lookup passed.
      return new ActivityHosAddEventBinding((NestedScrollView) rootView, coDriverNameContainer,
          coDriverNameView, commentField, dataDiagnosticIndicatorView, dateButton, driverNameView,
          engineHoursView, eventCodeSpinner, eventDetailsContainer, eventDetailsView,
          eventTypeSpinner, latitudeView, locationField, longitudeView, malfunctionStatusView,
          milesView, originUserNameContainer, originUserNameView, shippingDocField, timeButton,
          trailerField, truckIdField, vinField, vinFieldContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full
    // package:id/entry name, so the message shows the entry name, such as dateButton, rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view yields this exception, never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
