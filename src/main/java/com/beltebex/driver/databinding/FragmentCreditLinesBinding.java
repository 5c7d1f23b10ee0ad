/*
 * Binds the fragment_credit_lines layout, a RelativeLayout root holding eleven required children:
 * two buttons, a button container, a RecyclerView, two floating action buttons, a placeholder
 * layout, a table header and four text views. Either inflate overload inflates that layout and
 * passes the tree to bind. bind looks up each child by id in field order and stops at the first
 * one it cannot find. Only when all eleven are found does it call the private constructor, which
 * fills the final public fields once.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.beltebex.driver.R;

public final class FragmentCreditLinesBinding implements ViewBinding {
  /**
   * The root is reached only through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddCredit;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout containerButtons;

  @NonNull
  public final RecyclerView creditLines;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final FloatingActionButton fabSubmit;

  @NonNull
  public final LinearLayout linLayPlaceholder;

  @NonNull
  public final LinearLayout tableHeader;

  @NonNull
  public final TextView txtLine;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtReasonCode;

  @NonNull
  public final TextView txtRefr;

  /**
   * Private, so bind is the only way to build a binding; every argument is a view already found,
   * never null.
   */
  private FragmentCreditLinesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddCredit, @NonNull Button btnDone,
      @NonNull LinearLayout containerButtons, @NonNull RecyclerView creditLines,
      @NonNull FloatingActionButton fabAdd, @NonNull FloatingActionButton fabSubmit,
      @NonNull LinearLayout linLayPlaceholder, @NonNull LinearLayout tableHeader,
      @NonNull TextView txtLine, @NonNull TextView txtQuantity, @NonNull TextView txtReasonCode,
      @NonNull TextView txtRefr) {
    this.rootView = rootView;
    this.btnAddCredit = btnAddCredit;
    this.btnDone = btnDone;
    this.containerButtons = containerButtons;
    this.creditLines = creditLines;
    this.fabAdd = fabAdd;
    this.fabSubmit = fabSubmit;
    this.linLayPlaceholder = linLayPlaceholder;
    this.tableHeader = tableHeader;
    this.txtLine = txtLine;
    this.txtQuantity = txtQuantity;
    this.txtReasonCode = txtReasonCode;
    this.txtRefr = txtRefr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditLinesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params here; the view joins it through addView
    // below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_credit_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditLinesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first assigns id, so a break from anywhere in this block leaves id naming the
    // view that could not be found.
    missingId: {
      id = R.id.btn_add_credit;
      // Returns null when no child below rootView carries the id, and that null leads to the
      // break.
      Button btnAddCredit = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCredit == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.container_buttons;
      LinearLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.credit_lines;
      // The list of credit lines is held as a RecyclerView; the layout must declare it under the
      // id credit_lines, or binding fails here.
      RecyclerView creditLines = ViewBindings.findChildViewById(rootView, id);
      if (creditLines == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fabSubmit;
      FloatingActionButton fabSubmit = ViewBindings.findChildViewById(rootView, id);
      if (fabSubmit == null) {
        break missingId;
      }

      id = R.id.linLay_placeholder;
      LinearLayout linLayPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (linLayPlaceholder == null) {
        break missingId;
      }

      id = R.id.table_header;
      LinearLayout tableHeader = ViewBindings.findChildViewById(rootView, id);
      if (tableHeader == null) {
        break missingId;
      }

      id = R.id.txt_line;
      TextView txtLine = ViewBindings.findChildViewById(rootView, id);
      if (txtLine == null) {
        break missingId;
      }

      id = R.id.txt_quantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      id = R.id.txt_reason_code;
      TextView txtReasonCode = ViewBindings.findChildViewById(rootView, id);
      if (txtReasonCode == null) {
        break missingId;
      }

      id = R.id.txt_refr;
      TextView txtRefr = ViewBindings.findChildViewById(rootView, id);
      if (txtRefr == null) {
        break missingId;
      }

      // Reached after all eleven lookups succeed; the arguments follow the constructor's order,
      // and a root that is not a RelativeLayout fails the cast.
      return new FragmentCreditLinesBinding((RelativeLayout) rootView, btnAddCredit, btnDone,
          containerButtons, creditLines, fabAdd, fabSubmit, linLayPlaceholder, tableHeader, txtLine,
          txtQuantity, txtReasonCode, txtRefr);
    }
    // For example, if both header text views exist but txt_refr does not, id is R.id.txt_refr and
    // the message names that resource. Because lookups run in field order, only the first missing
    // view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
