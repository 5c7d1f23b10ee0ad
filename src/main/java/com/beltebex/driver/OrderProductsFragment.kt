/*
 * Shows a searchable list of a customer's creditable products and reports the row the user taps to
 * the hosting activity. onCreate unpacks the arguments that newInstance packed. onCreateView then
 * connects a LiveData query from the sales order DAO to a ListAdapter through one shared Observer.
 * Each change to the search text swaps that LiveData for a new query result and moves the observer
 * onto it. A row tap calls the activity's OnProductSelected callback with the credit key and the
 * product.
 */
package com.beltebex.driver

import android.app.Activity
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
import com.beltebex.driver.`object`.OrderProduct
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.LinearLayoutManagerWrapper

class OrderProductsFragment : Fragment() {

    private lateinit var creditKey: String
    private var refr: String? = null
    private var line: String? = null
    private var customer: String? = null

    private lateinit var mOrderProductAdapter: OrderProductAdapter
    lateinit var mDB: AppDatabase
    lateinit var mOrderProductsObserver: Observer<List<OrderProduct>>
    lateinit var mProducts: LiveData<List<OrderProduct>>
    lateinit var mSearchView : SearchView
    private lateinit var listener: OnProductSelected
    private var mContext: Context? = null

    /**
     * The host context must implement OnProductSelected or a ClassCastException is thrown, so the
     * listener is set before any row can be tapped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnProductSelected) {
            listener = context
            mContext = context as Context
        } else {
            throw ClassCastException(
                "$context must implement OnCreditSelected."
            )
        }
    }

    /**
     * The host activity implements this and receives the credit key the fragment was opened with,
     * together with the tapped product.
     */
    interface OnProductSelected {
        fun onProductSelected(creditKey: String, product: OrderProduct)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, creditKey stays uninitialised and a row tap would throw on reading
        // it, so the fragment is built through newInstance. A missing credit key string falls back
        // to an empty string.
        arguments?.let {
            creditKey = it.getString(BundleKeys.CREDIT_KEY, "")
            refr = it.getString(BundleKeys.REFR)
            line = it.getString(BundleKeys.LINE)
            customer = it.getString(BundleKeys.CUSTOMER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_order_products, container, false)

        mDB = SessionController.Instance.appDatabase
        mOrderProductAdapter = OrderProductAdapter(activity)

        val rv = view.findViewById<RecyclerView>(R.id.recycle_orders)
        val linLayEmpty = view.findViewById<LinearLayout>(R.id.linLay_placeholder)
        view.findViewById<Button>(R.id.btn_done).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Every query result shares this one observer instance, so updateResults can detach it
        // from the old LiveData before attaching it to the new one.
        mOrderProductsObserver = Observer { products ->

            mOrderProductAdapter.submitList(products)

            // An empty result swaps the list for the placeholder; for example, search text that
            // matches nothing hides the RecyclerView.
            if (products.isEmpty()) {
                rv.visibility = View.GONE
                linLayEmpty.visibility = View.VISIBLE
            } else {
                rv.visibility = View.VISIBLE
                linLayEmpty.visibility = View.GONE
            }
        }

        // Initialises mProducts even when the customer check below skips the query, so
        // updateResults can still call removeObserver on it.
        mProducts = MutableLiveData<List<OrderProduct>>()

        mSearchView = view.findViewById<SearchView>(R.id.searchView)
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Runs a fresh query on every keystroke; returning false keeps SearchView's default
            // handling.
            override fun onQueryTextChange(newText: String): Boolean {
                updateResults(newText)
                return false
            }
        })
        rv.layoutManager = LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
        rv.adapter = mOrderProductAdapter
        rv.addItemDecoration(DividerItemDecoration(rv.context, DividerItemDecoration.VERTICAL))

        // Loads the initial list when a customer is set; a null customer is also unequal to "" and
        // reaches the query.
        if (customer != "") {
            mProducts = mDB.salesOrderDao().getAllCreditableUniqueProductsForCustomerLike(customer, "")
            mProducts.observe(viewLifecycleOwner, mOrderProductsObserver)
        }

        return view
    }

    /**
     * Removes the observer first so results from the previous query stop reaching the adapter,
     * then observes the new query under the view lifecycle. It reads viewLifecycleOwner, so it may
     * only run while the view exists.
     */
    fun updateResults(queryText : String){
        mProducts.removeObserver(mOrderProductsObserver)
        mProducts = mDB.salesOrderDao().getAllCreditableUniqueProductsForCustomerLike(customer, queryText)
        mProducts.observe(viewLifecycleOwner, mOrderProductsObserver)
    }

    inner class OrderProductAdapter constructor(private var mActivity: Activity?) :
        ListAdapter<OrderProduct, OrderProductAdapter.InspectionViewHolder>(DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.orderproduct_row, parent, false)
            return InspectionViewHolder(view)
        }

        override
        fun onBindViewHolder(holderInspection: InspectionViewHolder, position: Int) {
            // Row text joins number and name; for example, productNumber 4512 and product "Cream"
            // give "4512 - Cream".
            val mOrderProduct = getItem(position)!!
            val mProductNum = "${mOrderProduct.productNumber} - ${mOrderProduct.product}"

            holderInspection.txtDesc.text = mOrderProduct.productDescription
            holderInspection.txtCodeAndNum.text = mProductNum
            // The listener captures this row's item, so the callback gets the product shown at
            // bind time.
            holderInspection.mLinLayRow.setOnClickListener {
                listener.onProductSelected(creditKey, mOrderProduct)
            }
        }

        inner class InspectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_orderRow)
            val txtDesc: TextView = itemView.findViewById(R.id.txt_desc)
            val txtCodeAndNum: TextView = itemView.findViewById(R.id.txt_codeAndNum)
        }
    }

    /**
     * newInstance and onCreate must use these same constants to write and read each value.
     */
    class BundleKeys {
        companion object {
            val CREDIT_KEY = "creditKey"
            val REFR = "refr"
            val LINE = "line"
            val CUSTOMER = "customer"
        }
    }

    companion object {

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<OrderProduct> =
            object : DiffUtil.ItemCallback<OrderProduct>() {
                // Items match on productNumber alone; contents compare number and description to
                // decide whether a row is rebound.
                override fun areItemsTheSame(
                    oldItem: OrderProduct,
                    newItem: OrderProduct
                ): Boolean {
                    return oldItem.productNumber == newItem.productNumber
                }

                override fun areContentsTheSame(
                    oldItem: OrderProduct,
                    newItem: OrderProduct
                ): Boolean {
                    return (oldItem.productNumber == newItem.productNumber) &&
                            (oldItem.productDescription == newItem.productDescription)
                }
            }

        /**
         * Packs all four values into the arguments Bundle that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(creditKey: String, customer: String?, refr: String?, line: String?) =
            OrderProductsFragment().apply {
                arguments = Bundle().apply {
                    putString(BundleKeys.CREDIT_KEY, creditKey)
                    putString(BundleKeys.REFR, refr)
                    putString(BundleKeys.LINE, line)
                    putString(BundleKeys.CUSTOMER, customer)
                }
            }
    }
}
