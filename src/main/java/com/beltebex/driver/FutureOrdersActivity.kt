/*
 * Drives a fragment flow for building future sales orders: choosing a customer, listing that
 * customer's orders, editing one order's lines and adding products from a price list. The intent's
 * "cust" and "refr" extras choose the starting screen, and the fragments call back into this
 * activity through the interfaces it implements. mOrder holds the order being edited and is
 * re-read from the session database at several points. Both quantity dialogs first total the
 * quantities the order already has for the product, then pass the user's figure to
 * onOrderLineEdit, which falls back to onOrderLineAdd. Every write goes straight to the DAOs and
 * then resets the order to open status.
 */
package com.beltebex.driver

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.Customer
import com.beltebex.driver.`object`.PriceListLine
import com.beltebex.driver.`object`.SalesOrder
import com.beltebex.driver.`object`.SalesOrderLine
import com.beltebex.driver.utility.DialogUtility
import com.beltebex.driver.utility.TempKey
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.extensions.getPriceFormat
import com.beltebex.driver.utility.extensions.getStringFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

class FutureOrdersActivity : BaseActivity(), FutureOrdersListFragment.OnOrderSelected, FutureOrdersLinesFragment.OnOrderLineHandler, AddProductLineFragment.IPriceListLine, CustomerListFragment.IOnCustomerSelected {

    /**
     * Assigned in onCreate only when a "refr" extra exists, and otherwise in onOrderSelected.
     * Methods such as onAddProduct and the quantity dialogs read it and throw
     * UninitializedPropertyAccessException if they run before either assignment.
     */
    lateinit var mOrder: SalesOrder

    /**
     * Comes from the "cust" extra or from onCustomerSelected. onOrderSelected reads it, and the
     * value "***" is never copied onto an order.
     */
    lateinit var mCustomerCode: String

