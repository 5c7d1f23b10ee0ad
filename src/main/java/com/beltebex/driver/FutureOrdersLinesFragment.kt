/*
 * Shows and edits the header of one sales order, found by the reference string in the fragment's
 * arguments, together with a live list of that order's lines. onCreateView reads the order from
 * the database once to fill the customer, SO number, PO, comment and delivery-date widgets. Each
 * later edit re-reads the order by reference, changes its own field, sets the status to OPEN and
 * writes the order back. Line taps and the add-product button go to the host activity through
 * OnOrderLineHandler, which onAttach requires. The done button can submit an open order that has
 * lines, and the print menu item passes the order to SalesOrder's validation.
 */
package com.beltebex.driver

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.entity.SalesOrderEntity
import com.beltebex.driver.`object`.SalesOrder
import com.beltebex.driver.`object`.SalesOrderLine
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.CustomerDialogFragment
import com.beltebex.driver.utility.LinearLayoutManagerWrapper
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.extensions.getDBCDateString
import com.beltebex.driver.utility.extensions.getDateString
import com.beltebex.driver.utility.extensions.toCalendar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import unnamed.SalesOrderLinesAdapter

class FutureOrdersLinesFragment : Fragment() {
    /**
     * Set only in onCreate from the arguments bundle, so the fragment must be built through
     * newInstance; if there are no arguments this stays uninitialized and the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOrderRefr: String
    lateinit var mDB: AppDatabase
    lateinit var recyclerView: RecyclerView
    lateinit var placeholder: LinearLayout
    /**
     * Bound to the order's line LiveData at the end of onCreateView; it swaps between the list and
     * the placeholder.
     */
    lateinit var mOrderLines: Observer<List<SalesOrderLine>>
    private lateinit var mAdapter: SalesOrderLinesAdapter
    /**
     * The host activity, kept from onAttach; order-line clicks and add-product taps are forwarded
     * to it.
     */
    private lateinit var listener: OnOrderLineHandler
    lateinit var btnAddProduct: Button
    lateinit var btnDeliveryDate: Button
    lateinit var customerPicker: TextView
    lateinit var salesOrderNumberLabel: TextView
    lateinit var poField1: TextInputEditText
    lateinit var poField2: TextInputEditText
    lateinit var commentField: TextInputEditText
    lateinit var mCustAdapter: CustomerAdapter
    /**
     * Built in onCreateView around the customer search list; a row click in CustomerAdapter
     * dismisses it after the customer is saved.
     */
    lateinit var custDialog: AlertDialog
    private lateinit var mContext: Context

