/*
 * A RecyclerView adapter that shows a flat list of section headers and product rows, where a
 * driver confirms or changes each product's quantity. Each product row has a checkbox that
 * confirms its quantity and a button that shows the working (temp) quantity. Tapping the row
 * expands an inline plus/minus editor, except for catch-weight items, which open a case-selection
 * dialog. Optional dialogs let the driver add a comment or subtract partial units. The adapter
 * tracks one selected row in selectedProductPosition and changes the Product objects in place
 * (temp quantity, checked flag, comment, temp cases). It calls back into QuantityActivity so the
 * activity can refresh its select-all button.
 */
package com.beltebex.driver.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.DriverApp;
import com.beltebex.driver.QuantityActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.ProductUnit;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.SmartEditText;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.viewholder.ProductHeaderViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows come from adapterData by position, and the view type decides the holder: a header holder
 * for ProductListHeader items and the inner ProductViewHolder for Product items.
 */
public class ProductQuantityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder to choose the
     * row layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Headers and products in display order; adapter positions index straight into this list, and
     * edits are written into the Product objects it holds.
     */
    private ArrayList<ProductListItem> adapterData;
    /**
     * Searched during each product bind to find the transaction that owns the product; that
     * transaction's flags decide whether the row may be edited and which limit applies.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * Only its partial-quantity setting is read, to decide whether a row shows the partial-return
     * button.
     */
    private Trip mTrip;
    /**
     * Used for toasts and handed to each view holder; inflation and dialogs use mActivity instead.
     */
    private Context mContext;
    private QuantityActivity mActivity;
    /**
     * Adapter position of the single row whose inline quantity editor is open, or -1 when no row
     * is open.
     */
    private int selectedProductPosition;
    /**
     * Fixed at construction; each view holder copies it into the enabled state of its controls,
     * and it also decides whether unchecked rows are drawn white or dimmed.
     */
    private boolean mIsActive;

    /**
     * Keeps the given lists themselves rather than copies, so later changes to the lists or their
     * products show up here after a notify call.
     */
    public ProductQuantityAdapter(ArrayList<ProductListItem> aData, ArrayList<Transaction> aTransactions, Trip aTrip, Context aContext, QuantityActivity aActivity, boolean isActive) {
        this.adapterData = aData;
        mTransactionList = aTransactions;
        mTrip = aTrip;
        mContext = aContext;
        this.mActivity = aActivity;
        mIsActive = isActive;

        //Nothing is selected initially
        selectedProductPosition = -1;

    }

    //Set the selected product position, and update the row so it displays buttons etc
    private void setSelectedProduct(int positionOfNewlySelectedProduct) {
        // The previous position is kept so that both rows rebind: for example, moving from row 2
        // to row 5 refreshes row 2, which collapses its editor, and row 5, which opens it.
        int oldSelectedProductPos = selectedProductPosition;
        selectedProductPosition = positionOfNewlySelectedProduct;
        // The range checks skip -1, meaning nothing selected, and any stale position past the end
        // of the list.
        if (oldSelectedProductPos >= 0 && oldSelectedProductPos < adapterData.size()) {
            notifyItemChanged(oldSelectedProductPos);
        }
        if (selectedProductPosition >= 0 && selectedProductPosition < adapterData.size()) {
            notifyItemChanged(selectedProductPosition);
        }
    }

    /**
     * Collapses any open inline editor; the checkbox listener calls this whenever a product's
     * confirmation changes.
     */
    public void clearSelectedProduct() {
        setSelectedProduct(-1);
    }

    /**
     * Headers are skipped; the first unchecked product returns false, so a list with no products
     * at all returns true.
     */
    public boolean isAllProductsChecked() {
        for (ProductListItem productListItem : adapterData) {
            if (productListItem instanceof Product) {
                Product product = (Product) productListItem;
                if (!product.isQuantityChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true at the first checked product, and false when there are no products.
     */
    public boolean isAnyProductsChecked() {
        for (ProductListItem productListItem : adapterData) {
            if (productListItem instanceof Product) {
                Product product = (Product) productListItem;
                if (product.isQuantityChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes only products, then rebinds every row so checkboxes and dimming match; the selected
     * row, if any, stays selected.
     */
    public void setAllProductsChecked(boolean isChecked) {
        for (ProductListItem productListItem : adapterData) {
            if (!(productListItem instanceof Product)) {
                continue;
            }
            Product product = (Product) productListItem;
            product.setIsQuantityChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts inflate without attaching to the parent, as RecyclerView requires, and the
        // parent's layout params are still applied.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.row_product_header, parent, false);
            return new ProductHeaderViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.product_row, parent, false);
            return new ProductViewHolder(mContext, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder type was chosen from the same item in getItemViewType, so the cast to
        // ProductListHeader or Product matches the item at this position.
        if (holder instanceof ProductHeaderViewHolder) {
            final ProductListHeader productListHeader = (ProductListHeader) adapterData.get(position);
            ProductHeaderViewHolder productHeaderViewHolder = (ProductHeaderViewHolder)holder;
            productHeaderViewHolder.bindProductListHeader(productListHeader, mContext);
        }
        else if (holder instanceof ProductViewHolder) {
            final Product product = (Product) adapterData.get(position);
            ProductViewHolder productViewHolder = (ProductViewHolder)holder;
            productViewHolder.bindProduct(product, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are neither kind fall back to the library default type, which is 0 and so
        // equals TYPE_HEADER.
        if (adapterData.get(position) instanceof ProductListHeader) {
            return TYPE_HEADER;
        }
        else if (adapterData.get(position) instanceof Product) {
            return TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is drawn and no other method is asked for a
        // position.
        if (adapterData == null) {
            return 0;
        }
        return adapterData.size();
    }

    /**
     * An inner, non-static holder, so its listeners can read adapter fields and call
     * setSelectedProduct, clearSelectedProduct and notifyItemChanged directly.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        Context context;
        CheckBox checkBox;
        Button modifyButton, darkModifyButton;
        ImageButton partialReturnButton;
        ImageButton minusButton, plusButton, commentButton;
        SmartEditText quantityText;
        LinearLayout buttonContainer;
        TextView description, packagingDescr, prodNumView;
        RelativeLayout productContainer;
        /**
         * Fully transparent; used as the background of checked or inactive rows so they show no
         * white card.
         */
        final int disabledColor = Color.argb(0, 0, 0, 0);
        /**
         * Built once per holder and reused on every bind as the background of unchecked, editable
         * rows.
         */
        final Drawable enabledDrawable = Utilities.createButtonBackground(Color.WHITE, Color.WHITE);

        public ProductViewHolder(Context aContext, View itemView) {
            super(itemView);
            context = aContext;
            checkBox = (CheckBox) itemView.findViewById(R.id.confirmBox);
            modifyButton = (Button) itemView.findViewById(R.id.modifyButton);
            darkModifyButton = (Button) itemView.findViewById(R.id.darkModifyButton);
            minusButton = (ImageButton) itemView.findViewById(R.id.minusButton);
            plusButton = (ImageButton) itemView.findViewById(R.id.plusButton);
            quantityText = (SmartEditText) itemView.findViewById(R.id.quantityText);
            buttonContainer = (LinearLayout) itemView.findViewById(R.id.modifyContainer);
            description = (TextView) itemView.findViewById(R.id.productDescription);
            packagingDescr = (TextView) itemView.findViewById(R.id.packagingDescription);
            prodNumView = (TextView) itemView.findViewById(R.id.prodNumView);
            productContainer = (RelativeLayout) itemView.findViewById(R.id.productContainer);
            commentButton =  (ImageButton) itemView.findViewById(R.id.commentButton);
            partialReturnButton = (ImageButton) itemView.findViewById(R.id.partialQuantityButton);

            // Decided once per holder from the constant; bindProduct later reads this visibility
            // to decide whether to attach the comment listener.
            if (Constants.SHOW_PROD_COMMENTS) {
                commentButton.setVisibility(View.VISIBLE);
            } else {
                commentButton.setVisibility(View.INVISIBLE);
            }

            // mIsActive never changes after construction, so these enabled states are set once
            // here and are not repeated in each bind; alpha starts at full and bindProduct changes
            // it per row.
            modifyButton.setEnabled(mIsActive);
            darkModifyButton.setEnabled(mIsActive);
            checkBox.setEnabled(mIsActive);
            commentButton.setEnabled(mIsActive);
            productContainer.setEnabled(mIsActive);
            productContainer.setAlpha(1.0f);
        }

        /**
         * Runs on every bind of a recycled holder, so it resets every view state and replaces
         * every listener for the current product. Listeners are removed before values are set so
         * that setting the values cannot write into the previous product.
         */
        public void bindProduct(final Product product, final int position) {
            // The transaction is used below and inside the listeners without a null check, so
            // every product shown is expected to match a transaction in mTransactionList.
            final Transaction productRowTransaction = Transaction.getTransactionForProductListItem(mTransactionList,product);

            description.setText(product.getDescription());
            prodNumView.setText(product.getProdNum());
            packagingDescr.setText(product.getPackaging());
            // Empty product number or packaging text is collapsed with GONE so the row takes no
            // blank space for it.
            if(Utilities.isNullOrEmpty(product.getProdNum())) {
                prodNumView.setVisibility(View.GONE);
            } else {
                prodNumView.setVisibility(View.VISIBLE);
            }
            if(Utilities.isNullOrEmpty(product.getPackaging())) {
                packagingDescr.setVisibility(View.GONE);
            } else {
                packagingDescr.setVisibility(View.VISIBLE);
            }

            //always set to null before checking so that it doesnt trigger onCheckedChanged
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(product.isQuantityChecked());

            // Unchecked rows on an active screen get the white card with padding at full opacity;
            // checked rows, and every row when inactive, get a transparent background at 40%
            // opacity.
            if (!product.isQuantityChecked() && mIsActive) {
                productContainer.setBackground(enabledDrawable);
                productContainer.setPadding(10,6,6,10);
                productContainer.setAlpha(1.0f);
            } else {
                productContainer.setBackgroundColor(disabledColor);
                productContainer.setAlpha(0.4f);
            }

            // The partial-return button needs all five conditions: the trip allows partial
            // quantities, the product has units, and neither the product nor its transaction
            // blocks changes or has a printed document. It is enabled only when the screen is
            // active.
            if (mTrip.isAllowPartialQuantity() && !product.getProductUnits().isEmpty() && !product.isQuantityChangesDisabled() && !productRowTransaction.isQuantityChangesDisabled() && !productRowTransaction.isDocumentPrinted()) {
                partialReturnButton.setVisibility(View.VISIBLE);
                partialReturnButton.setEnabled(mIsActive);
            } else {
                partialReturnButton.setVisibility(View.INVISIBLE);
                partialReturnButton.setEnabled(false);
            }

            // Only the selected row shows the plus/minus editor; a catch-weight item never shows
            // it, even when it is selected, because its quantity comes from the case dialog.
            if (position == selectedProductPosition && !product.isCatchWeightItem()) {
                buttonContainer.setVisibility(View.VISIBLE);
                modifyButton.setVisibility(View.INVISIBLE);
                darkModifyButton.setVisibility(View.INVISIBLE);
            } else {
                buttonContainer.setVisibility(View.INVISIBLE);

                // The plain button means the temp quantity still equals the shipped quantity, and
                // the dark button means it was changed; for example, shipped 12 with temp 10 shows
                // the dark button. The doubles are compared exactly.
                if (product.getShippedQuantity() == product.getTempQuantity()) {
                    modifyButton.setVisibility(View.VISIBLE);
                    darkModifyButton.setVisibility(View.INVISIBLE);
                } else {
                    modifyButton.setVisibility(View.INVISIBLE);
                    darkModifyButton.setVisibility(View.VISIBLE);
                }
            }

            // The same formatted text is shown on both modify buttons and in the editor, so
            // whichever is visible agrees.
            final String qtyStr = Product.qtyFormatter.format(product.getTempQuantity());
            modifyButton.setText(qtyStr);
            darkModifyButton.setText(qtyStr);

            // A recycled holder may still carry a watcher bound to another product, so all
            // watchers are cleared before setText; otherwise that old watcher would write this
            // text into the wrong product.
            quantityText.removeAllTextChangedListeners();
            quantityText.setText(qtyStr);

            //Set quantity box to numeric integer or decimal input types
            if (!product.isPartial() && product.getTempQuantity() == Math.ceil(product.getTempQuantity())) {
                // A whole temp quantity on a non-partial product gets an integer keyboard, for
                // example 3.0; a value such as 2.5, or any partial product, gets a decimal
                // keyboard.
                quantityText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                quantityText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }

            // Apply the imeOptions to the EditTexts so that the return key can be remapped to the dismiss keyboard thing.
            quantityText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            /**
             * Handle checkbox for confirming this item
             */
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener is attached only after setChecked, so binding the saved state
                    // does not fire it. A real toggle stores the flag, updates the activity's
                    // select-all button, collapses any open editor, and rebinds this row to
                    // restyle it.
                    product.setIsQuantityChecked(isChecked);
                    mActivity.updateSelectAllButton();
                    clearSelectedProduct();
                    notifyItemChanged(position);
                }
            });

            //--- Select a single product row so its quantity can be changed
            final View.OnClickListener rowClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Stop here if it it is marked as disabled, or the transaction is disabled
                    if (productRowTransaction.isQuantityChangesDisabled() || product.isQuantityChangesDisabled() || productRowTransaction.isDocumentPrinted()) {
                        // This guard blocks the inline editor and the case-weight dialog alike
                        // when the product or its transaction forbids changes or the document is
                        // printed; the toast is posted through the activity's UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "Quantity changes disabled, cannot change", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    // Catch-weight quantities are picked by case, so an item with no known case
                    // weights cannot be changed at all, and one with weights opens the case dialog
                    // instead of the inline editor.
                    if (product.isCatchWeightItem()) {
                        List<Double> cases = product.getCaseWeights();
                        if (cases == null || cases.isEmpty()) {
                            mActivity.showToast_Long("Unable to change quantity. Item is catch weight but case weights are not known.");
                            return;
                        }
                        showCaseWeightDialog(product, position);
                    } else {
                        // Opening the editor unchecks the product, so a changed quantity must be
                        // confirmed again; setSelectedProduct then rebinds this row so the editor
                        // shows.
                        product.setIsQuantityChecked(false);
                        mActivity.updateSelectAllButton();
                        setSelectedProduct(position);
                    }
                }

            };

            // The whole row and both modify buttons act alike, so a tap on any of them opens
            // editing.
            productContainer.setOnClickListener(rowClickListener);
            modifyButton.setOnClickListener(rowClickListener);
            darkModifyButton.setOnClickListener(rowClickListener);

            // Text Change Listener triggered if number is changed
            if (buttonContainer.getVisibility() == View.VISIBLE) {
                // buttonContainer visibility was set earlier in this bind, so the watcher and the
                // plus/minus listeners are attached only to the selected, non-catch-weight row.
                quantityText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Nothing to do
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Nothing to do
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The text is first checked and possibly rewritten, and the final string,
                        // possibly replaced, is then parsed into the product's temp quantity.
                        String quantity = s.toString();

                        // Blank or all-space text skips checking; empty text later sets the temp
                        // quantity to 0.
                        if (!quantity.trim().isEmpty()) {
                            try {
                                final double value = Double.parseDouble(quantity.trim());

                                //Get the limit, based on whether it is a scanning transaction or not
                                double limit;
                                // Scanning transactions are limited by the scanned quantity and
                                // others by the shipped quantity; the plus button uses the same
                                // rule.
                                if (productRowTransaction.isScanningTransaction()) {
                                    limit = product.getScannedQuantity();
                                } else {
                                    limit = product.getShippedQuantity();
                                }
                                
                                // With increases off, a value above the limit is replaced: shipped
                                // 10 and typed 12 become "10". The "0.###" pattern with US symbols
                                // always writes a '.' decimal point, so the later
                                // Double.parseDouble can read it, for example 2.5 becomes "2.5".
                                if (value > limit && !Constants.ALLOW_QUANTITY_INCREASES) {
                                    //Replace beyond limit quantity with the limit quantity
                                    quantity = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US)).format(limit);

                                    //Adjust message based on scanning transaction or not
                                    String decimalQuantityString;
                                    if (productRowTransaction.isScanningTransaction()) {
                                        decimalQuantityString = "total scanned quantity";
                                    } else {
                                        decimalQuantityString = "original quantity";
                                    }
                                    Toast.makeText(mContext, "Can't increase above " + decimalQuantityString + ": " + Product.qtyFormatter.format(limit), Toast.LENGTH_LONG).show();

                                    // The watcher detaches itself around replace, because replace
                                    // would otherwise call afterTextChanged again from inside
                                    // itself.
                                    quantityText.removeTextChangedListener(this);
                                    s.replace(0, s.length(), quantity);
                                    quantityText.addTextChangedListener(this);

                                } else if (value > limit) {
                                    //Allow quantity increases past original quantity
                                    Toast.makeText(mActivity, "You are increasing the quantity past the original quantity " + Product.qtyFormatter.format(limit) + " which will add on to the original order", Toast.LENGTH_LONG).show();
                                }

                                // value is the number as typed, not the clamped text. When the
                                // flag is on and a Customer Return line is set to 0, the text is
                                // restored to the shipped quantity cut to an int, for example 4.0
                                // becomes "4".
                                if (Constants.DISABLE_RMA_ZERO_QUANTITIES && "Customer Return".equals(productRowTransaction.getType()) && (value==0)) {
                                    //Replace zero quantity with the shipped quantity
                                    quantity = String.valueOf((int) product.getShippedQuantity());

                                    Toast.makeText(mContext, "You can't zero out RMAs, please call the office.", Toast.LENGTH_LONG).show();

                                    quantityText.removeTextChangedListener(this);
                                    s.replace(0, s.length(), quantity);
                                    quantityText.addTextChangedListener(this);
                                }


                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // Text that Double cannot parse, such as "1.2.3", is replaced by
                                // the shipped quantity cut to an int, so a shipped 6.5 becomes
                                // "6".
                                quantity = String.valueOf((int) product.getShippedQuantity());
                                Toast.makeText(mContext, "Invalid number. Please try again", Toast.LENGTH_LONG).show();

                                quantityText.removeTextChangedListener(this);
                                s.replace(0, s.length(), quantity);
                                quantityText.addTextChangedListener(this);
                            }
                        }

                        // Text that still fails to parse here is only logged and leaves the temp
                        // quantity unchanged.
                        if (!quantity.isEmpty()) {
                            try {
                                double value = Double.parseDouble(quantity);
                                product.setTempQuantity(value);
                            } catch (Exception e) {
                                DriverApp.log_d("Error parsing Quantity text");
                                e.printStackTrace();
                            }
                        } else {
                            product.setTempQuantity(0);
                        }
                    }
                });

                // Set click listeners for minus and plus buttons. Set quantity text when quantity clicked.
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracts one and floors at 0, so 0.5 becomes 0; unreadable text leaves
                        // 0. setText fires the watcher, which stores the value in the product.
                        double quantity = 0;

                        try {

                            quantity = Double.parseDouble(quantityText.getText().toString());
                            quantity -= 1;
                            quantity = Math.max(0, quantity);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        quantityText.setText(Product.qtyFormatter.format(quantity));
                    }
                });

                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unreadable text leaves quantity at 0, which is then shown as "0".
                        // Otherwise one is added; with increases off and a limit of 10, moving
                        // from 10 to 11 only shows a toast and the text stays 10.
                        double quantity = 0;

                        try {
                            quantity = Double.parseDouble(quantityText.getText().toString());
                            quantity += 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        //Get the limit, based on whether it is a scanning transaction or not
                        double limit;
                        if (productRowTransaction.isScanningTransaction()) {
                            limit = product.getScannedQuantity();
                        } else {
                            limit = product.getShippedQuantity();
                        }
                        
                        if (quantity > limit && !Constants.ALLOW_QUANTITY_INCREASES) {

                            //Adjust message based on scanning transaction or not
                            String decimalQuantityString;
                            if (productRowTransaction.isScanningTransaction()) {
                                decimalQuantityString = "total scanned quantity";
                            } else {
                                decimalQuantityString = "original quantity";
                            }

                            Toast.makeText(mActivity, "Can't increase above " + decimalQuantityString + ": " + Product.qtyFormatter.format(limit), Toast.LENGTH_LONG).show();
                        } else {
                            quantityText.setText(Product.qtyFormatter.format(quantity));
                        }
                    }
                });
            }

            // The listener is attached only when the comment feature constant made the button
            // visible.
            if (commentButton.getVisibility() == View.VISIBLE) {
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Opens a multi-line editor filled with the product's current comment;
                        // only OK writes it back, and Cancel discards edits.
                        AlertDialog.Builder commentBox = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));

                        final EditText comment = new EditText(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo));
                        comment.setText(product.getComment());
                        comment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                        comment.setSingleLine(false);
                        comment.setMaxLines(9);

                        commentBox.setTitle("Comment");
                        commentBox.setView(comment);
                        commentBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                product.setComment(comment.getText().toString());
                                // The soft keyboard opened for the comment field is hidden on both
                                // OK and Cancel.
                                InputMethodManager mgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(comment.getWindowToken(), 0);
                            }
                        });
                        // A null listener here still gives a button that closes the dialog; its
                        // real handler is set after show().
                        commentBox.setNeutralButton("Clear", null);// Implementation in .show();
                        commentBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InputMethodManager mgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(comment.getWindowToken(), 0);
                            }
                        });
                        final AlertDialog dialog = commentBox.create();
                        dialog.show();
                        // Buttons exist only once the dialog is shown, and setting the listener on
                        // the button directly replaces the dialog's own handler, so Clear empties
                        // the field without closing the dialog.
                        final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        neutralButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment.setText("");
                            }
                        });
                    }
                });
            }

            // Offers the product's known units plus an "Enter other unit" path; each path
            // subtracts a fraction of a case from the temp quantity.
            if (partialReturnButton.getVisibility() == View.VISIBLE) {
                partialReturnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder chooseUnitBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));
                        chooseUnitBuilder.setTitle("Select unit");

                        // Custom unit path: units per case and units returned give the fraction of
                        // a case to subtract; for example, temp 5 with 12 per case and 3 returned
                        // gives 5 - 0.25 = 4.75.
                        chooseUnitBuilder.setNegativeButton("Enter other unit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final EditText productUnit = new EditText(new ContextThemeWrapper(mActivity,android.R.style.Theme_Holo));
                                productUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
                                productUnit.setHint("Units per case");
                                final EditText returnUnits = new EditText(new ContextThemeWrapper(mActivity,android.R.style.Theme_Holo));
                                returnUnits.setInputType(InputType.TYPE_CLASS_NUMBER);
                                returnUnits.setHint("Units returned");

                                // The two fields are stacked in a vertical layout built on the
                                // base context of the activity that SessionController reports as
                                // current.
                                Context context = SessionController.Instance.getCurrentActivity().getBaseContext();
                                LinearLayout layout = new LinearLayout(context);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                layout.addView(productUnit);
                                layout.addView(returnUnits);

                                AlertDialog.Builder unitBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));
                                unitBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    } // Do nothing
                                });
                                unitBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        double quantity, unitCaseCount, ratio;
                                        try {
                                            unitCaseCount = Double.parseDouble(productUnit.getText().toString());
                                            quantity = Double.parseDouble(returnUnits.getText().toString());
                                            // Either field failing to parse abandons the change
                                            // silently, leaving the product as it was.
                                            ratio = 1 / unitCaseCount;
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        double newQty = product.getTempQuantity() - (quantity * ratio);
                                        // The result never goes below zero; returning more than
                                        // the temp quantity gives 0.
                                        if (newQty < 0) { newQty = 0; }

                                        // Formatting with "#.##" and parsing back rounds to two
                                        // decimals, so 5 - 1/3 = 4.666... becomes 4.67; US symbols
                                        // keep '.' as the separator so parseDouble accepts it.
                                        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                                        newQty = Double.parseDouble(df.format(newQty));

                                        product.setTempQuantity(newQty);

                                        // After a change the product is unchecked and its row
                                        // selected, so the driver sees the new value in the editor
                                        // and must confirm it again.
                                        product.setIsQuantityChecked(false);
                                        mActivity.updateSelectAllButton();
                                        setSelectedProduct(position);
                                    }
                                });
                                unitBuilder.setTitle("Enter unit info");
                                unitBuilder.setView(layout);

                                AlertDialog alertDialog = unitBuilder.create();
                                alertDialog.show();
                            }
                        });

                        // The two lists are built in the same order, so the index of the tapped
                        // unit also picks its ratio.
                        final List<String> productUnits = new ArrayList<>();
                        final List<Double> productUnitRatios = new ArrayList<>();
                        for (ProductUnit unit : product.getProductUnits()) {
                            productUnits.add(unit.getOption());
                            productUnitRatios.add(unit.getRatio());
                        }
                        final CharSequence[] units = productUnits.toArray(new CharSequence[productUnits.size()]);

                        chooseUnitBuilder.setItems(units, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int item) {
                                // The broken units times the unit's ratio give the case quantity
                                // to subtract; for example, ratio 0.5 and 3 broken gives 1.5, so
                                // temp 4 becomes 2.5.
                                final double unitRatio = productUnitRatios.get(item);
                                final EditText productReturned = new EditText(new ContextThemeWrapper(mActivity,android.R.style.Theme_Holo));
                                productReturned.setInputType(InputType.TYPE_CLASS_NUMBER);
                                productReturned.setHint("Broken units");

                                AlertDialog.Builder unitBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));

                                unitBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        double quantity;
                                        try {
                                            quantity = Double.parseDouble(productReturned.getText().toString());
                                            quantity *= unitRatio;
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            // Unparseable input counts as 0, so the quantity stays
                                            // the same, but the row is still unchecked and
                                            // selected. Unlike the custom-unit path, this result
                                            // is not rounded.
                                            quantity = 0;
                                        }

                                        //Subtract the returned quantity from the current quantity
                                        double newQty = product.getTempQuantity() - (quantity);

                                        //If result is less than 0, set result to zero.
                                        if (newQty < 0) { newQty = 0; }

                                        product.setTempQuantity(newQty);

                                        product.setIsQuantityChecked(false);
                                        mActivity.updateSelectAllButton();
                                        setSelectedProduct(position);
                                        // The keyboard opened for the broken-units field is hidden
                                        // once the value is applied.
                                        mActivity.hideKeyboard(productReturned);
                                    }
                                });

                                unitBuilder.setTitle("Enter number of broken units");
                                unitBuilder.setView(productReturned);

                                AlertDialog alertDialog = unitBuilder.create();
                                alertDialog.show();
                            }
                        });

                        AlertDialog alertDialog = chooseUnitBuilder.create();
                        alertDialog.show();
                    }
                });
            }

        }

        /**
         * Shows each case weight as a checkbox, all checked at first. OK turns the chosen indices
         * into a per-case boolean list stored as the product's temp cases, and sets the temp
         * quantity to the number of cases chosen. Cancel leaves the product unchanged.
         */
        public void showCaseWeightDialog(final Product product, final int position) {
            // Raw lists: the first holds the display strings and the second holds the Integer
            // indices of the checked cases.
            final List mHelperNames = new ArrayList<>();
            final List mSelectedItems = new ArrayList<>();

            List<Double> cases = product.getCaseWeights();
            for (int i=0; i < cases.size(); i++) {
                mHelperNames.add("Case " + (i+1) + " : " + cases.get(i).toString() + " lbs");
                // Every index starts selected so this list matches the all-true
                // helperSelectedBools passed to the dialog.
                mSelectedItems.add(i); // defaults all cases to selected
            }

            boolean helperSelectedBools[] = new boolean[mHelperNames.size()];
            for (int i = 0; i < mHelperNames.size(); i++) {
                helperSelectedBools[i] = true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));

            builder.setTitle("Select cases to be delivered")
                    .setMultiChoiceItems((CharSequence[]) mHelperNames.toArray(new CharSequence[mHelperNames.size()]),
                            helperSelectedBools, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    // Unchecking removes by Integer.valueOf so the index value is
                                    // removed as an object, not the element at that position in
                                    // the list.
                                    if (isChecked) {
                                        mSelectedItems.add(which);
                                    } else if (mSelectedItems.contains(which)) {
                                        mSelectedItems.remove(Integer.valueOf(which));
                                    }
                                }
                            })
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Starts with all cases false and marks each selected index true; for
                            // example, three cases with case 2 unchecked give [true, false, true].
                            List<Boolean> currentSelectedCases = new ArrayList<>();
                            for (int i = 0; i < mHelperNames.size(); i++) {
                                currentSelectedCases.add(false);
                            }
                            for (int i = 0; i < mSelectedItems.size(); i++) {
                                currentSelectedCases.set((Integer) mSelectedItems.get(i), true);
                            }
                            product.setTempCases(currentSelectedCases);
                            // The quantity is the count of cases kept, not their total weight: the
                            // example above gives 2.
                            product.setTempQuantity(mSelectedItems.size());
                            product.setIsQuantityChecked(false);
                            mActivity.updateSelectAllButton();
                            setSelectedProduct(position);
                        }
                    })
                    .setNegativeButton("Cancel", null);
            AlertDialog currentDialog = builder.create();
            currentDialog.show();
        }

    }
}
