/*
 * Binds the inspection_header_row layout: a RelativeLayout root holding three LinearLayout groups
 * and three TextViews, each found by id in bind before the private constructor runs. inflate
 * creates the view tree and passes its root to bind, so every instance has all six children
 * non-null. relLayInspRow is the root itself, so it and getRoot refer to one view, and a missing
 * child ends binding with a NullPointerException that names the child's resource.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class InspectionHeaderRowBinding implements ViewBinding {
  /**
   * Same object as relLayInspRow; only getRoot exposes it through this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linLayReportNums;

  @NonNull
  public final LinearLayout linLayReportSigned;

  @NonNull
  public final LinearLayout linLayWarningMsg;

  @NonNull
  public final RelativeLayout relLayInspRow;

  @NonNull
  public final TextView txtReportDateAndSigned;

  @NonNull
  public final TextView txtReportQCNum;

  @NonNull
  public final TextView txtTripNum;

  private InspectionHeaderRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linLayReportNums, @NonNull LinearLayout linLayReportSigned,
      @NonNull LinearLayout linLayWarningMsg, @NonNull RelativeLayout relLayInspRow,
      @NonNull TextView txtReportDateAndSigned, @NonNull TextView txtReportQCNum,
      @NonNull TextView txtTripNum) {
    this.rootView = rootView;
    this.linLayReportNums = linLayReportNums;
    this.linLayReportSigned = linLayReportSigned;
    this.linLayWarningMsg = linLayWarningMsg;
    this.relLayInspRow = relLayInspRow;
    this.txtReportDateAndSigned = txtReportDateAndSigned;
    this.txtReportQCNum = txtReportQCNum;
    this.txtTripNum = txtTripNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated row detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is added below only on request; a true attachToParent
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.inspection_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionHeaderRowBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and each sets id first; if linLay_warningMsg and txt_tripNum
    // are both absent, id is linLay_warningMsg at the break, so only that name appears in the
    // exception.
    int id;
    missingId: {
      id = R.id.linLay_reportNums;
      LinearLayout linLayReportNums = ViewBindings.findChildViewById(rootView, id);
      if (linLayReportNums == null) {
        break missingId;
      }

      id = R.id.linLay_reportSigned;
      LinearLayout linLayReportSigned = ViewBindings.findChildViewById(rootView, id);
      if (linLayReportSigned == null) {
        break missingId;
      }

      id = R.id.linLay_warningMsg;
      LinearLayout linLayWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (linLayWarningMsg == null) {
        break missingId;
      }

      // Cast after the first three lookups, so a missing LinearLayout child is reported before a
      // wrong root type would surface as ClassCastException.
      RelativeLayout relLayInspRow = (RelativeLayout) rootView;

      id = R.id.txt_reportDateAndSigned;
      TextView txtReportDateAndSigned = ViewBindings.findChildViewById(rootView, id);
      if (txtReportDateAndSigned == null) {
        break missingId;
      }

      id = R.id.txt_reportQCNum;
      TextView txtReportQCNum = ViewBindings.findChildViewById(rootView, id);
      if (txtReportQCNum == null) {
        break missingId;
      }

      id = R.id.txt_tripNum;
      TextView txtTripNum = ViewBindings.findChildViewById(rootView, id);
      if (txtTripNum == null) {
        break missingId;
      }

      return new InspectionHeaderRowBinding((RelativeLayout) rootView, linLayReportNums,
          linLayReportSigned, linLayWarningMsg, relLayInspRow, txtReportDateAndSigned,
          txtReportQCNum, txtTripNum);
    }
    // getResourceName turns the numeric id into its full resource name so the message identifies
    // the child by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
