/*
 * Wraps the inspection_footer layout, whose LinearLayout root must contain a Button with id
 * btn_submit. Both inflate overloads end in bind, which checks for that button before building the
 * only kind of instance, and the root is exposed twice, through getRoot and linLayInspFoot.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class InspectionFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout linLayInspFoot;

  private InspectionFooterBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull LinearLayout linLayInspFoot) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.linLayInspFoot = linLayInspFoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inspection_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionFooterBinding bind(@NonNull View rootView) {
    // Only one lookup can fail, so any break reports btn_submit.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The cast comes after the button lookup, so a root of another type without btn_submit
      // reports the missing id rather than a ClassCastException.
      LinearLayout linLayInspFoot = (LinearLayout) rootView;

      return new InspectionFooterBinding((LinearLayout) rootView, btnSubmit, linLayInspFoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
