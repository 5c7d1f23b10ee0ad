/*
 * Binds the fragment_credits_list layout, whose RelativeLayout root must contain two buttons, a
 * RecyclerView, a floating action button, a placeholder LinearLayout and a placeholder TextView.
 * The inflate overloads create the tree and hand it to bind. bind looks up the six children in a
 * fixed order and builds the binding through the private constructor. If any child is missing, it
 * instead throws with that child's resource name. Fields are final, so the binding is read-only
 * once created.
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

public final class FragmentCreditsListBinding implements ViewBinding {
  /**
   * Exposed via getRoot as a RelativeLayout; the cast in bind decides this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddCredit;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final RecyclerView creditsList;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout linLayPlaceholder;

  @NonNull
  public final TextView txtPlaceholder;

  /**
   * Only bind calls this, after confirming every view exists.
   */
  private FragmentCreditsListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddCredit, @NonNull Button btnDone,
      @NonNull RecyclerView creditsList, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout linLayPlaceholder, @NonNull TextView txtPlaceholder) {
    this.rootView = rootView;
    this.btnAddCredit = btnAddCredit;
    this.btnDone = btnDone;
    this.creditsList = creditsList;
    this.fab = fab;
    this.linLayPlaceholder = linLayPlaceholder;
    this.txtPlaceholder = txtPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that neither uses a parent nor attaches; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done separately below; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_credits_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block gives every failed lookup a single exit, with id recording which lookup
    // failed.
    missingId: {
      id = R.id.btn_add_credit;
      Button btnAddCredit = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCredit == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.credits_list;
      // The list lives under the id credits_list; if it is absent, the break stops the lookups
      // that follow.
      RecyclerView creditsList = ViewBindings.findChildViewById(rootView, id);
      if (creditsList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.linLay_placeholder;
      LinearLayout linLayPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (linLayPlaceholder == null) {
        break missingId;
      }

      // The placeholder TextView is looked up separately from the placeholder container above, and
      // both must exist.
      id = R.id.txt_placeholder;
      TextView txtPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceholder == null) {
        break missingId;
      }

      // All six children were found; the root must be a RelativeLayout, or the cast throws
      // ClassCastException.
      return new FragmentCreditsListBinding((RelativeLayout) rootView, btnAddCredit, btnDone,
          creditsList, fab, linLayPlaceholder, txtPlaceholder);
    }
    // If, say, the fab is missing, id equals R.id.fab, and getResourceName gives its full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
