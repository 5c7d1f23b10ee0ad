/*
 * Lists header rows and product rows on the reason screen, where each product row shows how far
 * its temporary quantity differs from the shipped quantity and offers a spinner of reasons. The
 * constructor builds one spinner adapter per company from the description lists, and rows of the
 * same company share it. Spinner position 0 means no reason, and position n maps to entry n-1 of
 * the company's reason codes from SessionController. Choosing a reason sets the product's reason
 * code at once. It may then ask for a required comment, and when the reason requires a photo it
 * passes the product and spinner to the activity to take one.
 */
package com.beltebex.driver.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.R;
import com.beltebex.driver.ReasonActivity;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.ReasonCode;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.viewholder.ProductHeaderViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private ArrayList<ProductListItem> adapterData;
    private ArrayList<Transaction> mTransactionList;
    private ReasonActivity mActivity;
    private Context mContext;
    /**
     * Keyed by company; bindProduct looks up the adapter using the company of the product's
     * transaction.
     */
    private HashMap<String, ArrayAdapter<String>> mReasonDescriptionAdapterMap;

    public ProductReasonAdapter(ArrayList<ProductListItem> rowList, ArrayList<Transaction> transactionList, HashMap<String, ArrayList<String>> reasonDescriptionMap, Context context, ReasonActivity activity) {
        adapterData = rowList;
        mTransactionList = transactionList;
        mContext = context;
        mActivity = activity;

        mReasonDescriptionAdapterMap = new HashMap<>();

        // Wraps each company's description list in one adapter, so spinners share the adapter
        // instead of building one per bind.
        for (String key : reasonDescriptionMap.keySet()) {
            mReasonDescriptionAdapterMap.put(key, new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, reasonDescriptionMap.get(key)));
            mReasonDescriptionAdapterMap.get(key).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View rowProductHeader = LayoutInflater.from(mActivity).inflate(R.layout.row_product_header, parent, false);
            return new ProductHeaderViewHolder(rowProductHeader);
        }
        View row = LayoutInflater.from(mActivity).inflate(R.layout.reason_row, parent, false);
        return new ProductViewHolder(mContext, row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHeaderViewHolder) {
            // The cast holds because getItemViewType gives the header type to ProductListHeader
            // items.
            ProductListHeader header = (ProductListHeader)adapterData.get(position);
            ((ProductHeaderViewHolder) holder).bindProductListHeader(header, mContext);
        } else if (holder instanceof ProductViewHolder) {
            Product prod = (Product)adapterData.get(position);
            ((ProductViewHolder) holder).bindProduct(prod, position);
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
        // A null list counts as zero rows.
        if (adapterData == null)
            return 0;
        return adapterData.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView description, packagingDescription, differenceQuantity;
        Spinner reasonSpinner;

        /**
         * Shows at least one integer digit and one or two decimals; for example -3 shows as "-3.0"
         * and 1.5 as "1.5".
         */
        DecimalFormat df1 = new DecimalFormat("#0.0#");

        public ProductViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
            description = itemView.findViewById(R.id.productDescription);
            packagingDescription = itemView.findViewById(R.id.packagingDescription);
            differenceQuantity = itemView.findViewById(R.id.differenceQuantity);
            reasonSpinner = itemView.findViewById(R.id.reasonSpinner);
        }


        public void bindProduct(final Product product, final int position) {

            final Transaction productRowTransaction = Transaction.getTransactionForProductListItem(mTransactionList, product);

            description.setText(product.getDescription());
            packagingDescription.setText(product.getPackaging());

            // Example: a temporary quantity of 8 against 10 shipped shows "-2.0", and no
            // difference leaves the field blank.
            double diff = product.getTempQuantity() - product.getShippedQuantity();

            if (diff != 0)
                differenceQuantity.setText(df1.format(diff));
            else
                differenceQuantity.setText("");

            reasonSpinner.setAdapter(mReasonDescriptionAdapterMap.get(productRowTransaction.getCompany()));
            reasonSpinner.setOnItemSelectedListener(null); // prevent callbacks triggered by setSelection

            // A stored reason that is not found gives -1 and selects the no-reason entry; a reason
            // at code index 2 selects spinner position 3.
            int reasonCodeIndex = SessionController.Instance.getReasonCodeIndex(productRowTransaction.getCompany(), product.getTempReason());
            if (reasonCodeIndex == -1)
                reasonCodeIndex = 0;
            else
                reasonCodeIndex++; // shift to account for select reason

            // Passing false turns off the selection animation, and no listener is attached yet at
            // this point.
            reasonSpinner.setSelection(reasonCodeIndex, false);

            // Attaching the listener in a posted runnable defers it past the layout already
            // queued, so the restored selection is not taken as a new user choice.
            reasonSpinner.post(() -> reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    if (pos > 0) {
                        // Subtracting one undoes the shift added for the no-reason entry at
                        // position 0.
                        final ReasonCode selectedReason = (ReasonCode) SessionController.Instance.getReasonCodes(productRowTransaction.getCompany()).get(pos - 1);
                        // The code is saved before any comment or photo step, so it stays set even
                        // if those are not completed.
                        product.setReasonCode(selectedReason.getCode());
                        if (Constants.ASK_REASON_COMMENTS) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));
                            final EditText comment = new EditText(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo));
                            comment.setText(product.getReasonComment());
                            comment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                            comment.setSingleLine(false);
                            comment.setMaxLines(9);
                            builder.setTitle("Comment");
                            builder.setView(comment);
                            // The null listeners are replaced after show(), because the buttons
                            // exist only then; the custom handlers keep the dialog open until a
                            // comment is given.
                            builder.setPositiveButton("OK", null);
                            builder.setNegativeButton("Clear", null);
                            // Back and outside taps cannot close the dialog, so OK with a
                            // non-empty comment is the only way out.
                            builder.setCancelable(false);
                            final AlertDialog alert = builder.create();
                            alert.show();
                            Button cancelButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clear only empties the text field and keeps the dialog open.
                                    comment.setText("");
                                }
                            });
                            Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String commentText = comment.getText().toString();
                                    // A non-empty comment is saved, the keyboard is hidden, a
                                    // photo is requested if the reason needs one, and then the
                                    // dialog closes. An empty comment only shows a toast.
                                    if (!commentText.isEmpty()) {
                                        product.setReasonComment(commentText);
                                        InputMethodManager mgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        mgr.hideSoftInputFromWindow(comment.getWindowToken(), 0);
                                        if (selectedReason.requiresPhoto()) {
                                            // The spinner and the reason's attach target go to the
                                            // activity along with the product for the photo step.
                                            mActivity.takeReasonPhoto(product, reasonSpinner, selectedReason.getRequiredPhotoAttachedTo());
                                        }
                                        alert.dismiss();
                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext,
                                                        "Must fill in a comment", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // With comments turned off, a reason that needs a photo goes straight
                            // to the photo step.
                            if (selectedReason.requiresPhoto()) {
                                mActivity.takeReasonPhoto(product, reasonSpinner, selectedReason.getRequiredPhotoAttachedTo());
                            }
                        }

                    } else
                        product.setReasonCode("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            })
            );


        }
    }
}
