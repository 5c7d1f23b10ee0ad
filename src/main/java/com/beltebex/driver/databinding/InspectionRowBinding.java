/*
 * Binds the inspection_row layout, a LinearLayout root holding an EditText, a FlexBoxRadioGroup, a
 * Spinner and three TextViews. Each inflate overload inflates R.layout.inspection_row and passes
 * the root to bind, which looks up all six children by id and only then calls the private
 * constructor. Lookups stop at the first absent child, and the exception names that child, so a
 * binding is either complete or not returned at all.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;
import com.beltebex.driver.object.FlexBoxRadioGroup;

public final class InspectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editInspEntry;

  /**
   * findChildViewById is generic, so assigning its result to this type casts it; a view with this
   * id of another class fails with ClassCastException in bind.
   */
  @NonNull
  public final FlexBoxRadioGroup flexRadioGroups;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout linLayInspRow;

  @NonNull
  public final Spinner spinInspOpts;

  @NonNull
  public final TextView textInspComment;

  @NonNull
  public final TextView textInspDesc;

  @NonNull
  public final TextView txtErrorMsg;

  private InspectionRowBinding(@NonNull LinearLayout rootView, @NonNull EditText editInspEntry,
      @NonNull FlexBoxRadioGroup flexRadioGroups, @NonNull LinearLayout linLayInspRow,
      @NonNull Spinner spinInspOpts, @NonNull TextView textInspComment,
      @NonNull TextView textInspDesc, @NonNull TextView txtErrorMsg) {
    this.rootView = rootView;
    this.editInspEntry = editInspEntry;
    this.flexRadioGroups = flexRadioGroups;
    this.linLayInspRow = linLayInspRow;
    this.spinInspOpts = spinInspOpts;
    this.textInspComment = textInspComment;
    this.textInspDesc = textInspDesc;
    this.txtErrorMsg = txtErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done below and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.inspection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionRowBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so a break leaves the first unfound id here; e.g. if
    // spin_inspOpts and txt_errorMsg are both absent, the message names spin_inspOpts.
    int id;
    missingId: {
      id = R.id.edit_inspEntry;
      EditText editInspEntry = ViewBindings.findChildViewById(rootView, id);
      if (editInspEntry == null) {
        break missingId;
      }

      id = R.id.flex_radioGroups;
      FlexBoxRadioGroup flexRadioGroups = ViewBindings.findChildViewById(rootView, id);
      if (flexRadioGroups == null) {
        break missingId;
      }

      // This cast sits after two lookups, so it is reached only when edit_inspEntry and
      // flex_radioGroups were both found.
      LinearLayout linLayInspRow = (LinearLayout) rootView;

      id = R.id.spin_inspOpts;
      Spinner spinInspOpts = ViewBindings.findChildViewById(rootView, id);
      if (spinInspOpts == null) {
        break missingId;
      }

      id = R.id.text_inspComment;
      TextView textInspComment = ViewBindings.findChildViewById(rootView, id);
      if (textInspComment == null) {
        break missingId;
      }

      id = R.id.text_inspDesc;
      TextView textInspDesc = ViewBindings.findChildViewById(rootView, id);
      if (textInspDesc == null) {
        break missingId;
      }

      id = R.id.txt_errorMsg;
      TextView txtErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMsg == null) {
        break missingId;
      }

      return new InspectionRowBinding((LinearLayout) rootView, editInspEntry, flexRadioGroups,
          linLayInspRow, spinInspOpts, textInspComment, textInspDesc, txtErrorMsg);
    }
    // Builds the exception text from the resource name of the id that stopped the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
