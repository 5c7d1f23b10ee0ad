/*
 * Shows sales order lines in a RecyclerView. The whole list uses one of two row layouts, chosen by
 * whether a non-empty credit key was given at construction. onCreateViewHolder picks the holder
 * class, and onBindViewHolder hands each item to that holder through the shared bind interface.
 * Plain rows show prices, quantity and line total. Credit rows fetch the delivery date and
 * credited quantity from the session database while binding. Taps go to the caller's listener,
 * which gets a callback it may run to refresh the row.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.driver.R
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.SalesOrderLine
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.extensions.getDoubleSafe
import com.beltebex.driver.utility.extensions.getPriceFormat
import com.beltebex.driver.utility.extensions.getStringFormat

class SalesOrderLinesAdapter : ListAdapter<SalesOrderLine, RecyclerView.ViewHolder> {

    val context: Context
    val onSalesOrderLineClicked: OnSalesOrderLineClicked
    /**
     * An empty string means no credit context; any other value selects the credit layout and
     * serves as the credit-line lookup key.
     */
    val creditKey : String
    val mDB: AppDatabase

    constructor(context: Context, onSalesOrderLineClicked: OnSalesOrderLineClicked) : super(DIFF_CALLBACK) {
        this.context = context
        this.onSalesOrderLineClicked = onSalesOrderLineClicked
        // An empty key keeps the adapter in plain price-list mode.
        this.creditKey = ""
        this.mDB = SessionController.Instance.appDatabase
    }

    constructor(context: Context, creditKey : String, onSalesOrderLineClicked: OnSalesOrderLineClicked) : super(DIFF_CALLBACK) {
        this.context = context
        this.onSalesOrderLineClicked = onSalesOrderLineClicked
        this.creditKey = creditKey
        this.mDB = SessionController.Instance.appDatabase
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A credit key switches the list to the credit row layout
        return if (creditKey.isNotEmpty()) {
            val view = inflater.inflate(R.layout.order_product_credit_row, parent, false)
            SalesOrderLineCreditViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.pricelist_line, parent, false)
            SalesOrderLineViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val salesOrderLine = getItem(position)
        // The cast holds because both holder classes implement ISalesOrderViewHolder; any other
        // holder type would throw ClassCastException.
        val salesOrderViewHolder = holder as ISalesOrderViewHolder
        salesOrderViewHolder.bind(salesOrderLine, position)
    }

    interface ISalesOrderViewHolder {
        fun bind(orderLine: SalesOrderLine, position: Int)
    }

    inner class SalesOrderLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ISalesOrderViewHolder {
        val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_productRow)
        val txtDesc: TextView = itemView.findViewById(R.id.txt_desc)
        val txtProductNumber: TextView = itemView.findViewById(R.id.txt_product_number)
        val txtUnitPrice: TextView = itemView.findViewById(R.id.txt_unitPrice)
        val txtItemTotalPrice: TextView = itemView.findViewById(R.id.txt_itemTotalPrice)
        val txtItemTotalQuantity: TextView = itemView.findViewById(R.id.txt_itemTotalQuantity)

        override fun bind(orderLine: SalesOrderLine, position: Int) {
            txtDesc.text = orderLine.productDesc
            txtProductNumber.text = orderLine.productNumber
            txtUnitPrice.text = "$" + orderLine.unitPrice.getPriceFormat()
            // The total is computed at bind time, e.g. unit price 2.5 times quantity 4 is
            // formatted from 10.0.
            txtItemTotalPrice.text = "$" + (orderLine.unitPrice * orderLine.orderQuantity).getPriceFormat()
            txtItemTotalQuantity.text = "${orderLine.orderQuantity.getStringFormat()}"

            // The listener is replaced on every bind so it captures the line currently shown by
            // this recycled holder.
            mLinLayRow.setOnClickListener {
                onSalesOrderLineClicked.onSalesOrderLineClicked(orderLine) {
                    // The position is read when the callback runs, not taken from bind, because
                    // the row may have moved since; NO_POSITION means the holder no longer shows
                    // an item, so nothing is refreshed.
                    val currentPosition = adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) notifyItemChanged(currentPosition)
                }
            }
        }
    }

    inner class SalesOrderLineCreditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ISalesOrderViewHolder {
        val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_productCreditRow)
        val txtRefr: TextView = itemView.findViewById(R.id.txt_refr)
        val txtDelivDate: TextView = itemView.findViewById(R.id.txt_deliveryDate)
        val txtCreditQty: TextView = itemView.findViewById(R.id.txt_creditQuantity)

        override fun bind(orderLine: SalesOrderLine, position: Int) {
            txtRefr.text = orderLine.refr
            // Both lookups run synchronously inside bind, so they repeat each time a row is bound.
            val deliveryDate = SessionController.Instance.appDatabase.salesOrderDao().getDeliveryDate(orderLine.refr)
            txtDelivDate.text = Utilities.convertDBCDateToDateString(deliveryDate)
            val creditLine = mDB.creditLineDao().getCreditLine(creditKey, "SO", orderLine.refr, orderLine.line)
            // Two decimals, e.g. a quantity of 3.5 shows as 3.50 under the default locale.
            txtCreditQty.text = "%.2f".format(creditLine?.quantity.getDoubleSafe())

            // Lines with zero or negative remaining quantity are flagged; the else branch clears
            // the colour so a recycled row does not keep a previous item's highlight.
            if (orderLine.remainingQuantity <= 0) {
                mLinLayRow.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.error_row, null))
            } else mLinLayRow.setBackgroundColor(0)

            mLinLayRow.setOnClickListener {
                // The empty callback means credit rows are not redrawn after a tap.
                onSalesOrderLineClicked.onSalesOrderLineClicked(orderLine) { }
            }
        }
    }

    /**
     * Being a fun interface lets callers pass a lambda; the callback lets the handler ask for a
     * row refresh once it is done.
     */
    fun interface OnSalesOrderLineClicked {
        fun onSalesOrderLineClicked(salesOrderLine: SalesOrderLine, callback: () -> Unit)
    }
}