    /**
     * Attaching to a context that does not implement OnOrderLineHandler throws ClassCastException,
     * so every host activity must implement the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnOrderLineHandler) {
            listener = context
            mContext = context
        } else {
            throw ClassCastException(
                context.toString() + " must implement OnCreditLineHandler."
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)  //allows the fragment to have its own menu bar items
        mDB = SessionController.Instance.appDatabase
        arguments?.let {
            // getString with a default gives an empty reference when the key is missing or holds
            // null.
            mOrderRefr = it.getString(BundleKeys.ORDER_REFR, "")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_future_order_lines, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.activity_edit_order_header, container, false)

        // Each line click goes straight to the host together with the adapter's callback, so the
        // host decides what selecting a line does.
        val multiClickListener = SalesOrderLinesAdapter.OnSalesOrderLineClicked { orderLine, callback ->
            listener.onOrderLineSelected(orderLine, callback)
        }
        mAdapter = SalesOrderLinesAdapter(mContext, multiClickListener)

        view.findViewById<Button>(R.id.btn_done2).setOnClickListener{

            // Reads the order and its lines again at click time, so values saved by the focus
            // listeners are included.
            val order = mDB.salesOrderDao().getSalesOrder(mOrderRefr)
            val lines = mDB.salesOrderLineDao().getAllLinesForOrderNotAsync(order.referenceNumber)

            // if the order has lines...
            if (order.isOpen && lines != null && !lines.isEmpty()){
                // Orders created from PPro get a message that names their SO number; other orders
                // are described only by customer.
                val msg = if( order.creationType == SalesOrder.CreationType.FROM_PPRO ) {
                    "Would you like to submit the changes you made this order, SO#${order.referenceNumber} for ${order.customerDescription}, to PPro?"
                }
                else{
                    "Would you like to submit this order for ${order.customerDescription} to PPro?"
                }
                // This local listener hides the listener field inside this block; it only runs
                // when the user presses Submit.
                val listener = DialogInterface.OnClickListener { _ , _ ->
                    //Mark the order as submitted
                    mDB.salesOrderDao().markSubmitted(order.referenceNumber)
                    // The order is marked submitted in the database before the submission call is
                    // made with the order object read above.
                    SalesOrderEntity().submitSalesOrder(order, false)
                }
                // display a confirmation dialog.
                AlertDialog.Builder(activity)
                    .setTitle("Submit order?")
                    .setMessage(msg)
                    .setPositiveButton("Submit", listener)
                    .setNegativeButton("No", null)
                    .create()
                    .show()
            }
            // The back stack is popped on every click of this button, whether or not the
            // confirmation dialog was shown.
            parentFragmentManager.popBackStack()
        }

        // Set up select list for customers
        val order = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrderRefr)
        customerPicker = view.findViewById(R.id.customerPicker)
        // The customer row may be absent, so the lookup result is used through safe calls.
        val customer = mDB.customerDao().getCustomer(order.customer)
        // With no stored name the raw customer value is shown; with a name the text is the code, a
        // dash and the name.
        customerPicker.text = if( customer?.name.isNullOrEmpty()){
            order.customer
        } else {
            // customer and name are non-null here, because isNullOrEmpty only returns false for a
            // non-null value.
            customer.code + " - " + customer.name
        }

        mCustAdapter = CustomerAdapter()
        val layoutInflater = layoutInflater
        val customerPickerView = layoutInflater.inflate(R.layout.customer_picker_dialog, null)
        custDialog = AlertDialog.Builder(mContext).setView(customerPickerView).setTitle("Select a customer").create()
        val searchView = customerPickerView.findViewById<SearchView>(R.id.searchView)
        // Every change to the search text re-queries matching customers through updateResults.
        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning false leaves submit handling to the SearchView itself.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    updateResults(newText)
                    return false
                }
            })
        val custRecyclerView = customerPickerView.findViewById<RecyclerView>(R.id.recycler_cust)
        custRecyclerView.layoutManager = LinearLayoutManagerWrapper(activity,RecyclerView.VERTICAL,false)
        custRecyclerView.addItemDecoration(DividerItemDecoration(custRecyclerView.context, DividerItemDecoration.VERTICAL))
        custRecyclerView.adapter = mCustAdapter
        // The full customer list is copied into a new ArrayList before submitting; a later
        // emission from this LiveData replaces any filtered list from a search.
        SessionController.Instance.appDatabase.priceListLineDao().allUniqueCustomersAsync.observe(viewLifecycleOwner) { list: List<String> -> mCustAdapter.submitList(ArrayList(list)) }

        // Tapping the customer text opens CustomerDialogFragment through the parent fragment
        // manager.
        customerPicker.setOnClickListener {
            val dialog = CustomerDialogFragment()
            dialog.show(parentFragmentManager, "CustomerDialog")
        }

        // Show SO# as TBD if still a new Sales Order
        val so_ref: String = order.referenceNumber ?: ""
        val so_ref_text: String = if (so_ref.contains("TMP")){
            "TBD"
        } else{
            so_ref
        }

        salesOrderNumberLabel = view.findViewById(R.id.txt_so_number)
        salesOrderNumberLabel.text = so_ref_text

        val po1 = order.poNumber1 ?: ""
        poField1 = view.findViewById(R.id.po1Field)
        poField1.setText(po1)
        // On focus loss the order is read again rather than reusing the copy above, so fields
        // saved elsewhere since the view was built are not overwritten.
        poField1.onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus ) {
                    val po = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrderRefr)
                    po.poNumber1 = poField1.text.toString()
                    po.status = SalesOrder.Status.OPEN
                    SessionController.Instance.appDatabase.salesOrderDao().update(po)
                }
            }
        }

        // Same save-on-blur pattern as PO 1, for the second PO number.
        val po2 = order.poNumber2 ?: ""
        poField2 = view.findViewById(R.id.po2Field)
        poField2.setText(po2)
        poField2.onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus ) {
                    val po = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrderRefr)
                    po.poNumber2 = poField2.text.toString()
                    po.status = SalesOrder.Status.OPEN
                    SessionController.Instance.appDatabase.salesOrderDao().update(po)
                }
            }
        }
        // Same save-on-blur pattern, for the order comment.
        val comment = order.comment ?: ""
        commentField = view.findViewById(R.id.commentField)
        commentField.setText(comment)
        commentField.onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus ) {
                    val po = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrderRefr)
                    po.comment = commentField.text.toString()
                    po.status = SalesOrder.Status.OPEN
                    SessionController.Instance.appDatabase.salesOrderDao().update(po)
                }
            }
        }

        // Null lists are ignored; recyclerView and placeholder are assigned before this observer
        // is registered, so both are set when it runs.
        mOrderLines = Observer<List<SalesOrderLine>> { it ->
            if (it != null){
                mAdapter.submitList(it)
                // Show placeholder if the list is empty, otherwise show the list.
                if (it.isEmpty()) {
                    recyclerView.visibility = View.GONE
                    placeholder.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    placeholder.visibility = View.GONE
                }
            }
        }

        btnAddProduct = view.findViewById(R.id.btn_add_product)
        btnAddProduct.setOnClickListener {
            listener.onAddProduct()
        }

        btnDeliveryDate = view.findViewById(R.id.deliveryDateButton)
        var calendar = Calendar.getInstance() // today, replaced by the order's delivery date if it has one

        // Delivery dates are stored as year, month and day digits with no separators; Locale.US
        // keeps the digits the same on any device locale.
        val df_deliveryDate = SimpleDateFormat("yyyyMMdd", Locale.US)
        if(order.deliveryDate != null) {
            var deliveryDate: Date?
            try {
                // If parsing fails the calendar stays at today, and the picker and button text
                // show today.
                deliveryDate = df_deliveryDate.parse(order.deliveryDate)
            } catch (e: ParseException) {
                e.printStackTrace()
                deliveryDate = null
            }
            if (deliveryDate != null) {
                calendar = deliveryDate.toCalendar()
            }
        } else{
            // set delivery date to today if not already set
            order.deliveryDate = Utilities.getDbcDateFormatter(TimeZone.getDefault().id).format(calendar.time)
        }
        // calendar is a captured var, so the chosen date also becomes the start date the next time
        // the picker opens; the picker's zero-based month matches Calendar.set.
        val deliveryDateChangeListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(year, month, day)
            btnDeliveryDate.text = calendar.getDateString()

            val savedOrder = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrderRefr)

            // Only a real change of date reopens the order and clears force-submit; picking the
            // stored date again saves it unchanged.
            if (calendar.getDBCDateString() != savedOrder.deliveryDate){
                savedOrder.status = SalesOrder.Status.OPEN
                savedOrder.isAllowForceSubmit = false
            }

            savedOrder.deliveryDate = calendar.getDBCDateString()
            SessionController.Instance.appDatabase.salesOrderDao().update(savedOrder)
        }

        // show the chosen delivery date.
        btnDeliveryDate.text = calendar.getDateString()

        btnDeliveryDate = view.findViewById(R.id.deliveryDateButton)
        btnDeliveryDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog.newInstance(
                deliveryDateChangeListener,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            // The picker's minimum is the current moment, so days before today cannot be chosen.
            datePickerDialog.minDate = Calendar.getInstance() // set min date
            datePickerDialog.accentColor = mContext.resources.getColor(R.color.colorPrimary)
            datePickerDialog.show(parentFragmentManager, "Datepickerdialog")
        }

        recyclerView = view.findViewById(R.id.recycle_lines)
        placeholder = view.findViewById(R.id.linLay_placeholder)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        // Observing with viewLifecycleOwner stops updates when this view is destroyed, even if the
        // fragment itself is kept.
        mDB.salesOrderLineDao().getAllLinesForOrder(mOrderRefr).observe(viewLifecycleOwner, mOrderLines)

        return view
    }

    /**
     * Saves the customer on the given order object, then resets the stored order to open status by
     * reference; the picker shows the raw customer value, not the code-and-name text used on first
     * load.
     */
    fun updateCustomer(order: SalesOrder, customer: String) {
        order.customer = customer
        customerPicker.text = customer
        SessionController.Instance.appDatabase.salesOrderDao().update(order)
        SalesOrder.ResetToOpenStatus(mOrderRefr)
    }

