/*
 * Shows one customer's price list lines from the app database as a searchable list and passes the
 * line the user picks to the hosting context through IPriceListLine. Arguments give the customer
 * and an optional order reference, read in onCreate. onCreateView builds the list and observes the
 * customer's full price list. Each search text change swaps the LiveData source for a filtered
 * query and keeps the same observer. A non-empty order reference makes rows show what is already
 * on that order and lets the host edit it; an empty one makes a tap add the line and close the
 * fragment.
 */
package com.beltebex.driver

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.PriceListLine
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.LinearLayoutManagerWrapper
import com.beltebex.driver.utility.extensions.getDoubleSafe
import com.beltebex.driver.utility.extensions.getPriceFormat
import com.beltebex.driver.utility.extensions.getStringFormat

class AddProductLineFragment : Fragment() {

    private var mContext: Context? = null
    /**
     * Set in onAttach from the hosting context; every row tap reports through it.
     */
    private lateinit var listener: IPriceListLine

    lateinit var mDB: AppDatabase

    /**
     * Both are set in onCreate from the arguments bundle, so the fragment must be created through
     * newInstance; a missing key gives "".
     */
    private lateinit var customer: String
    /**
     * Empty selects the pick-and-close row mode; non-empty selects the order-totals row mode.
     */
    private lateinit var orderRefr: String

    /**
     * Reassigned on every search, while the observer below stays the same instance so it can be
     * moved between sources.
     */
    lateinit var mProducts: LiveData<List<PriceListLine>>
    lateinit var mPriceListLineObserver: Observer<List<PriceListLine>>

    private lateinit var mPriceListLineAdapter : NewSOLineAdapter

    class BundleKeys {
        companion object {
            val CUSTOMER = "customer"
            val ORDER_REFR = "orderRefr"
        }
    }

