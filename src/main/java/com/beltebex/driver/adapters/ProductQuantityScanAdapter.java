/*
 * Lists header rows and product rows for quantity scanning and lets the driver confirm a quantity
 * by hand for a product. Tapping a product row opens a quantity dialog built by the activity,
 * checks the amount entered, and records it as a manual ProductScan on the product, using details
 * from the product's transaction. The row is then removed once nothing remains to scan, or redrawn
 * otherwise, and the activity is refreshed. One mixed list of ProductListHeader and Product items
 * drives both the view type and the binding of each row. The confirm handler is attached through
 * the dialog's show listener before the dialog is shown.
 */
package com.beltebex.driver.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.QuantityScanActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.ProductScan;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.viewholder.ProductHeaderViewHolder;

import java.util.ArrayList;

public class ProductQuantityScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these codes and onCreateViewHolder picks the layout from them: 0
     * gives a header row, 1 gives a product scan row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private QuantityScanActivity mActivity;
    private Context mContext;
    /**
     * When false, every product container is disabled in bindProduct, so tapping a row does not
     * open the quantity dialog.
     */
    private boolean mIsActive;
    /**
     * The list passed in is held by reference, so removeProduct also changes the caller's list.
     */
    private ArrayList<ProductListItem> adapterData;
    private ArrayList<Transaction> mTransactionList;

    public ProductQuantityScanAdapter(ArrayList<ProductListItem> prodList, ArrayList<Transaction> transactionList, Context context, QuantityScanActivity activity, final boolean isActive) {
        adapterData = prodList;
        mTransactionList = transactionList;
        mContext = context;
        mActivity = activity;
        mIsActive = isActive;
    }

    /**
     * Swaps in a new list and redraws every row, because no per-item change information is
     * available.
     */
    public void updateList(ArrayList<ProductListItem> prodList) {
        adapterData = prodList;
        notifyDataSetChanged();
    }

    /**
     * indexOf matches by equals; when the item at that index is an equal Product, only that
     * position is reported removed so RecyclerView can animate it. In every other case the item is
     * still removed (a no-op if it is absent) and the whole list is redrawn.
     */
    public void removeProduct(Product prod) {
        final int index = adapterData.indexOf(prod);
        if (index >= 0 && index < adapterData.size()) {
            ProductListItem listItem = adapterData.get(index);
            if (listItem instanceof Product) {
                if (((Product) listItem).equals(prod)) {
                    adapterData.remove(prod);
                    notifyItemRemoved(index);
                    return;
                } else {
                    adapterData.remove(prod);
                    notifyDataSetChanged();
                }
            } else {
                adapterData.remove(prod);
                notifyDataSetChanged();
            }
        } else {
            adapterData.remove(prod);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds just the matching row when it is found as an equal Product, and otherwise falls back
     * to redrawing everything.
     */
    public void updateProduct(Product prod) {
        final int index = adapterData.indexOf(prod);
        if (index >= 0 && index < adapterData.size()) {
            ProductListItem listItem = adapterData.get(index);
            if (listItem instanceof Product) {
                if (((Product) listItem).equals(prod))
                    notifyItemChanged(index);
                else
                    notifyDataSetChanged();
            } else
                notifyDataSetChanged();
        } else
            notifyDataSetChanged();
    }

    /**
     * Header items are skipped and the scan stops at the first checked product, so an empty list
     * or one with only headers returns false.
     */
    public boolean isAnyProductsChecked() {
        for (ProductListItem listItem : adapterData) {
            if (listItem instanceof Product) {
                if (((Product) listItem).isQuantityChecked())
                    return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View rowProductHeader = LayoutInflater.from(mActivity).inflate(R.layout.row_product_header, parent, false);
            return new ProductHeaderViewHolder(rowProductHeader);
        }
        View row = LayoutInflater.from(mActivity).inflate(R.layout.row_product_scan, parent, false);
        return new ProductViewHolder(mContext, row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHeaderViewHolder) {
            // The cast holds because getItemViewType gives the header type to ProductListHeader
            // items.
            ProductListHeader header = (ProductListHeader) adapterData.get(position);
            ((ProductHeaderViewHolder) holder).bindProductListHeader(header, mContext);
        } else if (holder instanceof ProductQuantityScanAdapter.ProductViewHolder) {
            Product prod = (Product) adapterData.get(position);
            ((ProductViewHolder) holder).bindProduct(prod);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Items that are neither headers nor products fall back to RecyclerView's default view
        // type.
        if (adapterData.get(position) instanceof ProductListHeader)
            return TYPE_HEADER;
        else if (adapterData.get(position) instanceof Product)
            return TYPE_ITEM;
        else
            return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (adapterData == null)
            return 0;
        return adapterData.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView productDescrView, prodNumView, packagingView, lineNumView;
        Button remainingButton;
        View productContainer;

        public ProductViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            productDescrView = itemView.findViewById(R.id.prodDescrField);
            productContainer = itemView.findViewById(R.id.productContainer);
            // Uses white for both background colours, so the row looks the same whatever its
            // pressed state.
            productContainer.setBackgroundDrawable(Utilities.createButtonBackground(Color.WHITE, Color.WHITE));
            productDescrView = itemView.findViewById(R.id.prodDescrField);
            prodNumView = itemView.findViewById(R.id.prodNumView);
            packagingView = itemView.findViewById(R.id.packagingDescrField);
            lineNumView = itemView.findViewById(R.id.lineNumField);
            remainingButton = itemView.findViewById(R.id.remainingField);
        }

        public void bindProduct(final Product product) {
            // This transaction supplies the type code, reference number and company stamped on any
            // manual scan made from this row.
            final Transaction productRowTransaction = Transaction.getTransactionForProductListItem(mTransactionList, product);


            double scansRemaining = product.getScansRemaining();
            String formattedScansRemaining = Product.qtyFormatter.format(scansRemaining);

            // Hides the product number field when there is no number, so the row has no empty gap.
            if (Utilities.isNullOrEmpty(product.getProdNum())) {
                prodNumView.setVisibility(View.GONE);
            } else {
                prodNumView.setText(product.getProdNum());
                prodNumView.setVisibility(View.VISIBLE);
            }
            productDescrView.setText(product.getDescription());
            packagingView.setText(product.getPackaging());
            lineNumView.setText(String.valueOf(product.getLineNum()));
            // The button text shows the remaining scan quantity next to the shipped quantity, both
            // formatted with the product's shared quantity formatter.
            remainingButton.setText(context.getString(R.string.row_scans_remaining, formattedScansRemaining, Product.qtyFormatter.format(product.getShippedQuantity())));
            productContainer.setEnabled(mIsActive);
            // The dialog checks input against this value captured at bind time; updateProduct
            // rebinds the row after each scan, which refreshes it.
            final double innerScansRemaining = scansRemaining;
            View.OnClickListener o = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // default to the remaining quantity, capped at one scan's quantity unless a single label covers it
                    double defaultQuantity = innerScansRemaining;
                    // Example: 10 remaining with 4 per scan gives a default of 4, while a
                    // single-label product defaults to the full 10.
                    if (!product.isSingleLabelForScan())
                        defaultQuantity = Math.min(defaultQuantity, product.getQuantityPerScan());

                    AlertDialog manualConfDialog = mActivity.createQtyDialog(product, defaultQuantity);
                    // Attached before show() so that the onShow callback can replace the positive
                    // button's handler.
                    ProductViewHolder.this.setConfButtonClickListener(manualConfDialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            EditText qtyText = manualConfDialog.findViewById(R.id.quantityText);
                            double qty;
                            try {
                                // Text that is not a number throws NumberFormatException, and a
                                // value out of range, such as 0 or 12 when 10 remain, throws
                                // IllegalStateException. Both are caught alike, show the toast and
                                // leave the dialog open.
                                qty = Double.parseDouble(qtyText.getText().toString());
                                if (qty <= 0 || qty > innerScansRemaining)
                                    throw new IllegalStateException();
                            } catch (Exception e) {
                                mActivity.showToast_Long("Confirmation Failed. Please enter a valid number larger than 0 and less than or equal to " + Product.qtyFormatter.format(product.getScansRemaining()));
                                return;
                            }


                            ProductScan newScan = new ProductScan(ProductScan.ENTRYTYPE_MANUAL, -1, qty, product.getLineNum(),
                                    productRowTransaction.getTypeCode(), productRowTransaction.getReferenceNumber(), productRowTransaction.getCompany());

                            try {
                                // If adding the scan throws, the list and dialog stay as they are,
                                // so the driver can try again.
                                product.addProductScan(newScan);

                                mActivity.showToast_Long("Confirmed " + qtyText.getText() + " for " + product.getDescription());
                            } catch (Exception e) {
                                e.printStackTrace();
                                mActivity.showToast_Long("Confirmation Failed for " + product.getDescription() + ". Please try again.");
                                return;
                            }


                            // A product left with zero or less to scan leaves the list; otherwise
                            // only its row is redrawn with the new remaining count.
                            if (product.getScansRemaining() <= 0.0)
                                removeProduct(product);
                            else
                                updateProduct(product);

                            // Because the replaced positive button does not dismiss the dialog by
                            // itself, it is closed here, and only on success.
                            manualConfDialog.dismiss();
                            mActivity.refresh();
                        }
                    });
                    manualConfDialog.show();
                }
            };
            productContainer.setOnClickListener(o);
        }

        /**
         * The button is looked up inside onShow because an AlertDialog creates its buttons only
         * once it is shown.
         */
        private void setConfButtonClickListener(final AlertDialog dialog, final View.OnClickListener onConfButtonClick) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {  // replace the positive button's handler so invalid input keeps the dialog open
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onConfButtonClick);
                }
            });
        }
    }
}
