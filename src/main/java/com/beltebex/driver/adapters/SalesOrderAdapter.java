/*
 * Lists sales orders in a `RecyclerView` through `ListAdapter`, which diffs each submitted list to
 * decide which rows to rebind. Each bind fills one row from its order and builds a popup menu with
 * delete, edit, print and unsubmit actions. It also wires a selection toggle that writes changes
 * straight to the app database through `SessionController`. The order's status decides the row
 * colour, which menu actions are visible and whether the toggle is shown. Row clicks and Edit
 * report the order and its current position to the supplied click listener.
 */
package com.beltebex.driver.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.R;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.utility.Utilities;

public class SalesOrderAdapter extends ListAdapter<SalesOrder, SalesOrderAdapter.SalesOrderViewHolder> {

    /**
     * Orders are matched by reference number. They count as unchanged if delivery date and status
     * code also match, so changes to other fields, such as selection or totals, do not rebind a
     * row on their own.
     */
    private static final DiffUtil.ItemCallback<SalesOrder> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<SalesOrder>() {

        @Override
        public boolean areItemsTheSame(@NonNull SalesOrder oldItem, @NonNull SalesOrder newItem) {
            return oldItem.getReferenceNumber().equals(newItem.getReferenceNumber());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SalesOrder oldItem,
                                          @NonNull SalesOrder newItem) {
            return oldItem.getReferenceNumber().equals(newItem.getReferenceNumber())
                    && oldItem.getDeliveryDate().equals(newItem.getDeliveryDate())
                    && oldItem.getStatus().getCode() == newItem.getStatus().getCode();
        }
    };

    /**
     * Allows the user to interact with Sales Order list items when clicked
     */
    public interface IOnSalesOrderClicked {
        /**
         * Notifies the fragment/activity that the user has clicked a sales order list item
         * @param order The sales order that has been clicked
         * @param rowPosition The clicked row's position (starting at 0)
         */
        void onSalesOrderClicked(SalesOrder order, int rowPosition);
    }

    /**
     * Used for the popup menu, dialogs, colours and unknown menu items. The click listener
     * receives row and Edit clicks.
     */
    private final Activity mActivity;
    private final IOnSalesOrderClicked mClickListener;

    public SalesOrderAdapter(Activity activity, IOnSalesOrderClicked clickListener) {
        super(DIFF_CALLBACK);
        mActivity = activity;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public SalesOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.future_order_row, parent, false);

