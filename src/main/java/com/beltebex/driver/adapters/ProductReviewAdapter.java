/*
 * Shows a delivery's product lines for review as a checklist, with up to three totals rows after
 * the list items for tax, discount and credit. The constructor sums these totals once from the
 * transaction list. `getItemCount` and `getItemViewType` agree that every position past the end of
 * `adapterData` is a footer row. Each product or in/out row carries a checkbox that writes its
 * state back to the item and rebinds the row. When a change leaves every product and in/out item
 * checked, control passes to the activity through `gotoNext`.
 */
package com.beltebex.driver.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.R;
import com.beltebex.driver.ReviewActivity;
import com.beltebex.driver.object.InOut;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.viewholder.ProductHeaderViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds headers, products and in/out items in display order, and adapter positions index it
     * directly. Footer rows have no entry here and use the positions just past its end.
     */
    private ArrayList<ProductListItem> adapterData;
    /**
     * Used both to inflate row layouts and to move on once every row is checked. `mContext` is
     * only used to look up formatted strings.
     */
    private ReviewActivity mActivity;
    // Double for the total tax
    private double mTotalTax;
    /**
     * Read only by the constructor's totals, so later changes to this list do not reach the footer
     * rows.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * Stays 0, which means no credit row, unless `Constants.INCLUDE_SO_CREDIT_AMOUNT` is set when
     * the adapter is built.
     */
    private double mCreditAmount;
    private double mTotalDiscountAmount;

    /**
     * Returned by `getItemViewType` and read back in `onCreateViewHolder` to pick the layout and
     * holder class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_IN_OUT = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Always prints two decimals with at least one integer digit, so 5 gives "5.00" and 0.5 gives
     * "0.50". It is shared by every instance.
     */
    private static DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * The totals are fixed here, so the number of footer rows cannot change while this adapter
     * lives.
     */
    public ProductReviewAdapter(ArrayList<ProductListItem> adapterData, ArrayList<Transaction> transactionList, Context context, ReviewActivity activity) {
        this.adapterData = adapterData;
        this.mTransactionList = transactionList;
        this.mContext = context;
        mActivity = activity;
        mTotalTax = this.getTotalTaxFromTransactions();
        mTotalDiscountAmount = this.getTotalDiscountAmountFromTransactions();
        mCreditAmount = 0;
        if(Constants.INCLUDE_SO_CREDIT_AMOUNT){
            mCreditAmount = this.getTotalCreditAmountFromTransactions();
        }

    }

    /**
     * Transactions below one cent, negative ones included, are skipped. For taxes of 1.20, 0.004
     * and 0.80 the total is 2.00.
     */
    private double getTotalTaxFromTransactions(){
    double taxAmount = 0.0;
    for(Transaction transaction: this.mTransactionList){
        // Only add the tax to the total if it is at least one cent
        if(transaction.getTotalTax() >= 0.01) taxAmount+=transaction.getTotalTax();
    }
    return taxAmount;
    }

    private double getTotalDiscountAmountFromTransactions(){
        double totalDiscountAmount = 0.0;
        for(Transaction transaction: this.mTransactionList){
            // Only add the discount to the total if it is at least one cent
            if(transaction.getTotalDiscountAmount() >= 0.01) totalDiscountAmount+=transaction.getTotalDiscountAmount();
        }
        return totalDiscountAmount;
    }

    /**
     * Unlike tax and discount, this keeps negative credits of at least one cent in magnitude, so
     * credits of 3.00 and -1.00 sum to 2.00.
     */
    private double getTotalCreditAmountFromTransactions(){
        double creditAmount = 0.0;
        for(Transaction transaction: this.mTransactionList){
            // Only add the credits to the total if the absolute credit amount is at least one cent
            if(Math.abs(transaction.getCreditAmount()) >= 0.01) creditAmount+=transaction.getCreditAmount();
        }
        return creditAmount;
    }

    // Only return true if all are checked, otherwise return false
    public boolean allRowsChecked(){
        // Headers are ignored, so a list with no products or in/out items counts as all checked.
        // Products are tested on `isReviewChecked` and in/out items on `isOutReviewChecked`.
        for(ProductListItem item: adapterData){
            if(item instanceof Product){
                if(!((Product) item).isReviewChecked()) return false;
            }
            else if(item instanceof InOut){
                if(!((InOut) item).isOutReviewChecked()) return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Products and in/out items inflate the same `review_row` layout but get different holder
        // classes, and so different binding.
        if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.row_product_header, parent, false);
            return new ProductHeaderViewHolder(view);
        }
        else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.review_list_footer, parent, false);
            return new ProductReviewFooterViewHolder(view);
        }
        else if(viewType == TYPE_IN_OUT){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.review_row, parent, false);
            return new InOutViewHolder(view);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.review_row, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class tells which cast is valid for this position. Footer holders get only
        // the position, because their content comes from the adapter's totals and not from
        // `adapterData`.
        if (holder instanceof ProductViewHolder) {
            Product product = (Product) this.adapterData.get(position);
            ((ProductViewHolder) holder).bindProduct(product, position);
        }
        else if(holder instanceof ProductHeaderViewHolder){
            ProductListHeader header = (ProductListHeader) this.adapterData.get(position);
            ((ProductHeaderViewHolder)holder).bindProductListHeader(header, mContext);
        }
        else if(holder instanceof InOutViewHolder){
            InOut inOut = (InOut)this.adapterData.get(position);
            ((InOutViewHolder)holder).bindInOut(inOut, position);
        }
        else if(holder instanceof ProductReviewFooterViewHolder){
            ((ProductReviewFooterViewHolder)holder).bindTransactions(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must be tested before indexing `adapterData`, since footer positions lie past its end.
        if(position >= adapterData.size()){
            return TYPE_FOOTER;
        }
        else if (this.adapterData.get(position) instanceof Product) {
                return TYPE_ITEM;
        }
        else if(this.adapterData.get(position) instanceof InOut) {
            return TYPE_IN_OUT;
        }
        else if(this.adapterData.get(position) instanceof  ProductListHeader){
            return TYPE_HEADER;
        }
        // Reached only for a list item of none of the three known classes.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (this.adapterData == null) {
            return 0;
        }
        // For 10 list items with tax 2.50, discount 0 and credit 1.00, this returns 12. The three
        // conditions here must match those in `bindTransactions`, or a footer row would bind with
        // no text.
        int nSize = this.adapterData.size();
        // One extra footer row for each total that is at least one cent
        if(mTotalTax >= 0.01) nSize++;
        if(mTotalDiscountAmount >= 0.01) nSize++;
        // A credit total that is negative or below one cent adds no row, even though negative
        // credits were summed.
        if(mCreditAmount >= 0.01) nSize++;
        return nSize;
    }

    /**
     * View holder for a product row
     */
    class ProductViewHolder extends RecyclerView.ViewHolder{

        TextView description;
        TextView packagingDescription;
        TextView productNumber;
        TextView quantity;
        TextView price;
        CheckBox checkBox;
        RelativeLayout productContainer;

        public ProductViewHolder(View itemView){
            super(itemView);
            description = (TextView)itemView.findViewById(R.id.productDescription);
            packagingDescription = (TextView)itemView.findViewById(R.id.packagingDescription);
            productNumber = (TextView)itemView.findViewById(R.id.prodNumView);
            quantity = (TextView) itemView.findViewById(R.id.productQuantity);
            price = (TextView)itemView.findViewById(R.id.productPrice);
            checkBox = (CheckBox)itemView.findViewById(R.id.reviewCheckBox);
            productContainer = (RelativeLayout)itemView.findViewById(R.id.productContainer);
        }

        /**
         * @param product Product The product to bind to this row
         * @param position int The adapter position of this row.
         */
        public void bindProduct(final Product product, final int position){

            // set the text
            this.description.setText(product.getDescription());

            // A missing product number hides the view with GONE, so the row closes up around it.
            if(Utilities.isNullOrEmpty(product.getProdNum())){
                this.productNumber.setVisibility(View.GONE);
            }
            else{
                this.productNumber.setText(product.getProdNum());
                this.productNumber.setVisibility(View.VISIBLE);
            }

            if(Utilities.isNullOrEmpty(product.getPackaging())){
                this.packagingDescription.setVisibility(View.GONE);
            }
            else{
                this.packagingDescription.setText(product.getPackaging());
                this.packagingDescription.setVisibility(View.VISIBLE);
            }

            // Get the quantity formatted with the product quantity formatter
            this.quantity.setText(Product.qtyFormatter.format(product.getQuantity()));

            // A total price of exactly zero shows nothing, not "$0.00".
            if(product.getTotalPrice() != 0.0){
                // Get the price formatted as a $ amount. i.e. $100.00
              this.price.setText(mContext.getString(R.string.label_dollar_amount, df.format(product.getTotalPrice())));
            }
            else{
                this.price.setText("");
            }

            // If the checkbox is checked, make the box and all contents transparent
            if(product.isReviewChecked()){
                // Checked rows fade to 40% opacity on a transparent background. The padding set in
                // the other branches is left as it was.
                productContainer.setBackgroundColor(Color.TRANSPARENT);
                productContainer.setAlpha(.4f);
            }
            else{
                // If the quantities are different, make the background different
                if(product.hasOrderQuantityDifference()){
                    // Orange marks a product whose quantity differs from the order. Padding is
                    // given in pixels by `setPadding`.
                    productContainer.setBackgroundResource(R.drawable.holo_orange_light_full_box);
                    // Set a padding around the background
                    productContainer.setPadding(6, 6, 6, 6);
                    productContainer.setAlpha(1);
                }
                else{
                    // use the white_full_box
                    productContainer.setBackgroundResource(R.drawable.white_full_box);
                    productContainer.setPadding(6, 6, 6, 6);
                    productContainer.setAlpha(1);
                }
            }

            // Clicking the row toggles the checkbox
            productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through the checkbox fires the change listener below, so a click on
                    // the row and a tap on the box update the product the same way.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // Removes the listener of whatever item this recycled holder showed before, so setting
            // the box to this product's state cannot write into that earlier item.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(product.isReviewChecked());
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // If they check the box, set the review check to the checked value
                    product.setIsReviewChecked(isChecked);
                    // Rebind the row so its background and transparency match the checked state
                    notifyItemChanged(position);
                    // see if they all are done
                    if(allRowsChecked()){
                        // Runs on every change that leaves all rows checked. That includes
                        // checking the last box again after unchecking one.
                        mActivity.gotoNext();
                    }
                }
            });
        }
    }

    /**
     * Binds one totals row with a label and an amount. Which total it shows is worked out from its
     * position.
     */
    public class ProductReviewFooterViewHolder extends RecyclerView.ViewHolder{
        TextView description;
        TextView amount;

        public ProductReviewFooterViewHolder(View itemView){
            super(itemView);
            description = itemView.findViewById(R.id.description);
            amount = itemView.findViewById(R.id.amount);
        }

        /**
         * Footer rows come in a fixed order, tax then discount then credit, and a row exists only
         * when its total is at least one cent. With 5 list items, tax 2.50, no discount and credit
         * 1.00, tax goes at position 5 and credit at 6. Position 6 fails the tax test, leaves
         * `discountRow` at -1, then matches `creditRow`.
         */
        public void bindTransactions(int position){
            int rowNumber = adapterData.size();
            // if the total tax is ok
            int taxRow = -1;
            int creditRow = -1;
            int discountRow = -1;
            // Post-increment gives this row the next free position and moves the counter on for
            // the rows after it.
            if(mTotalTax >= 0.01) taxRow = rowNumber++;
            if(position == taxRow){
                description.setText(R.string.label_review_tax);
                amount.setText(mContext.getString(R.string.label_dollar_amount, df.format(mTotalTax)));
                return;
            }
            if(mTotalDiscountAmount >= 0.01) discountRow = rowNumber++;
            if(position == discountRow){
                description.setText(R.string.label_review_discount);
                // Discount and credit both use the negative-amount string with a positive number,
                // since each is subtracted.
                amount.setText(mContext.getString(R.string.label_dollar_amount_negative, df.format(mTotalDiscountAmount)));
                return;
            }
            if(mCreditAmount >= 0.01) creditRow = rowNumber++;
            if(position == creditRow){
                description.setText(R.string.label_review_credit_amount);
                amount.setText(mContext.getString(R.string.label_dollar_amount_negative, df.format(mCreditAmount)));
                return;
            }
        }

    }

    /**
     * View holder for an in / out row
     */
    class InOutViewHolder extends RecyclerView.ViewHolder{

        TextView description;
        TextView packagingDescription;
        TextView productNumber;
        TextView quantity;
        TextView price;
        CheckBox checkBox;
        RelativeLayout productContainer;

        public InOutViewHolder(View itemView){
            super(itemView);
            description = (TextView)itemView.findViewById(R.id.productDescription);
            packagingDescription = (TextView)itemView.findViewById(R.id.packagingDescription);
            productNumber = (TextView)itemView.findViewById(R.id.prodNumView);
            quantity = (TextView) itemView.findViewById(R.id.productQuantity);
            price = (TextView)itemView.findViewById(R.id.productPrice);
            checkBox = (CheckBox)itemView.findViewById(R.id.reviewCheckBox);
            productContainer = (RelativeLayout)itemView.findViewById(R.id.productContainer);
        }

        /**
         * @param inOut InOut The InOut object to bind with this in / out item
         * @param position int The adapter position of this row.
         */
        public void bindInOut(final InOut inOut, final int position){

            // set the text
            this.description.setText(inOut.getDescription());
            this.quantity.setText(Product.qtyFormatter.format(inOut.getOutQuantity()));

            // In/out rows show only the description and out quantity. The product number stays
            // INVISIBLE and keeps its space, while packaging and price are GONE.
            this.productNumber.setVisibility(View.INVISIBLE);
            this.packagingDescription.setVisibility(View.GONE);
            this.price.setVisibility(View.GONE);

            // If the checkbox is checked, make the box and all contents transparent
            if(inOut.isOutReviewChecked()){
                productContainer.setBackgroundColor(Color.TRANSPARENT);
                productContainer.setAlpha(.4f);
            }
            else{
                    // use the white_full_box
                    productContainer.setBackgroundResource(R.drawable.white_full_box);
                    productContainer.setPadding(6, 6, 6, 6);
                    productContainer.setAlpha(1);
            }

            // Clicking the row toggles the checkbox
            productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // Clears the previous binding's listener before restoring the box, as for product
            // rows, so recycling cannot change another item's out-review state.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(inOut.isOutReviewChecked());
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // If they check the box, set the review check to the checked value
                    inOut.setIsOutReviewChecked(isChecked);
                    // Rebind the row so its background and transparency match the checked state
                    notifyItemChanged(position);
                    // see if they all are done
                    if(allRowsChecked()){
                        mActivity.gotoNext();
                    }
                }
            });
        }
    }

}
