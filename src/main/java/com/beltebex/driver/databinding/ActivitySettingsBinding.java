/*
 * Turns the settings screen's layout into one object holding typed references to its views. A
 * caller either inflates the layout through one of the two inflate methods or passes an
 * already-inflated root to bind. Both routes end in bind, which looks up every view by id and
 * returns a binding only when all of them exist. After that, each view is a final field and the
 * root comes from getRoot, so no later lookups are needed. A layout that lacks any of the ids
 * fails inside bind with an exception naming the first missing id; no partial binding is ever
 * returned.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * Holds one final reference for each view that has an id in the layout, plus the root. Instances
 * come only from bind, so every field refers to a view that was actually found.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout for
   * callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Spelled exactly like the id R.id.RelativeLayout1 that bind looks it up by, leading capital
   * included.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final EditText backupServerUrlField;

  @NonNull
  public final TextView backupServerUrlFieldHeader;

  /**
   * A separate Button from changeBackupServerButton; bind finds each one under its own id, so both
   * ids must exist in the layout.
   */
  @NonNull
  public final Button change;

  @NonNull
  public final Button changeBackupServerButton;

  @NonNull
  public final TextView deviceIdLabelTextView;

  @NonNull
  public final LinearLayout deviceIdLinearLayout;

  /**
   * bind looks up the label, container and value views of each row separately, so all three need
   * their own ids in the layout.
   */
  @NonNull
  public final TextView deviceIdValueTextView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView featuresHeaderTextView;

  @NonNull
  public final LinearLayout featuresSectionLinearLayout;

  @NonNull
  public final TextView informationHeaderTextView;

  @NonNull
  public final LinearLayout informationSectionLinearLayout;

  @NonNull
  public final TextView phoneNumberLabelTextView;

  @NonNull
  public final LinearLayout phoneNumberLinearLayout;

  @NonNull
  public final TextView phoneNumberValueTextView;

  @NonNull
  public final EditText serverURL;

  @NonNull
  public final TextView storageDirectoryLabelTextView;

  @NonNull
  public final LinearLayout storageDirectoryLinearLayout;

  @NonNull
  public final TextView storageDirectoryValueTextView;

  @NonNull
  public final Button targetSystemButton;

  /**
   * textView1 and textView2 are two distinct TextViews, each found under the id of the same name.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * A Spinner, so whatever it holds is read through its selection, not as typed text.
   */
  @NonNull
  public final Spinner timeZone;

  /**
   * Typed as a Switch despite the CheckBox in its name; the layout must declare a Switch under
   * this id, and callers get a Switch.
   */
  @NonNull
  public final Switch trackLocationsCheckBox;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null. The arguments come in the same order as the fields.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull EditText backupServerUrlField,
      @NonNull TextView backupServerUrlFieldHeader, @NonNull Button change,
      @NonNull Button changeBackupServerButton, @NonNull TextView deviceIdLabelTextView,
      @NonNull LinearLayout deviceIdLinearLayout, @NonNull TextView deviceIdValueTextView,
      @NonNull Button doneButton, @NonNull TextView featuresHeaderTextView,
      @NonNull LinearLayout featuresSectionLinearLayout, @NonNull TextView informationHeaderTextView,
      @NonNull LinearLayout informationSectionLinearLayout,
      @NonNull TextView phoneNumberLabelTextView, @NonNull LinearLayout phoneNumberLinearLayout,
      @NonNull TextView phoneNumberValueTextView, @NonNull EditText serverURL,
      @NonNull TextView storageDirectoryLabelTextView,
      @NonNull LinearLayout storageDirectoryLinearLayout,
      @NonNull TextView storageDirectoryValueTextView, @NonNull Button targetSystemButton,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull Spinner timeZone,
      @NonNull Switch trackLocationsCheckBox) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.backupServerUrlField = backupServerUrlField;
    this.backupServerUrlFieldHeader = backupServerUrlFieldHeader;
    this.change = change;
    this.changeBackupServerButton = changeBackupServerButton;
    this.deviceIdLabelTextView = deviceIdLabelTextView;
    this.deviceIdLinearLayout = deviceIdLinearLayout;
    this.deviceIdValueTextView = deviceIdValueTextView;
    this.doneButton = doneButton;
    this.featuresHeaderTextView = featuresHeaderTextView;
    this.featuresSectionLinearLayout = featuresSectionLinearLayout;
    this.informationHeaderTextView = informationHeaderTextView;
    this.informationSectionLinearLayout = informationSectionLinearLayout;
    this.phoneNumberLabelTextView = phoneNumberLabelTextView;
    this.phoneNumberLinearLayout = phoneNumberLinearLayout;
    this.phoneNumberValueTextView = phoneNumberValueTextView;
    this.serverURL = serverURL;
    this.storageDirectoryLabelTextView = storageDirectoryLabelTextView;
    this.storageDirectoryLinearLayout = storageDirectoryLinearLayout;
    this.storageDirectoryValueTextView = storageDirectoryValueTextView;
    this.targetSystemButton = targetSystemButton;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.timeZone = timeZone;
    this.trackLocationsCheckBox = trackLocationsCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same RelativeLayout that bind was given, so it is the view a caller places on
    // screen.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. With no parent, LayoutInflater builds no
    // layout params from the root's layout_ attributes, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the settings layout and binds it. When attachToParent is true, parent must be
   * non-null, because it is dereferenced to add the root.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent,
    // which is the view bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent before binding. If bind then throws, the view is
      // already attached.
      parent.addView(root);
    }
    // Both inflate paths share bind's lookups and its failure case.
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because the final step casts it, and all 25 ids below must
   * be found among its children.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order. Reaching the end of the block means all 25 views were found. A
    // break skips the return and leaves id set to the first id whose lookup came back null.
    missingId: {
      // id is assigned before each lookup rather than after, so it already holds the right value
      // when the null check breaks out.
      id = R.id.RelativeLayout1;
      // findChildViewById is generic and its result is cast to the declared widget type at this
      // assignment. If a view has this id but a different class, a ClassCastException is thrown
      // here instead of the missing-view message.
      RelativeLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.backupServerUrlField;
      EditText backupServerUrlField = ViewBindings.findChildViewById(rootView, id);
      if (backupServerUrlField == null) {
        break missingId;
      }

      id = R.id.backupServerUrlFieldHeader;
      TextView backupServerUrlFieldHeader = ViewBindings.findChildViewById(rootView, id);
      if (backupServerUrlFieldHeader == null) {
        break missingId;
      }

      id = R.id.change;
      Button change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.changeBackupServerButton;
      Button changeBackupServerButton = ViewBindings.findChildViewById(rootView, id);
      if (changeBackupServerButton == null) {
        break missingId;
      }

      id = R.id.deviceIdLabelTextView;
      TextView deviceIdLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdLabelTextView == null) {
        break missingId;
      }

      id = R.id.deviceIdLinearLayout;
      LinearLayout deviceIdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdLinearLayout == null) {
        break missingId;
      }

      id = R.id.deviceIdValueTextView;
      TextView deviceIdValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdValueTextView == null) {
        break missingId;
      }

      // Order decides what gets reported. For example, if both doneButton and serverURL were
      // absent, this check fails first, so doneButton's name is the one thrown.
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.featuresHeaderTextView;
      TextView featuresHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (featuresHeaderTextView == null) {
        break missingId;
      }

      id = R.id.featuresSectionLinearLayout;
      LinearLayout featuresSectionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (featuresSectionLinearLayout == null) {
        break missingId;
      }

      id = R.id.informationHeaderTextView;
      TextView informationHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (informationHeaderTextView == null) {
        break missingId;
      }

      id = R.id.informationSectionLinearLayout;
      LinearLayout informationSectionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationSectionLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberLabelTextView;
      TextView phoneNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabelTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberLinearLayout;
      LinearLayout phoneNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberValueTextView;
      TextView phoneNumberValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberValueTextView == null) {
        break missingId;
      }

      id = R.id.serverURL;
      EditText serverURL = ViewBindings.findChildViewById(rootView, id);
      if (serverURL == null) {
        break missingId;
      }

      id = R.id.storageDirectoryLabelTextView;
      TextView storageDirectoryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (storageDirectoryLabelTextView == null) {
        break missingId;
      }

      id = R.id.storageDirectoryLinearLayout;
      LinearLayout storageDirectoryLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (storageDirectoryLinearLayout == null) {
        break missingId;
      }

      id = R.id.storageDirectoryValueTextView;
      TextView storageDirectoryValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (storageDirectoryValueTextView == null) {
        break missingId;
      }

      id = R.id.targetSystemButton;
      Button targetSystemButton = ViewBindings.findChildViewById(rootView, id);
      if (targetSystemButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.timeZone;
      Spinner timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.trackLocationsCheckBox;
      Switch trackLocationsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trackLocationsCheckBox == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The lookups never check the root's own type, so
      // a root that is not a RelativeLayout throws ClassCastException here even when all ids
      // exist.
      return new ActivitySettingsBinding((RelativeLayout) rootView, RelativeLayout1,
          backupServerUrlField, backupServerUrlFieldHeader, change, changeBackupServerButton,
          deviceIdLabelTextView, deviceIdLinearLayout, deviceIdValueTextView, doneButton,
          featuresHeaderTextView, featuresSectionLinearLayout, informationHeaderTextView,
          informationSectionLinearLayout, phoneNumberLabelTextView, phoneNumberLinearLayout,
          phoneNumberValueTextView, serverURL, storageDirectoryLabelTextView,
          storageDirectoryLinearLayout, storageDirectoryValueTextView, targetSystemButton, textView1,
          textView2, timeZone, trackLocationsCheckBox);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/doneButton. If these resources do not know the id, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this is a NullPointerException, a caller catching that type also catches a layout
    // mismatch. The message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