    companion object {
        /**
         * Rows count as the same item when productNumber matches, so a changed price or
         * description for one product rebinds that row in place rather than removing and inserting
         * it.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PriceListLine>() {
            override fun areItemsTheSame(
                oldItem: PriceListLine,
                newItem: PriceListLine
            ): Boolean {
                return oldItem.productNumber == newItem.productNumber
            }

            override fun areContentsTheSame(
                oldItem: PriceListLine,
                newItem: PriceListLine
            ): Boolean {
                return (oldItem.productNumber == newItem.productNumber &&
                        oldItem.productDescription == newItem.productDescription &&
                        oldItem.unitPrice == newItem.unitPrice &&
                        oldItem.customer == newItem.customer)
            }
        }

        @JvmStatic
        fun newInstance(customer: String) =
            AddProductLineFragment().apply {
                arguments = Bundle().apply {
                    putString(BundleKeys.CUSTOMER, customer)
                }
            }

        /**
         * Passing "" for orderRefr gives the same mode as leaving the key out, since onCreate
         * falls back to "".
         */
        @JvmStatic
        fun newInstance(customer: String, orderRefr: String = "") =
            AddProductLineFragment().apply {
                arguments = Bundle().apply {
                    putString(BundleKeys.CUSTOMER, customer)
                    putString(BundleKeys.ORDER_REFR, orderRefr)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            customer = it.getString(BundleKeys.CUSTOMER, "")
            orderRefr = it.getString(BundleKeys.ORDER_REFR, "")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement IPriceListLine fails here, at attach time, instead of at
        // the first row tap.
        when (context) {
            is IPriceListLine -> listener = context
            else -> throw ClassCastException("$context must implement OnOrderLineAdded.")
        }
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_new_so_line, container, false)
        mDB = SessionController.Instance.appDatabase
        mPriceListLineAdapter = NewSOLineAdapter()
        val priceListLinesRecyclerView = view.findViewById<RecyclerView>(R.id.recycle_price_list_lines)
        val placeholder: LinearLayout = view.findViewById(R.id.linLay_placeholder)

        // An empty result, such as a search that matches nothing, hides the list and shows the
        // placeholder layout; any result switches them back.
        mPriceListLineObserver = Observer {
            mPriceListLineAdapter.submitList(it)
            if(it.isEmpty()){
               priceListLinesRecyclerView.visibility = View.GONE
               placeholder.visibility = View.VISIBLE
            }
            else{
                priceListLinesRecyclerView.visibility = View.VISIBLE
                placeholder.visibility = View.GONE
            }
        }
        mProducts = MutableLiveData()

        view.findViewById<Button>(R.id.btn_done).setOnClickListener {
            // Closes the picker without reporting any line.
            parentFragmentManager.popBackStack()
        }

        with(priceListLinesRecyclerView) {
            layoutManager = LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
            adapter = mPriceListLineAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        val plDao = mDB.priceListLineDao()

        mProducts = plDao.getPriceListForCustomer(customer)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, even while the
        // fragment itself is kept.
        mProducts.observe(viewLifecycleOwner, mPriceListLineObserver)

        view.findViewById<SearchView>(R.id.searchPriceListView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {


            // Returns false and does nothing, because filtering already happens on every text
            // change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke runs a new query, including an empty string after clearing the
                // box.
                updateResults(newText)
                return false
            }


        })

        return view
    }

    /**
     * UPDATE RESULTS AFTER SEARCH
     */
    fun updateResults(queryText: String) {
        val plDao = mDB.priceListLineDao()
        // The old source is detached first; otherwise it would keep pushing its lists into the
        // same adapter alongside the new query's results.
        mProducts.removeObserver(mPriceListLineObserver)
        mProducts = plDao.getAllProductsForCustomerLike(customer, queryText)
        mProducts.observe(viewLifecycleOwner, mPriceListLineObserver)
    }

    inner class NewSOLineAdapter :
        ListAdapter<PriceListLine, RecyclerView.ViewHolder>(DIFF_CALLBACK)  {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            var retVal : RecyclerView.ViewHolder
            val layoutInflater = LayoutInflater.from(parent.context)
            // The layout depends only on orderRefr, so every row in one fragment uses the same
            // holder type.
            if(orderRefr.isNotEmpty()){
                val view = layoutInflater.inflate(R.layout.pricelist_line, parent, false )
                retVal = LineViewQtyViewholder(view)
            }
            else{
                val view = layoutInflater.inflate(R.layout.pricelist_line_qty, parent, false )
                retVal = LineViewHolder(view)
            }
            return retVal
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val line = getItem(position)!!
            if(orderRefr.isNotEmpty()){
                // Reads the whole order synchronously on each bind. For example, two lines for
                // this product with quantity 2 at 1.50 and quantity 1 at 2.00 give totalQty 3 and
                // totalAmount 5.00.
                var orderLines = mDB.salesOrderLineDao().getAllLinesForOrderNotAsync(orderRefr)
                var totalAmount = 0.0
                var totalQty = 0.0

                // sum quantity and amount of this product already on the order
                orderLines.forEach { salesOrderLine ->
                    if(salesOrderLine.product == line.productNumber){
                        totalQty += salesOrderLine.orderQuantity
                        totalAmount += salesOrderLine.unitPrice * salesOrderLine.orderQuantity
                    }
                }

                (holder as LineViewQtyViewholder).apply {
                    this.txtDesc.text = line.productDescription
                    this.txtProductNumber.text = line.productNumber
                    this.txtUnitPrice.text = "$" + line.unitPrice.getPriceFormat()
                    this.txtItemTotalPrice.text = "$" + totalAmount.getPriceFormat()
                    this.txtItemTotalQuantity.text = totalQty.getStringFormat()
                    this.mLinLayRow.setOnClickListener {
                        listener.onPriceListLineClicked(line) {
                            // After the host changes the order, rebinding this row reruns the sums
                            // above so the shown totals match the database.
                            mPriceListLineAdapter.notifyItemChanged(position)
                        }
                    }
                }
            }
            else{
                (holder as LineViewHolder).apply {
                    this.txtDesc.text = line.productDescription
                    this.txtProductNumber.text = line.productNumber
                    val plDao = mDB.priceListLineDao()
                    // Fetches the price again with a separate query by customer and productCode,
                    // then formats it to two decimals, so 3.5 shows as "$3.50".
                    val results = plDao.getProductForCustomer(customer, line.productCode)
                    this.txtPrice.text = String.format("$%.2f", results.unitPrice.getDoubleSafe())
                    this.mLinLayRow.setOnClickListener {
                        listener.onOrderLineAdded(line)
                        // Picking a line also closes the fragment, unlike the order mode, where
                        // the list stays open.
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }

        inner class LineViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_productRow)
            val txtDesc: TextView = itemView.findViewById(R.id.txt_desc)
            val txtProductNumber: TextView = itemView.findViewById(R.id.txt_product_number)
            val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        }

        inner class LineViewQtyViewholder(itemView: View): RecyclerView.ViewHolder(itemView){
            val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_productRow)
            val txtDesc: TextView = itemView.findViewById(R.id.txt_desc)
            val txtProductNumber: TextView = itemView.findViewById(R.id.txt_product_number)
            val txtUnitPrice: TextView = itemView.findViewById(R.id.txt_unitPrice)
            val txtItemTotalPrice: TextView = itemView.findViewById(R.id.txt_itemTotalPrice)
            val txtItemTotalQuantity: TextView = itemView.findViewById(R.id.txt_itemTotalQuantity)
        }

    }

    /**
     * The hosting activity implements this; onPriceListLineClicked gets a callback to call once it
     * has updated the order.
     */
    interface IPriceListLine {
        fun onOrderLineAdded(priceListLine: PriceListLine)
        fun onPriceListLineClicked(priceListLine: PriceListLine, callback: () -> Unit): Unit
    }
}
