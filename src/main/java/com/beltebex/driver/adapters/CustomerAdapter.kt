/*
 * Shows a list of Customer rows in a RecyclerView, diffing updates by customer code, and reports a
 * tapped row's customer and current adapter position to the IOnCustomerSelected listener passed to
 * the constructor.
 */
package com.beltebex.driver.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.driver.R
import com.beltebex.driver.`object`.Customer

class CustomerAdapter(listener: IOnCustomerSelected)
    : ListAdapter<Customer, CustomerAdapter.CustomerViewHolder>(DIFF_CALLBACK) {

    //region Fields
    private var mListener: IOnCustomerSelected? = listener
    //endregion


    //region Overrides
    class CustomerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val txtCodeAndDesc: TextView = itemView.findViewById(R.id.txt_codeAndDesc)
        val txtInfo: TextView = itemView.findViewById(R.id.txt_info)
        val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CustomerViewHolder(inflater.inflate(R.layout.customer_row, parent, false))
    }

    override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
        val customer = getItem(position)

        // A customer whose code is "***" is the catch-all row, labelled ALL CUSTOMERS instead of
        // by its code.
        if (customer?.code == "***") {
            holder.txtCodeAndDesc.text = "ALL CUSTOMERS"
        } else {
            holder.txtCodeAndDesc.text = run {
                // Example: code C01 with name Acme shows "C01 - Acme"; a null or empty name shows
                // just "C01".
                if (!customer?.name.isNullOrEmpty()) "${customer?.code} - ${customer?.name}"
                else customer?.code }
        }

        // The info line is hidden on every bind, so this row never shows it.
        holder.txtInfo.visibility = View.GONE
        holder.mLinLayRow.setOnClickListener {
            // The position is read at click time rather than bind time, because later inserts or
            // removals shift it; NO_POSITION, while the row is being removed, skips the callback.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) customer?.let { mListener?.onCustomerSelected(it, pos) }
        }
    }
    //endregion

    //region Companion Object
    companion object {
        private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<Customer>() {
            override fun areItemsTheSame(oldItem: Customer, newItem: Customer): Boolean {
                // Rows count as the same item when their codes match, so DiffUtil treats two
                // customers sharing a code as one row.
                return oldItem.code == newItem.code
            }

            override fun areContentsTheSame(oldItem: Customer, newItem: Customer): Boolean {
                // Only code and name are compared, which are the only customer fields this row
                // displays.
                return oldItem.code == newItem.code && oldItem.name == newItem.name
            }
        }
    }
    //endregion

    //region Interface
    fun interface IOnCustomerSelected {
        fun onCustomerSelected(customer: Customer, position: Int)
    }
    //endregion
}
