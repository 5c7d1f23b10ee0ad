/*
 * Shows a searchable list of customers and reports the user's picks to the host activity through
 * IOnCustomerSelected. The search text and the "only customers from the trip" flag live together
 * in liveParams. Every change to that pair rebuilds the customers query from the customer DAO,
 * re-observes it and feeds the results to the adapter. The flag is read from SharedPreferences on
 * each resume and written back whenever it changes. Two LiveData values from
 * DownloadBroadcastReceiver switch between the list and a progress panel.
 */
package com.beltebex.driver

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltebex.driver.adapters.CustomerAdapter
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.Address
import com.beltebex.driver.`object`.Customer
import com.beltebex.driver.utility.LinearLayoutManagerWrapper

class CustomerListFragment : Fragment() {
    //vars
    var sharedPref: SharedPreferences? = null
    /**
     * Replaced with a new DAO query each time liveParams changes, so it must not be observed
     * anywhere except inside the liveParams observer.
     */
    var customers: LiveData<List<Customer>> = MutableLiveData(ArrayList())
    /**
     * First is the search text and second is the trip-only filter; it starts as empty text with
     * the filter on.
     */
    var liveParams: MutableLiveData<Pair<String, Boolean>> = MutableLiveData(Pair("", true))

    //objects
    lateinit var listener: IOnCustomerSelected

    //views
    lateinit var searchView: SearchView
    lateinit var chkFilter: CheckBox
    lateinit var recyclerView: RecyclerView
    lateinit var placeholder: LinearLayout
    lateinit var btnDone: Button
    lateinit var adapter: CustomerAdapter

    //context
    lateinit var mContext: Context

    companion object {
        @JvmStatic
        fun newInstance() = CustomerListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement IOnCustomerSelected, because the row taps and the Done button
        // are forwarded to it; any other host makes attaching throw.
        if (context is IOnCustomerSelected) {
            listener = context
            mContext = context
        } else {
            throw ClassCastException("$context must implement OnCreditLineHandler.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        activity?.title = "Customers"
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()

        // The flag is re-read on every resume and replaces only the second half of liveParams,
        // which keeps the current search text and triggers a reload; it defaults to true if
        // nothing has been saved yet.
        sharedPref = activity?.getSharedPreferences("showOnlyCustomersFromTrip", Context.MODE_PRIVATE)
        val showOnlyTrip = sharedPref?.getBoolean("showOnlyCustomersFromTrip", true) ?: true
        liveParams.value = Pair(liveParams.value?.first ?: "", showOnlyTrip)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_customer_list, container, false)
        val linlayCont = view.findViewById<LinearLayout>(R.id.linLay_list)
        val pb = view.findViewById<ProgressBar>(R.id.progressbar)
        val linlayLoading = view.findViewById<LinearLayout>(R.id.linLay_loading)

        // While a download is processing, the list is hidden and the loading panel with the
        // progress bar is shown instead.
        DownloadBroadcastReceiver.IS_PROCESSING.observe(viewLifecycleOwner) { processing ->
            if (!processing) {
                linlayCont.visibility = View.VISIBLE
                linlayLoading.visibility = View.GONE
            } else {
                linlayCont.visibility = View.GONE
                linlayLoading.visibility = View.VISIBLE
            }
        }

        DownloadBroadcastReceiver.PROGRESS.observe(viewLifecycleOwner) { progress ->
            pb.progress = progress
        }

        // The views used in this observer are assigned further down, which works because LiveData
        // does not deliver to a view lifecycle owner until that owner is started, after
        // onCreateView returns.
        liveParams.observe(viewLifecycleOwner) {
            // The previous query's observers are dropped first, so that results from an older
            // search or filter cannot still overwrite the adapter.
            customers.removeObservers(viewLifecycleOwner)
            customers = if (it.second) {
                // With the filter on, the search is limited to the codes of the unique customers
                // that SessionController returns for the trip.
                SessionController.Instance.appDatabase.customerDao().getAllInLike(
                    SessionController.Instance.getUniqueCustomers(false).map { customer -> customer.code },
                    liveParams.value?.first ?: ""
                )
            } else {
                SessionController.Instance.appDatabase.customerDao().getAllLike(liveParams.value?.first ?: "")
            }
            customers.observe(viewLifecycleOwner) { customer ->
                val dataSet: MutableList<Customer> = customer.toMutableList()//must be mutable to prepend the "ALL" entry
                // For example, three matches become four rows: the synthetic "ALL" row at index 0
                // and the real customers at positions 1 to 3. When there are no matches, no "ALL"
                // row is added and the empty placeholder is shown.
                if (dataSet.isNotEmpty()) {
                    val placeholder = Customer("***", "ALL", Address("", "", "", "", ""))
                    dataSet.add(0, placeholder)
                    recyclerView.visibility = View.VISIBLE
                    this.placeholder.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    this.placeholder.visibility = View.VISIBLE
                }
                adapter.submitList(dataSet.toList())
            }
            //saving
            val editor = sharedPref?.edit()
            editor?.putBoolean("showOnlyCustomersFromTrip", it.second)?.apply()
            chkFilter.isChecked = it.second
        }
        //views
        searchView = view.findViewById(R.id.searchView)
        chkFilter = view.findViewById(R.id.chk_filter)
        recyclerView = view.findViewById(R.id.recycler_cust)
        placeholder = view.findViewById(R.id.linLay_placeholder)
        btnDone = view.findViewById(R.id.btn_done)
        //listeners
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke reruns the query; submitting the search adds nothing extra.
            override fun onQueryTextChange(newText: String): Boolean {
                updateResults(newText)
                return false
            }
        })
        chkFilter.setOnCheckedChangeListener { _, on ->
            liveParams.value = Pair(liveParams.value?.first ?: "", on)
        }
        // The adapter hands each tapped customer and its row position to the host; position 0 is
        // the "ALL" row when results exist.
        adapter = CustomerAdapter { item, num -> listener.onCustomerSelected(item, num) }
        recyclerView.setLayoutManager(LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)
        btnDone.setOnClickListener {
            listener.onDoneClicked()
        }
        return view
    }

    interface IOnCustomerSelected {
        fun onCustomerSelected(customer: Customer, position: Int)
        fun onDoneClicked()
    }

    /**
     * Keeps the current filter flag, or true if no value is set, and changes only the search text.
     */
    fun updateResults(query: String) {
        liveParams.value = Pair(query, liveParams.value?.second ?: true)
    }
}
