/*
 * Shows a product list header row by filling its single text view with a localized label built
 * from the header's type code description and reference number.
 */
package com.beltebex.driver.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.R;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.Transaction;

public class ProductHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView typeCodeReferenceNumber;

    public ProductHeaderViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so each later bind reuses the view.
        typeCodeReferenceNumber = itemView.findViewById(R.id.typeReferenceText);
    }

    public void bindProductListHeader(ProductListHeader productListHeader, Context context) {
        // The format string takes the type code's description first, then the reference number.
        typeCodeReferenceNumber.setText(context.getString(R.string.label_type_code_reference_number, Transaction.convertTypeCodeToDescription(productListHeader.getTypeCode()), productListHeader.getReferenceNumber()));
    }
}