        return new SalesOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SalesOrderViewHolder holder, int position) {

        // Get the sales order
        SalesOrder order = getItem(position);

        // Generate the options menu
        PopupMenu optionsPopupMenu = new PopupMenu(mActivity, holder.btnOptions);
        // A new popup is built on every bind, so item visibility set below always starts from the
        // inflated menu.
        optionsPopupMenu.getMenuInflater().inflate(R.menu.options_dropdown, optionsPopupMenu.getMenu());
        Menu m = optionsPopupMenu.getMenu();
        MenuItem mnu_editMI = m.findItem(R.id.menu_edit);
        MenuItem mnu_unsubmitMI = m.findItem(R.id.menu_unsubmit);
        MenuItem mnu_deleteMI = m.findItem(R.id.menu_delete);

        // Set the options menu's click listener
        optionsPopupMenu.setOnMenuItemClickListener(item -> {
            // Each handled action returns true to consume the click. Anything else goes to the
            // activity's own options handling.
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // Alert when trying to delete order
                    AlertDialog alert = new AlertDialog.Builder(mActivity)
                            .setTitle("Warning")
                            .setMessage("Are you sure you would like to delete the order " + order.getReferenceNumber() + " for " + order.getCustomer() + "?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the order's lines by reference number before
                                    // deleting the order record itself. Both calls run in the
                                    // dialog's click handler.
                                    SessionController.Instance.getAppDatabase().salesOrderLineDao()
                                            .deleteAllForOrder(order.getReferenceNumber());
                                    SessionController.Instance.getAppDatabase().salesOrderDao().delete(order);
                                }
                            })
                            .setNegativeButton("No", null) //Just close the dialog without doing something
                            .create();
                    alert.show();
                    return true;
                // Edit and a row click both end in the same listener call.
                case R.id.menu_edit:
                    // Notify the activity of the item click
                    mClickListener.onSalesOrderClicked(order, holder.getBindingAdapterPosition());
                    return true;
                case R.id.menu_print:
                    // Print the order
                    SalesOrder.ValidateAndAlertOrderSubmitted(mActivity, order);
                    return true;
                // Only the status is changed here, so the visible list changes only if a new list
                // is submitted to this adapter.
                case R.id.menu_unsubmit:
                    // Mark the order as unsubmitted
                    SessionController.Instance.getAppDatabase().salesOrderDao()
                            .markUnsubmitted(order.getReferenceNumber());
                    return true;
                default:
                    // Lets menu items not handled here reach the hosting activity's options
                    // handler.
                    return mActivity.onOptionsItemSelected(item);
            }
        });

        // Bind the main sales order data to the view holder
        // If the order has a customer description let it override the customer label
        holder.txtCust.setText((order.getCustomerDescription() != null
                && !order.getCustomerDescription().isEmpty()) ? order.getCustomerDescription() : order.getCustomer());
        holder.txtOrderNumber.setText("SO# " + order.getReferenceNumber());
        holder.txtDeliveryDate.setText(Utilities.convertDBCDateToDateString(order.getDeliveryDate()));
        Pair<Double, Double> totalQuantityAndPrice = order.getTotalQuantityAndPrice();
        // A non-null quantity prints as `Double.toString`, so 12 shows "12.0", while null shows "0
        // units".
        String totalQuantity = totalQuantityAndPrice.first != null ? ((Double) totalQuantityAndPrice.first).toString() : "0 units";
        holder.txtTotalQuantity.setText(totalQuantity);
        // `String.format` uses the default locale, so 12.5 shows "$12.50" with that locale's
        // decimal mark. Null shows "$0".
        String totalPrice = totalQuantityAndPrice.second != null
                ? "$" + String.format("%.2f", totalQuantityAndPrice.second)
                : "$0";
        holder.txtTotalPrice.setText(totalPrice);

        // Set the selected toggle button state
        AnimationDrawable background = (AnimationDrawable) ((StateListDrawable) holder.chkSelected.getBackground()).getCurrent();
        // Frame 0 of the toggle's current animation frame set stands for unselected and frame 1
        // for selected. It is chosen by hand so the drawable matches the restored state.
        int selectedIndex = 0;
        // Detaching first stops the restore below from writing this order to the database, and
        // stops a recycled holder's old listener from updating another order.
        holder.chkSelected.setOnCheckedChangeListener(null);
        holder.chkSelected.setChecked(order.isSelected());
        if (order.isSelected()) {
            selectedIndex = 1;
        }
        background.selectDrawable(selectedIndex);

        // When the toggle button state changes, update that on the sales order
        holder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                order.setSelected(isChecked);
                // Every toggle writes the whole order object back to the database at once.
                SessionController.Instance.getAppDatabase().salesOrderDao().update(order);
            }
        });

        // Determine the row color and appearance based on the sales order
        if (order.isProcessed()) {
            // Processed orders can only be edited. Their selection is cleared on the object in
            // memory, and the toggle is hidden.
            holder.mConstrLayoutRow.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.success));
            order.setSelected(false);
            mnu_unsubmitMI.setVisible(false);
            mnu_editMI.setVisible(true);
            mnu_deleteMI.setVisible(false);
            holder.chkSelected.setVisibility(View.GONE);
        } else if (order.isSubmitted() || order.isProcessing()) {
            // Submitted and processing orders can only be unsubmitted, with edit, delete and
            // selection unavailable.
            holder.mConstrLayoutRow.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.submitted));
            order.setSelected(false);
            mnu_unsubmitMI.setVisible(true);
            mnu_editMI.setVisible(false);
            mnu_deleteMI.setVisible(false);
            holder.chkSelected.setVisibility(View.GONE);
        } else if (order.isOpen()) {
            // Open orders can be edited, deleted and selected. Print stays visible in every state,
            // since no branch hides it.
            holder.mConstrLayoutRow.setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
            // mark unsubmitted is only available on orders that are submitted.
            mnu_unsubmitMI.setVisible(false);
            mnu_editMI.setVisible(true);
            mnu_deleteMI.setVisible(true);
            holder.chkSelected.setVisibility(View.VISIBLE);
        }

        // Shows the popup built in this bind, which carries this order's menu visibility.
        holder.btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPopupMenu.show();
            }
        });

        // `getBindingAdapterPosition` gives the row's current position, which can differ from the
        // bind-time `position` after list updates.
        holder.mConstrLayoutRow.setOnClickListener((view) -> {
            // Notify the activity of the item click
            mClickListener.onSalesOrderClicked(order, holder.getBindingAdapterPosition());
        });
    }

    /**
     * Caches the row's views once per inflated layout so each bind only sets their contents.
     */
    public static class SalesOrderViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout mConstrLayoutRow;
        private final TextView txtOrderNumber;
        private final TextView txtCust;
        private final TextView txtDeliveryDate;
        private final TextView txtTotalQuantity;
        private final TextView txtTotalPrice;
        private final ImageView btnOptions;
        private final ToggleButton chkSelected;

        public SalesOrderViewHolder(View itemView) {
            super(itemView);
            mConstrLayoutRow = itemView.findViewById(R.id.constr_futureOrderRow);
            txtOrderNumber = itemView.findViewById(R.id.txt_refr);
            txtCust = itemView.findViewById(R.id.txt_cust);
            txtDeliveryDate = itemView.findViewById(R.id.txt_deliveryDate);
            txtTotalQuantity = itemView.findViewById(R.id.txt_totalQuantity);
            txtTotalPrice = itemView.findViewById(R.id.txt_totalPrice);
            btnOptions = itemView.findViewById(R.id.img_options);
            chkSelected = itemView.findViewById(R.id.chk_selected);
        }
    }
}
