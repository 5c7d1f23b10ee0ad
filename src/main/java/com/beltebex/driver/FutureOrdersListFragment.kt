/*
 * Shows a searchable list of sales orders for today onward, either for one customer or for all,
 * and lets the driver open, create or submit them. The host activity must implement
 * OnOrderSelected, which receives the tapped order, or null when a new order is requested. Each
 * search text goes into the query LiveData, whose observer swaps in a fresh DAO query. That
 * query's results drive the adapter, the empty placeholder and whether the submit button is
 * enabled. The download receiver's processing flag and progress swap a loading panel in for the
 * list, and the refresh menu item starts pricing and order downloads.
 */
package com.beltebex.driver

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.driver.adapters.SalesOrderAdapter
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.control.TripController
import com.beltebex.driver.entity.PriceListEntity
import com.beltebex.driver.entity.SalesOrderEntity
import com.beltebex.driver.`object`.SalesOrder
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.LinearLayoutManagerWrapper
import com.beltebex.driver.utility.Utilities

import java.util.Date
import java.util.TimeZone

class FutureOrdersListFragment : Fragment() {
    private lateinit var listener: OnOrderSelected

    /**
     * Set in onCreate from the fragment arguments; the value "***" means no customer filter, so
     * every customer's orders are listed.
     */
    lateinit var mCustomerCode: String

    private lateinit var mSalesOrderAdapter: SalesOrderAdapter

    private var mContext: Context? = null

    lateinit var mDB: AppDatabase

    lateinit var optionsArrayAdapter: ArrayAdapter<String>

    lateinit var mSalesOrderObserver: Observer<List<SalesOrder>>
    lateinit var mAddOrder: Button
    lateinit var mSubmitButton: Button
    /**
     * Formatted once when the fragment is built, in the device's default time zone, and passed as
     * the date argument to both future-order queries; it does not advance while the fragment
     * lives.
     */
    val TODAY = Utilities.getDbcDateFormatter(TimeZone.getDefault().id).format(Date())

    /**
     * Starts as an empty LiveData so the first query change has something to remove observers
     * from; it is replaced by a DAO LiveData on every query change.
     */
    var orders: LiveData<List<SalesOrder>> = MutableLiveData(mutableListOf())
    /**
     * Current search text; onResume resets it to "" so returning to the screen requeries without a
     * filter.
     */
    var query: MutableLiveData<String> = MutableLiveData("")

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Recomputed whenever the menu is prepared, so refresh is greyed out while pricing is
        // being processed.
        menu.findItem(R.id.menu_refresh_pricing_and_orders)?.isEnabled = !PriceListEntity.IS_PROCESSING
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_refresh_pricing_and_orders -> {
                // Either download still running blocks a second refresh; returning true consumes
                // the tap even though nothing starts.
                if (PriceListEntity.IS_PROCESSING || DownloadBroadcastReceiver.IS_PROCESSING.value == true) {
                    Toast.makeText(activity, "Pricing and orders are currently refreshing.", Toast.LENGTH_SHORT).show()
                    return true
                }
                // Starts the pricing download, then requests sales orders for the trips currently
                // held by the trip controller.
                PriceListEntity().getPricing()
                SalesOrderEntity().getSalesOrders(TripController.SINGLETON.trips)

                true
            }
            else -> activity?.onOptionsItemSelected(item) ?: false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast if the host cannot receive order selections; the same context also backs the
        // Edit/Delete adapter.
        if (context is OnOrderSelected) {
            listener = context
            mContext = context
            optionsArrayAdapter = ArrayAdapter(mContext!!, android.R.layout.simple_spinner_item, arrayOf("Edit", "Delete"))
        } else {
            throw ClassCastException(context.toString()
                    + " must implement OnOrderSelected.")
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                parentFragmentManager.popBackStack()
                true
            }
            else -> {
                super.onContextItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            // "***" is also the fallback when the argument is missing, which selects the
            // unfiltered query.
            mCustomerCode = it.getString("customerCode", "***")
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.title = "Sales Orders"
        updateResults("")
        SalesOrder.deleteAllWithNoLines()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_future_orders, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_future_orders_list, container, false)
        val linearLayList: LinearLayout = view.findViewById(R.id.linLay_list)
        val orderRecycler: RecyclerView = view.findViewById(R.id.recycle_orders)
        val placeholder: LinearLayout = view.findViewById(R.id.linLay_placeholder)
        val loading: LinearLayout = view.findViewById(R.id.linLay_loading)
        val progressbar: ProgressBar = view.findViewById(R.id.progressbar)
        // While a download is processing the list is hidden and the loading panel with its
        // progress bar is shown instead.
        DownloadBroadcastReceiver.IS_PROCESSING.observe(viewLifecycleOwner) {
            if (!it) {
                linearLayList.visibility = View.VISIBLE
                loading.visibility = View.GONE
            } else {
                linearLayList.visibility = View.GONE
                loading.visibility = View.VISIBLE
            }
        }
        DownloadBroadcastReceiver.PROGRESS.observe(viewLifecycleOwner) {
            progressbar.progress = it
        }
        mAddOrder = view.findViewById(R.id.btn_create_so)
        mAddOrder.setOnClickListener {
            // Null tells the listener to start a new order rather than open an existing one.
            listener.onOrderSelected(null)
        }

