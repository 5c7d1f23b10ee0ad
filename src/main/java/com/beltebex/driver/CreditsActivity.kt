/*
 * Runs the driver's credit workflow as a chain of fragments in one container: customer list, then
 * that customer's credits, then the credit's lines, then order products, then a per-product credit
 * form. Each fragment reports back through a callback interface, and the activity swaps in the
 * next fragment, adding it to the back stack so Up and Done step backwards. mCredit holds the
 * credit being worked on. It is set when a credit is chosen and reloaded by key after recreation.
 * Adding or editing a line also adjusts the matching sales order line's remainingQuantity, so
 * credited quantities are taken from what is still open on the order.
 */
package com.beltebex.driver

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.beltebex.driver.control.SessionController
import com.beltebex.driver.entity.CreditEntity
import com.beltebex.driver.`object`.Credit
import com.beltebex.driver.`object`.CreditLine
import com.beltebex.driver.`object`.Customer
import com.beltebex.driver.`object`.OrderProduct
import com.beltebex.driver.utility.ICreditLineHandler
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.report.CreditPDFBuilder
import com.beltebex.driver.utility.report.CreditPDFBuilderParams
import com.beltebex.driver.utility.report.Report

import java.util.Date

class CreditsActivity : BaseActivity(), ICreditLineHandler, CreditsListFragment.OnCreditSelected, CreditLinesFragment.OnCreditLineHandler,
        OrderProductsFragment.OnProductSelected, OrderProductCreditFragment.OnCreditLineAdded, CustomerListFragment.IOnCustomerSelected {
    /**
     * Must be assigned by onCreditSelected or the restore in onCreate before any handler reads it,
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mCredit: Credit
    var savedInstanceState: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit)
        this.savedInstanceState = savedInstanceState
        if (savedInstanceState != null) {
            // Only the credit key survives recreation, so the credit is read back from the
            // database; if the key is absent or nothing is found, mCredit stays uninitialized.
            savedInstanceState.getString(CreditLinesFragment.BundleKeys.CREDIT_KEY)?.let { SessionController.Instance.appDatabase.creditDao().getCredit(it) }?.let { mCredit = it }
            // Returning early leaves the fragments the framework restored in place instead of
            // replacing them with a fresh customer list.
            return
        }
        // The root customer list is not put on the back stack, so popping from it fails and Up or
        // Done finishes the activity.
        showFragment(CustomerListFragment.newInstance(), false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mCredit.isInitialized) outState.putString(CreditLinesFragment.BundleKeys.CREDIT_KEY, mCredit.key)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The retrieval flag is read each time the menu is prepared, so refresh stays disabled
        // while past transactions are still loading.
        menu.findItem(R.id.menu_refresh_transactions)?.isEnabled = !CreditEntity.IS_RETRIEVING_TRANSACTIONS
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Steps back one fragment, or closes the activity when already at the root list.
                if (!supportFragmentManager.popBackStackImmediate()) finish()
                true
            }
            R.id.menu_print_credit -> {
                // Only credits that have left the OPEN status are printed; an open credit gets an
                // explanatory dialog instead.
                if (mCredit.status == Credit.Status.OPEN) {
                    val builder = AlertDialog.Builder(ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog))
                    builder.setTitle("Credit is not finalized")
                    builder.setMessage("This credit must be signed and submitted before printing for the customer")
                    builder.setPositiveButton("OK", null)
                    val dlg = builder.create()
                    dlg.show()
                } else {
                    val date = Utilities.getUIDateTimeFormatterNoTimeZone().format(Date())
                    val customer = SessionController.Instance.appDatabase.customerDao().getCustomer(mCredit.customer)
                    // The report is stamped with the current date plus the session's driver,
                    // active trip and the credit's customer record.
                    val paths = CreditPDFBuilder(this).GenerateReport(CreditPDFBuilderParams.Builder(mCredit).setDate(date).setDriver(SessionController.Instance.getEmployee()).setTrip(SessionController.Instance.activeTrip).setCustomer(customer).create())
                    val reports: HashMap<Report.Type, Array<String>> = HashMap()
                    reports[Report.Type.CREDIT] = paths.toTypedArray()
                    val intent = Intent(this, ReportPreviewActivity::class.java)
                    // The preview receives a map from report type to file paths, passed as a
                    // Serializable extra under "reportRefs".
                    intent.putExtra("reportRefs", reports)
                    startActivity(intent)
                }
                true
            }
            R.id.menu_refresh_transactions -> {
                if (CreditEntity.IS_RETRIEVING_TRANSACTIONS) {
                    Toast.makeText(this, "Past orders are currently refreshing.", Toast.LENGTH_SHORT).show()
                } else {
                    // Processed credits are removed before the fresh request so the retrieved
                    // history replaces them.
                    Credit.deleteProcessed()
                    CreditEntity().requestPastTransactions()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * replace drops whatever fragment is in the container; commit is applied asynchronously by the
     * fragment manager.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCreditSelected(credit: Credit) {
        mCredit = credit
        title = "Credit for ${mCredit.customer}"
        // Pushed onto the back stack so Up returns to the credit list.
        showFragment(CreditLinesFragment.newInstance(credit.key), true)
    }

    override fun onCreditLineSelected(creditKey: String, creditLine: CreditLine?) {
        title = "Credit for ${mCredit.customer}"
        // A finalized credit cannot gain or change lines, so an error dialog is shown and
        // navigation stops.
        if (mCredit.isFinalized) {
            Credit.CreateModifyCreditError(this).show()
            return
        }
        // A null line means a new line is being added; otherwise the product screen opens preset
        // to the existing line's reference number and line.
        if (creditLine == null)
            showFragment(OrderProductsFragment.newInstance(creditKey, mCredit.customer, null, null), true)
        else showFragment(OrderProductsFragment.newInstance(creditKey, mCredit.customer, creditLine.referenceNumber, creditLine.line), true)
    }

    /**
     * Reconciles an edited line with its stored copy and the order's remaining quantity. Example:
     * stored quantity 3, order remaining 5. Editing to 1 gives 5 + (3 - 1) = 7 and replaces the
     * line. Editing to 0 gives 5 + 3 = 8 and deletes the line.
     */
    override fun onCreditLineEdited(company: String, creditLine: CreditLine) {
        val clt = SessionController.Instance.appDatabase.creditLineDao().getCreditLine(creditLine.creditKey, creditLine.source, creditLine.referenceNumber, creditLine.line)
        // With no stored copy, the edit is handled as a brand-new line.
        if (clt == null) onCreditLineAdded(creditLine, company)
        else {
            if (creditLine.quantity == 0.0) {
                val order = SessionController.Instance.appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(creditLine.referenceNumber, creditLine.line)
                order.remainingQuantity = order.remainingQuantity + clt.quantity
                SessionController.Instance.appDatabase.salesOrderLineDao().update(order)
                SessionController.Instance.appDatabase.creditLineDao().delete(creditLine)
                if ((SessionController.Instance.appDatabase.creditLineDao().getCreditLinesNotAsync(mCredit.key)?.size
                                ?: 0) == 0) {
                    // Clearing the company of an emptied credit means a later add is not treated
                    // as belonging to a different company.
                    mCredit.company = ""
                    SessionController.Instance.appDatabase.creditDao().delete(mCredit.key)
                }
            } else {
                val order = SessionController.Instance.appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(creditLine.referenceNumber, creditLine.line)
                order.remainingQuantity = order.remainingQuantity + (clt.quantity - creditLine.quantity)
                SessionController.Instance.appDatabase.salesOrderLineDao().update(order)
                SessionController.Instance.appDatabase.creditLineDao().insertOrReplace(creditLine)
            }
        }
    }

    override fun onProductSelected(creditKey: String, product: OrderProduct) {
        title = "Credit for ${mCredit.customer}"
        val customer = mCredit.customer
        showFragment(OrderProductCreditFragment.newInstance(creditKey, customer, product), true)
    }

    /**
     * Zero-quantity lines are ignored. A credit holds lines for one company only; a line from
     * another company can move to a new credit for the same customer.
     */
    override fun onCreditLineAdded(creditLine: CreditLine, company: String) {
        if (creditLine.quantity == 0.0) return
        creditLine.creditKey = mCredit.key
        if (mCredit.company != null && mCredit.company!!.isNotEmpty() && mCredit.company != company) {
            AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage("This item exists on an order for a different company. Place this on a new credit?")
                    .setPositiveButton("Ok") { dlg: DialogInterface, _: Int ->
                        dlg.dismiss()
                        // The new credit has a fresh key and no company, so the recursive call
                        // takes the normal add path. onCreditSelected then shows the new credit's
                        // lines.
                        mCredit = Credit(Credit.GenerateKey(), SessionController.Instance.getEmployee(), mCredit.customer)
                        onCreditLineAdded(creditLine, company)
                        onCreditSelected(mCredit)
                    }
                    .setNegativeButton("Cancel") { dlg: DialogInterface, _: Int -> dlg.dismiss() }.create().show()
        } else {
            mCredit.company = company
            mCredit.creditLines?.add(creditLine)
            val order = SessionController.Instance.appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(creditLine.referenceNumber, creditLine.line)
            // Credited quantity is taken off the order line, e.g. remaining 5 minus credit 2
            // leaves 3.
            order.remainingQuantity = order.remainingQuantity - creditLine.quantity
            SessionController.Instance.appDatabase.salesOrderLineDao().update(order)
            // Counted before this line is stored, so for a credit's first line the credit row is
            // inserted; later lines only update it.
            if (SessionController.Instance.appDatabase.creditLineDao().getCreditLinesNotAsync(mCredit.key).size != 0) {
                SessionController.Instance.appDatabase.creditDao().update(mCredit)
                SessionController.Instance.appDatabase.creditLineDao().insertOrReplace(creditLine)
            } else {
                SessionController.Instance.appDatabase.creditDao().insertOrReplace(mCredit)
                SessionController.Instance.appDatabase.creditLineDao().insertOrReplace(creditLine)
            }
        }
    }

    /**
     * Gives the stored quantity and reason code of a line on the current credit, or (0.0, "") when
     * no such line is stored.
     */
    fun getCreditLineQtyAndReasonCode(srce: String, refr: String, line: String): Pair<Double, String> {
        val clt = SessionController.Instance.appDatabase.creditLineDao().getCreditLine(mCredit.key, srce, refr, line)
        val quantity = clt?.quantity ?: 0.0
        val reasonCode = clt?.reasonCode ?: ""
        return Pair(quantity, reasonCode)
    }

    override fun onCustomerSelected(customer: Customer, position: Int) {
        // Pushed so Up returns from that customer's credits to the customer list.
        showFragment(CreditsListFragment.newInstance(customer.code), true)
    }

    override fun onDoneClicked() {
        if (!supportFragmentManager.popBackStackImmediate()) finish()
    }

    companion object {
        /**
         * opens a report preview activity for a list of credits
         */
        fun openCreditPrintingPreview(activity: Activity, credits: List<Credit>) {
            val paths = mutableListOf<String>()
            for (credit in credits) {
                val builder = CreditPDFBuilder(activity)
                val param = CreditPDFBuilderParams(credit)
                val date = Utilities.getUIDateTimeFormatterNoTimeZone().format(Date())
                val customer = SessionController.Instance.appDatabase.customerDao().getCustomer(credit.customer)
                param.date = date
                param.driver = SessionController.Instance.getEmployee()
                param.trip = SessionController.Instance.activeTrip
                param.customer = customer
                paths.addAll(builder.GenerateReport(param))
            }
            val intent = Intent(activity, ReportPreviewActivity::class.java)
            val reports: HashMap<Report.Type, Array<String>> = HashMap()
            reports[Report.Type.CREDIT] = paths.toTypedArray()
            intent.putExtra("reportRefs", reports)
            activity.startActivity(intent)
        }
    }
    /**
     * Returning false tells the framework not to display an options menu from this activity.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return false
    }
}