    /**
     * Method used by the SearchView to
     * update the list based on the input text
     * @param query String query from SearchView
     */
    fun updateResults(query: String) {
        // The DAO call returns the matching list directly, and it replaces the adapter's current
        // list.
        val results = SessionController.Instance.appDatabase.priceListLineDao().getAllUniqueCustomersLike(query)
        mCustAdapter.submitList(results)
    }

    /**
     * Lists customer codes; each row looks up its description and, when tapped, assigns that
     * customer to the order.
     */
    inner class CustomerAdapter : ListAdapter<String, CustomerAdapter.CustomerViewHolder>(DIFF_CALLBACK2)
    {
        inner class CustomerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var cust: TextView
            var custName: TextView
            var custLayout: LinearLayout
            init {
                cust = view.findViewById(R.id.txt_cust)
                custName = view.findViewById(R.id.txt_cust_name)
                custLayout = view.findViewById(R.id.customer_row_layout)
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.customer_dialog_row, parent, false)
            return CustomerViewHolder(view)
        }

        override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
            holder.cust.text = currentList[position]
            // The description is fetched on every bind; if the query returns nothing, firstOrNull
            // gives null and the name text is cleared.
            val fullCustName = mDB.priceListLineDao().getCustomerDescription(getItem(position))
            holder.custName.text = fullCustName.firstOrNull()
            holder.custLayout.setOnClickListener {
                // The position is read again at click time, because rows can move after binding; a
                // row no longer in the adapter is ignored.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(pos)
                val order = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrderRefr)