        mSubmitButton = view.findViewById(R.id.submit_order)
        mSubmitButton.setOnClickListener {
            // First pass marks each selected order as submitted by its reference number; the
            // second pass sends every order the DAO then reports as submitted, including any
            // marked earlier.
            for (it1 in mDB.salesOrderDao().allSelectedNotAsync) {
                if (it1.isSelected) {
                    mDB.salesOrderDao().markSubmitted(it1.referenceNumber)
                }
            }
            for (it1 in mDB.salesOrderDao().allSubmittedNotAsync) {
                SalesOrderEntity().submitSalesOrder(it1, false)
            }
        }

        // Assigned before the query observer below is registered, because that observer reads mDB
        // when it first fires.
        mDB = SessionController.Instance.appDatabase
        // The tapped order is forwarded to the host; the adapter's second callback argument is
        // ignored.
        mSalesOrderAdapter = SalesOrderAdapter(activity) { salesOrder, _ ->
            listener.onOrderSelected(salesOrder)
        }
        mSalesOrderObserver = Observer {
            mSalesOrderAdapter.submitList(it)
            mSubmitButton.isEnabled = SalesOrder.containsUnprocessedAndSelected(it)
            if (it.isEmpty()) {
                orderRecycler.visibility = View.GONE
                placeholder.visibility = View.VISIBLE
            } else {
                orderRecycler.visibility = View.VISIBLE
                placeholder.visibility = View.GONE
            }
        }

        orderRecycler.layoutManager = LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false)
        orderRecycler.adapter = mSalesOrderAdapter
        orderRecycler.addItemDecoration(DividerItemDecoration(orderRecycler.context, DividerItemDecoration.VERTICAL))

        view.findViewById<SearchView>(R.id.searchSOView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke refilters the list; returning false leaves default handling to the
            // SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                updateResults(newText)
                return false
            }
        })

        // Observers on the previous query's LiveData are removed before replacing it, so late
        // results for old text cannot overwrite the new list. For example, typing "ab" after "a"
        // drops the "a" query's observer and then observes the "ab" query.
        query.observe(viewLifecycleOwner) {
            orders.removeObservers(viewLifecycleOwner)
            orders = if (mCustomerCode != "***") {
                mDB.salesOrderDao().getAllFutureOrdersForCustomerLike(it, TODAY, mCustomerCode)
            } else {
                mDB.salesOrderDao().getAllFutureOrdersLike(it, TODAY)
            }
            orders.observe(viewLifecycleOwner) {
                mSalesOrderAdapter.submitList(it)
                // Submit is enabled only when the current results contain an unprocessed order
                // that is selected.
                mSubmitButton.isEnabled = SalesOrder.containsUnprocessedAndSelected(it)
                // An empty result hides the list and shows the placeholder instead.
                if (it.isEmpty()) {
                    orderRecycler.visibility = View.GONE
                    placeholder.visibility = View.VISIBLE
                } else {
                    orderRecycler.visibility = View.VISIBLE
                    placeholder.visibility = View.GONE
                }
            }
        }

        return view
    }

    fun updateResults(queryText: String) {
        // Uses the value setter, so this must be called on the main thread; the query observer
        // then rebuilds the list.
        query.value = queryText
    }

    interface OnOrderSelected {
        fun onOrderSelected(salesOrder: SalesOrder?)
    }

    companion object {
        /**
         * Puts the customer code in the arguments that onCreate reads; passing "***" lists future
         * orders for all customers.
         */
        fun newInstance(customerCode: String) =
                FutureOrdersListFragment().apply {
                    arguments = Bundle().apply {
                        putString("customerCode", customerCode)
                    }
                }
    }
}