    /**
     * Empty body, so this callback has no effect in this activity.
     */
    override fun onOrderLineAdded(orderLine: PriceListLine) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_future_orders)

        title = "Future Orders"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val customerCode = intent.getStringExtra("cust")
        val currentOrder = intent.getStringExtra("refr")

        // With a "refr" extra, the list and the lines transactions both go on the back stack, so
        // back or up from the lines returns to the list. Without it the list is the root, and back
        // finishes the activity.
        if (customerCode != null) {
            mCustomerCode = customerCode
            val addToBackstack: Boolean = currentOrder != null
            val fragment = FutureOrdersListFragment.newInstance(customerCode)
            showFragment(fragment, addToBackstack)

            if (currentOrder != null) {
                // Read synchronously before the lines fragment is shown, so mOrder is set before
                // any line callback can arrive.
                mOrder = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(currentOrder)
                showFragment(FutureOrdersLinesFragment.newInstance(currentOrder), true)
            }

        } else {
            val fragment = CustomerListFragment.newInstance()
            showFragment(fragment, false)
        }
    }

    /**
     * Returning false shows no options menu; the up arrow is still handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return false
    }

    /**
     * On the visible lines screen, Done only dismisses dialogs. Elsewhere it steps back one
     * fragment and finishes the activity once the back stack is empty.
     */
    override fun onDoneClicked() {
        val fragment = supportFragmentManager.findFragmentByTag(FutureOrdersLinesFragment::class.java.name) as FutureOrdersLinesFragment?
        if (fragment != null && fragment.isVisible) {
            DialogUtility.dismissAllDialogs(supportFragmentManager)
        } else {
            if (!supportFragmentManager.popBackStackImmediate()) {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (!supportFragmentManager.popBackStackImmediate()) {
                    finish()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tagging each fragment with its class name is what lets onDoneClicked and onCustomerSelected
     * find the lines fragment through findFragmentByTag. commit() is asynchronous, so the new
     * fragment cannot be found until the transaction has run.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val tx = supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.javaClass.name)

        if (addToBackStack) {
            tx.addToBackStack(null)
        }

        tx.commit()
    }

    /**
     * A null order means "create one": it gets a temporary key and today's date formatted in the
     * device's default time zone. It is inserted at once so the lines fragment can load it by
     * reference number.
     */
    override fun onOrderSelected(salesOrder: SalesOrder?) {
        if (salesOrder == null) {
            val formatter = Utilities.getDbcDateFormatter(TimeZone.getDefault().id)
            val date = formatter.format(Date())

            mOrder = SalesOrder(TempKey.getSalesOrderTmpKey(), date, "0001", "")
            SessionController.Instance.appDatabase.salesOrderDao().insertOrReplace(mOrder)
        } else {
            mOrder = salesOrder
        }

        // A customer is filled in only when the order has none and a code is known. An order that
        // already has a customer keeps it.
        if (mOrder.customer.isNullOrEmpty() && mCustomerCode.isNotEmpty()) {
            if (mCustomerCode != "***") {
                mOrder.customer = mCustomerCode
                SessionController.Instance.appDatabase.salesOrderDao().update(mOrder)
            }
        }

        title = "Order for ${mOrder.referenceNumber}"

        val fragment = FutureOrdersLinesFragment.newInstance(mOrder.referenceNumber)
        showFragment(fragment, true)
    }

    /**
     * The dialog starts from the sum of every existing line for this product, and the price comes
     * from the last matching line, falling back to the tapped line's unit price. Example: lines of
     * 2 and 3 at 4.5 give a field of 5 and a total of "5.0 x 4.5 = " followed by 22.5 in price
     * format.
     */
    override fun onOrderLineSelected(salesOrderLine: SalesOrderLine, callback: () -> Unit) {
        // Shared with the quantity watcher, which updates them while the user types.
        val quantity = AtomicReference<Double?>(0.0)
        val price = AtomicReference<Double?>(salesOrderLine.unitPrice)

        val dao = SessionController.Instance.appDatabase.salesOrderDao()
        val lines = dao.getLinesWithProduct(mOrder.referenceNumber, salesOrderLine.product)
        for (line in lines) {
            quantity.set(quantity.get()!! + line.orderQuantity)
            price.set(line.unitPrice)
        }

        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this);
        val dialogView = inflater.inflate(R.layout.so_line_entry, null)
        val qty = dialogView.findViewById<EditText>(R.id.edit_quantity)
        qty.setText(quantity.get()!!.getStringFormat())
        val total = dialogView.findViewById<TextView>(R.id.txt_total)
        total.text = "${quantity.get()} x ${price.get()} = ${(quantity.get()!! * price.get()!!).getPriceFormat()}"

        // Clears the field on focus when the quantity is zero, so typing replaces the zero instead
        // of appending to it.
        qty.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                if (quantity.get() == 0.0) {
                    qty.setText("")
                }
            }
        }

        // The watcher writes into the shared references and refreshes the total, and Confirm and
        // Enter read whatever quantity it last stored.
        qty.addTextChangedListener(LineQuantityWatcher(quantity, total, price))

        val d = dialogBuilder
                .setTitle("Enter quantity for ${salesOrderLine.product}")
                .setView(dialogView)
                .setPositiveButton("Confirm") { _, _ ->
                    onOrderLineEdit(salesOrderLine, quantity.get()!!)
                    callback.invoke()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(qty.windowToken, 0)
                }
                .setNegativeButton("Cancel") { _, _ ->
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(qty.windowToken, 0)
                }.create()

        // Enter on key-down commits just like Confirm, but it has to dismiss the dialog itself
        // because no button click closes it.
        qty.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        d.dismiss()
                        onOrderLineEdit(salesOrderLine, quantity.get()!!)
                        callback.invoke()
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(qty.windowToken, 0)
                        true
                    }

                    else -> false
                }
            } else false
        }

        // Places the cursor after the prefilled quantity; any exception is only printed and the
        // dialog still opens.
        try {
            qty.setSelection(qty.text.length)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // A Handler created with no arguments uses the current thread's looper, which here is the
        // UI thread running this callback.
        val handler = Handler()

        // Focus and the keyboard are requested only once the dialog is showing, because the
        // EditText has no window before that.
        d.setOnShowListener {
            qty.requestFocus()
            val runnable = LineKeyboardOpener(this, qty, handler)
            runnable.run()
        }

        d.show()
    }

    /**
     * Rewrites every line of the order for this product. The first match gets newQty and any later
     * duplicates get 0. A line ending at zero or below is deleted unless existsInPPro is set, in
     * which case it is kept with that quantity. Example: lines of 2 and 3 with newQty 4 become 4
     * and 0, and the 0 line is deleted when it is not in PPro.
     */
    fun onOrderLineEdit(salesOrderLine: SalesOrderLine, newQty: Double) {
        val currentOrder = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrder.referenceNumber)

        val lines = SessionController.Instance.appDatabase.salesOrderLineDao().getAllLinesForOrderNotAsync(currentOrder.referenceNumber)
        var found = false
        for (line in lines) {
            if (line.product == salesOrderLine.product) {
                // Only the first matching line carries the new quantity, so the product's total
                // equals newQty after the edit.
                val lineQty = if (found) 0.0 else newQty
                if (lineQty <= 0.0 && !line.existsInPPro) {
                    SessionController.Instance.appDatabase.salesOrderLineDao().delete(line)

                } else {
                    // The update writes a copy built from the stored line, so the loaded line
                    // object is left unchanged.
                    val n = SalesOrderLine(line)
                    n.orderQuantity = lineQty
                    SessionController.Instance.appDatabase.salesOrderLineDao().update(n)
                }

                found = true
            }
        }
        // Any change to an existing line reopens the order. When nothing matched, the line is
        // added instead.
        if (found) {
            SalesOrder.ResetToOpenStatus(currentOrder.referenceNumber)

            return
        }
        // Didn't Find Existing Line
        onOrderLineAdd(salesOrderLine, newQty)
    }

    /**
     * Returns SHOW_IMPLICIT when the input method accepted the request and -1 otherwise. It uses
     * the session's current activity to look up the service.
     */
    fun openKeyboard(view: View): Int {
        val imm = SessionController.Instance.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
            return InputMethodManager.SHOW_IMPLICIT
        }

        return -1
    }

    /**
     * Zero or negative quantities add nothing. The new line number is the last one plus 10: a last
     * line of "30" gives "40", and no lines gives "10". A last line that is not numeric makes
     * toInt() throw NumberFormatException.
     */
    fun onOrderLineAdd(salesOrderLine: SalesOrderLine, newQty: Double) {
        if (newQty <= 0.0) {
            return
        }

        var newLine: String

        // Figure out what the last line was.
        val db = SessionController.Instance.appDatabase
        newLine = db.salesOrderDao().getLastLine(mOrder.referenceNumber) ?: "0"
        newLine = (10 + newLine.toInt()).toString()

        val line = SalesOrderLine(mOrder.referenceNumber, newLine, "*", salesOrderLine.product, salesOrderLine.productNumber, salesOrderLine.productDesc, newQty,
                salesOrderLine.unitPrice, salesOrderLine.upc, 0.0, 0.0, 0.0, 0.0, salesOrderLine.crossReferenceCode, false)
        SessionController.Instance.appDatabase.salesOrderLineDao().insert(line)

        SalesOrder.ResetToOpenStatus(mOrder.referenceNumber)
    }

    /**
     * Re-reads the order so the fragment gets the customer as saved by updateCustomer, not a stale
     * copy.
     */
    override fun onAddProduct() {
        mOrder = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrder.referenceNumber)

        val fragment = AddProductLineFragment.newInstance(mOrder.customer, mOrder.referenceNumber)

        showFragment(fragment, true)
    }

    /**
     * Same flow as onOrderLineSelected, but the product is matched by the price list line's
     * productNumber.
     */
    override fun onPriceListLineClicked(priceListLine: PriceListLine, callback: () -> Unit) {
        // Shared with the quantity watcher, which updates them while the user types.
        val quantity = AtomicReference<Double?>(0.0)
        val price = AtomicReference<Double?>(priceListLine.unitPrice)

        val dao = SessionController.Instance.appDatabase.salesOrderDao()
        val lines = dao.getLinesWithProduct(mOrder.referenceNumber, priceListLine.productNumber)
        for (line in lines) {
            quantity.set(quantity.get()!! + line.orderQuantity)
            price.set(line.unitPrice)
        }

        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this);
        val dialogView = inflater.inflate(R.layout.so_line_entry, null)
        val qty = dialogView.findViewById<EditText>(R.id.edit_quantity)
        qty.setText(quantity.get()!!.getStringFormat())
        qty.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                if (quantity.get() == 0.0) {
                    qty.setText("")
                }
            }
        }

        val total = dialogView.findViewById<TextView>(R.id.txt_total)
        // Unlike the other dialog, this starting total is not passed through getPriceFormat, so it
        // shows the raw Double product.
        total.text = "${quantity.get()} x ${price.get()} = ${quantity.get()!! * price.get()!!}"

        qty.addTextChangedListener(LineQuantityWatcher(quantity, total, price))

        val d = dialogBuilder
                .setTitle("Enter quantity for ${priceListLine.productCode}")
                .setView(dialogView)
                .setPositiveButton("Confirm") { _, _ ->
                    onOrderLineEdit(priceListLine, quantity.get()!!)
                    callback()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(qty.windowToken, 0)
                }
                .setNegativeButton("Cancel") { _, _ ->
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(qty.windowToken, 0)
                }
                .create()

        qty.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        d.dismiss()
                        onOrderLineEdit(priceListLine, quantity.get()!!)
                        callback()
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(qty.windowToken, 0)
                        true
                    }

                    else -> false
                }
            } else false
        }

        try {
            qty.setSelection(qty.text.length)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val handler = Handler()

        d.setOnShowListener {
            qty.requestFocus()
            val runnable = LineKeyboardOpener(this, qty, handler)
            runnable.run()
        }

        d.show()
    }

    /**
     * Same rewrite rules as the SalesOrderLine overload, matching line.product against the price
     * list line's productNumber.
     */
    fun onOrderLineEdit(priceListLine: PriceListLine, newQty: Double) {
        val currentOrder = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrder.referenceNumber)

        val lines = SessionController.Instance.appDatabase.salesOrderLineDao().getAllLinesForOrderNotAsync(currentOrder.referenceNumber)
        var found = false
        for (line in lines) {
            if (line.product == priceListLine.productNumber) {
                val lineQty = if (found) 0.0 else newQty
                if (lineQty <= 0.0 && !line.existsInPPro) {
                    SessionController.Instance.appDatabase.salesOrderLineDao().delete(line)

                } else {
                    val n = SalesOrderLine(line)
                    n.orderQuantity = lineQty
                    SessionController.Instance.appDatabase.salesOrderLineDao().update(n)
                }

                found = true
            }
        }
        if (found) {
            SalesOrder.ResetToOpenStatus(currentOrder.referenceNumber)

            return
        }
        // Didn't Find Existing Line
        onOrderLineAdd(priceListLine, newQty)
    }

    /**
     * The price list line's productNumber fills both the product and productNumber fields of the
     * new line, which is the field that onOrderLineEdit later matches on.
     */
    fun onOrderLineAdd(priceListLine: PriceListLine, newQty: Double) {
        if (newQty <= 0.0) {
            return
        }

        var newLine: String

        // Figure out what the last line was.
        val db = SessionController.Instance.appDatabase
        newLine = db.salesOrderDao().getLastLine(mOrder.referenceNumber) ?: "0"
        newLine = (10 + newLine.toInt()).toString()

        val line = SalesOrderLine(mOrder.referenceNumber, newLine, "*", priceListLine.productNumber, priceListLine.productNumber, priceListLine.productDescription, newQty,
                priceListLine.unitPrice, priceListLine.upc, 0.0, 0.0, 0.0, 0.0, priceListLine.crossReferenceCode, false)
        SessionController.Instance.appDatabase.salesOrderLineDao().insert(line)

        // Re-reads the order before resetting its status; its reference number is the same as
        // mOrder's.
        val so = SessionController.Instance.appDatabase.salesOrderDao().getSalesOrder(mOrder.referenceNumber)
        SalesOrder.ResetToOpenStatus(so.referenceNumber)
    }


    /**
     * Takes a View so that it matches the click-handler signature; it starts a brand-new order.
     */
    fun addNewOrder(@Suppress("UNUSED_PARAMETER") view: View) {
        onOrderSelected(null)
    }

    /**
     * Takes a View for the same click-handler signature and opens the product picker for mOrder.
     */
    fun addProductFab(@Suppress("UNUSED_PARAMETER") view: View) {
        onAddProduct()
    }

    /**
     * With no visible lines fragment, the choice means "browse this customer's orders": the code
     * is stored and the order list is pushed. With the lines fragment visible, the choice changes
     * the open order's customer, and "***" is refused with a toast.
     */
    override fun onCustomerSelected(customer: Customer, position: Int) {

        val fragment: FutureOrdersLinesFragment? = supportFragmentManager.findFragmentByTag(FutureOrdersLinesFragment::class.java.name) as FutureOrdersLinesFragment?

        if (fragment == null || !fragment.isVisible) {
            mCustomerCode = customer.code
            showFragment(FutureOrdersListFragment.newInstance(customer.code), true)

        } else {
            if (customer.code != "***") {
                var warnUser = false
                val numLines = SessionController.Instance.appDatabase.salesOrderLineDao().getAllLinesForOrderNotAsync(mOrder.referenceNumber).size
                // The user is warned only when the order already has lines and the code is
                // non-empty and different; choosing Yes deletes every line before the customer
                // changes.
                if (numLines > 0 && customer.code.isNotEmpty() && mOrder.customer != customer.code) {
                    warnUser = true
                }

                if (warnUser) {
                    AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("Changing the customer on the order will clear the lines for this sales order. Continue?")
                            .setPositiveButton("Yes") { _, _ ->
                                SessionController.Instance.appDatabase.salesOrderLineDao().deleteAllForOrder(mOrder.referenceNumber)
                                updateCustomer(fragment, mOrder, customer)
                            }
                            .setNegativeButton("No") { _, _ -> }
                            .create()
                            .show()

                } else {
                    updateCustomer(fragment, mOrder, customer)
                }

            } else {
                Toast.makeText(this, "You must select a customer.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The picker shows "code - name", or just the code when the name is null or empty. The callers
     * here pass mOrder as order, so update(mOrder) saves the changed customer before every dialog
     * is dismissed.
     */
    fun updateCustomer(fragment: FutureOrdersLinesFragment, order: SalesOrder, customer: Customer) {
        fragment.customerPicker.setText(if (customer.name.isNullOrEmpty()) customer.code else "${customer.code} - ${customer.name}")
        order.customer = customer.code
        SessionController.Instance.appDatabase.salesOrderDao().update(mOrder)

        DialogUtility.dismissAllDialogs(supportFragmentManager)
    }


}