                val oldCustomerName = order.customer
                val lines = SessionController.Instance.appDatabase.salesOrderLineDao().getAllLinesForOrderNotAsync(mOrderRefr)
                val numOfLines = lines.size
                // A warning appears only when the order already has lines and a different,
                // non-empty customer is set; for example, with three lines on customer A, picking
                // B asks first, picking A again saves straight away, and an order with no lines
                // never asks.
                if (numOfLines > 0) {
                    if (!oldCustomerName.isNullOrEmpty() && oldCustomerName != item) {
                        val dialog1 = AlertDialog.Builder(mContext)
                            .setTitle("Warning")
                            .setMessage("Changing the customer on the order will clear the lines for this sales order. Continue?")
                            .setPositiveButton("Yes") { _, _ ->
                                // Clear lines in db and update customer
                                //  then dismiss dialogs
                                SessionController.Instance.appDatabase.salesOrderLineDao(
                                ).deleteAllForOrder(order.referenceNumber)
                                // Lines are deleted before the customer is changed, so the order
                                // never keeps lines with the new customer.
                                updateCustomer(order, item)
                                custDialog.dismiss()
                            }
                            .setNegativeButton("No") { _, _ -> }.create()
                        dialog1.show()
                        return@setOnClickListener
                    }
                }
                updateCustomer(order, item)
                custDialog.dismiss()
            }

        }
    }

    /**
     * Print validates the current stored order and reports it as handled; other items go to the
     * activity, or return false when detached.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_print ->{
                val mOrder = mDB.salesOrderDao().getSalesOrder(mOrderRefr)
                SalesOrder.ValidateAndAlertOrderSubmitted(activity, mOrder)
                return true
            }
            else -> {
                return activity?.onOptionsItemSelected(item) ?: false
            }
        }
    }

    /**
     * Holds the argument key shared by newInstance and onCreate.
     */
    class BundleKeys {
        companion object {
            val ORDER_REFR = "orderRefr"
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         *
         * @param orderRefr Database Reference Number of the current Order.
         * @return A new instance of fragment FutureOrdersLinesFragment.
         */
        @JvmStatic
        fun newInstance(orderRefr: String): FutureOrdersLinesFragment {
            // Only the reference is put in the bundle; the order itself is read from the database
            // each time it is needed.
            val fragment = FutureOrdersLinesFragment()
            val args = Bundle().apply {
                putString(BundleKeys.ORDER_REFR, orderRefr)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Strings are compared by value for both identity and contents, so a changed customer code
         * appears as one row removed and another inserted.
         */
        private val DIFF_CALLBACK2: DiffUtil.ItemCallback<String> = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Callbacks the host activity must provide; onAttach enforces this.
     */
    interface OnOrderLineHandler {
        fun onOrderLineSelected(salesOrderLine: SalesOrderLine, callback: () -> Unit)
        fun onAddProduct()
    }



}
