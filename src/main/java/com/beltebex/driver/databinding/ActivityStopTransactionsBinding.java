/*
 * Gives typed access to the four child views of the activity_stop_transactions layout. inflate
 * builds the tree and calls bind, which finds buttonContainer, confirmAllButton, listView1 and
 * mergeAllUnfisihedSalesOrdersButton in that order and only then calls the private constructor. A
 * missing view ends in a NullPointerException naming it, so no instance has a null field.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityStopTransactionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button confirmAllButton;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final Button mergeAllUnfisihedSalesOrdersButton;

  private ActivityStopTransactionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Button confirmAllButton,
      @NonNull ListView listView1, @NonNull Button mergeAllUnfisihedSalesOrdersButton) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.confirmAllButton = confirmAllButton;
    this.listView1 = listView1;
    this.mergeAllUnfisihedSalesOrdersButton = mergeAllUnfisihedSalesOrdersButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching builds layout parameters for that container;
    // attaching, if asked, is done by addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_stop_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopTransactionsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Assigning id first keeps it pointing at the view being sought; if buttonContainer and
      // confirmAllButton are found but listView1 is not, the break leaves id equal to
      // R.id.listView1.
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.confirmAllButton;
      Button confirmAllButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmAllButton == null) {
        break missingId;
      }

      id = R.id.listView1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.mergeAllUnfisihedSalesOrdersButton;
      Button mergeAllUnfisihedSalesOrdersButton = ViewBindings.findChildViewById(rootView, id);
      if (mergeAllUnfisihedSalesOrdersButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other ViewGroup passes the lookups and then fails
      // this cast.
      return new ActivityStopTransactionsBinding((RelativeLayout) rootView, buttonContainer,
          confirmAllButton, listView1, mergeAllUnfisihedSalesOrdersButton);
    }
    // Converts the id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
