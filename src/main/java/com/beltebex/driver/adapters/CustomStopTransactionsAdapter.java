package com.beltebex.driver.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltebex.driver.R;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;

public class CustomStopTransactionsAdapter extends ArrayAdapter<Transaction> {

	private ArrayList<Transaction> transactions;
	Context mContext;
	
	public CustomStopTransactionsAdapter(ArrayList<Transaction> transactions,
			Context context) {
		super(context, R.layout.transaction_row, transactions);
		
		this.transactions = transactions;
		mContext = context;
	}
	
	/** 
	 * The view holder caches the results of calls to findViewById() on the
	 * row views, so we don't have to repeatedly do it later.
	 * 
	 * It is a static class so it won't leak memory. 
	 */
	static class ViewHolder {
		LinearLayout transactionRowContainer;
		TextView customerNameView;
		TextView transactionNumber;
		TextView customerPo1TextView;
		TextView customerPo2TextView;
		TextView custRatingView;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Transaction transaction = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder;
        
        final View result;
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
        	viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.transaction_row, parent, false);
            viewHolder.transactionRowContainer = (LinearLayout)convertView.findViewById(R.id.transactionRowContainer);
            viewHolder.customerNameView = (TextView)convertView.findViewById(R.id.customerNameView);
            viewHolder.transactionNumber = (TextView) convertView.findViewById(R.id.transactionNumber);
            viewHolder.customerPo1TextView = (TextView)convertView.findViewById(R.id.customerPo1TextView);
            viewHolder.customerPo2TextView = (TextView)convertView.findViewById(R.id.customerPo2TextView);
            viewHolder.custRatingView = (TextView)convertView.findViewById(R.id.custRatingView);
            // Cache the viewHolder object inside the fresh view
            convertView.setTag(viewHolder);
            result = convertView;
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        
        if(!Utilities.isNullOrEmpty(transaction.getName())) {
            viewHolder.customerNameView.setText(transaction.getName());
        } else {
            viewHolder.customerNameView.setText("");
        }

        if(!Utilities.isNullOrEmpty(transaction.getReferenceNumber())) {
            viewHolder.transactionNumber.setText(Transaction.convertTypeCodeToDescription(transaction.getTypeCode()) + " #" + transaction.getReferenceNumber());
        } else {
            viewHolder.transactionNumber.setText("");
        }
        
        // Set the background based on Transaction finished and or CustRatingColor and/or background type of the transactionRowContainer
        Drawable backgroundDrawable;
        if(transaction.isFinished()) {
        	backgroundDrawable = result.getResources().getDrawable(R.drawable.dark_button_selector);
        } else if(!Utilities.isNullOrEmpty(transaction.getCustRatingColor())) {
        	// Color by CC Rating
        	int hoverColor = result.getResources().getColor(R.color.button_blue_dark);
        	backgroundDrawable = Utilities.createButtonBackground(transaction.getCustRatingColor(), hoverColor);
        } else if(Constants.COLOR_BY_TYPE){
        	// Gradient type color
            backgroundDrawable = Utilities.createGradientButtonBackground(transaction.getColor());
        } else {
        	backgroundDrawable = result.getResources().getDrawable(R.drawable.button_selector);
        }
        
        viewHolder.transactionRowContainer.setBackgroundDrawable(backgroundDrawable);
        
        if(!Utilities.isNullOrEmpty(transaction.getPO1())) {
            viewHolder.customerPo1TextView.setText(mContext.getString(R.string.label_customer_po1, transaction.getPO1()));
            viewHolder.customerPo1TextView.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.customerPo1TextView.setVisibility(View.GONE);
        }
        
        if(!Utilities.isNullOrEmpty(transaction.getPO2())) {
                viewHolder.customerPo2TextView.setText(mContext.getString(R.string.label_customer_po2, transaction.getPO2()));
                viewHolder.customerPo2TextView.setVisibility(View.VISIBLE);
            } else {
            	viewHolder.customerPo2TextView.setVisibility(View.GONE);
            }
            if(!Utilities.isNullOrEmpty(transaction.getCustRatingCode())) {
            viewHolder.custRatingView.setVisibility(View.VISIBLE);
            } else {
            viewHolder.custRatingView.setVisibility(View.GONE);
            }
        return convertView;
    }
			
	
}
