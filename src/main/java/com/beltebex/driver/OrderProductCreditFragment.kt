/*
 * Lists one customer's sales order lines for a single product and lets the driver record a credit
 * quantity and reason code against each line. newInstance packs the credit key, customer and
 * product into the arguments, which onCreate reads back. onAttach must run first, because it
 * stores the host as both the listener and the context that onCreateView passes to the adapter.
 * onCreateView watches the sales order lines from the database and pushes each new list into the
 * adapter. Tapping a line opens a CreditLineDialog, and a valid submit sends the finished
 * CreditLine and the order's company to the host.
 */
package com.beltebex.driver

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.CreditLine
import com.beltebex.driver.`object`.OrderProduct
import com.beltebex.driver.`object`.ReasonCode
import com.beltebex.driver.`object`.SalesOrderLine
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.CreditLineDialog
import com.beltebex.driver.utility.ICreditLineHandler
import com.beltebex.driver.utility.LinearLayoutManagerWrapper
import com.beltebex.driver.utility.OnDialogSubmitted
import unnamed.SalesOrderLinesAdapter

class OrderProductCreditFragment : Fragment() {
    private var product: OrderProduct? = null
    /**
     * Set only in onCreate when arguments exist, so the fragment must be built through newInstance
     * before its view is created.
     */
    private lateinit var creditKey: String
    private lateinit var customer: String
    lateinit var mDB: AppDatabase
    lateinit var mProducts: LiveData<List<OrderProduct>>
    private lateinit var mSalesOrderLinesAdapter: SalesOrderLinesAdapter
    lateinit var mSalesOrderLinesObserver: Observer<List<SalesOrderLine>>
    lateinit var listener: ICreditLineHandler

    private lateinit var mContext: Context
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    class BundleKeys
    {
        companion object {
            val CREDIT_KEY = "creditKey"
            val PRODUCT = "product"
            val CUSTOMER = "customer"
        }
    }
    interface OnCreditLineAdded{
        fun onCreditLineAdded(creditLine: CreditLine, company: String)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            creditKey = it.getString(BundleKeys.CREDIT_KEY, "")
            // With no product, a toast is shown and the fragment is popped. The rest of onCreate
            // still runs, and later reads of product go through safe calls.
            product = it.getParcelable(BundleKeys.PRODUCT) as OrderProduct?
            if (product == null) {
                Toast.makeText(activity as Context, "An error has occurred. Please try again.", Toast.LENGTH_SHORT).show()
                activity?.supportFragmentManager?.popBackStack()
            }
            customer = it.getString(BundleKeys.CUSTOMER, "")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity has to implement ICreditLineHandler. The same object is kept as
        // mContext for building the adapter.
        if (context is ICreditLineHandler) {
            listener = context
            mContext = context
        } else {
            throw ClassCastException(
                ("$context must implement OnCreditLineAdded.")
            )
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_order_product_credit, container, false)
        mDB = SessionController.Instance.appDatabase
        mSalesOrderLinesAdapter = SalesOrderLinesAdapter(mContext,
            creditKey,
            SalesOrderLinesAdapter.OnSalesOrderLineClicked { line, callback ->
                val creditLine = mDB.creditLineDao().getCreditLine(creditKey, "SO", line.refr, line.line) ?:
                        CreditLine(creditKey, "SO", line.refr, line.line, 0.0, "")
                val initialCredit = creditLine.quantity
                var initialReasonCode = creditLine.reasonCode ?: ""
                val title = "Add credit for ${product?.productDescription}"
                val listener = object : OnDialogSubmitted {
                    override fun onDialogSubmitted(dialog: CreditLineDialog, orderLine: SalesOrderLine, quantity: Double, newRemQty: Double, reasonCode: ReasonCode) {
                        // newRemQty comes from the dialog. A negative value means the credit is
                        // larger than the order quantity, so only a toast is shown and the dialog
                        // stays open.
                        if (newRemQty < 0) {
                            Toast.makeText(context as Context, "Amount credited exceeds the quantity for this order.", Toast.LENGTH_SHORT).show()
                        } else {
                            // Keeps the four key fields of the looked-up or new line and takes the
                            // quantity and reason code from the dialog. The host therefore gets
                            // the same key as any entry already stored.
                            val finalCredit = CreditLine(creditLine.creditKey,
                                creditLine.source,
                                creditLine.referenceNumber,
                                creditLine.line,
                                quantity,
                                reasonCode.code)
                            // The company comes from the sales order that owns the tapped line and
                            // goes to the host together with the credit.
                            val company = SessionController.Instance.appDatabase.salesOrderDao().getCompany(orderLine.refr)
                            // The explicit label is needed because the local val listener hides
                            // the fragment's listener field.
                            this@OrderProductCreditFragment.listener.onCreditLineEdited(company, finalCredit)
                            dialog.dismiss()
                        }
                    }
                }
                val dialog = CreditLineDialog.newInstance(title, line, initialCredit, initialReasonCode)
                dialog.addOnSubmitListener(listener)
                dialog.show(parentFragmentManager, "Test")
            })

        // Each emission is copied into a new ArrayList, so the adapter receives a distinct list
        // instance every time.
        mSalesOrderLinesObserver = Observer<List<SalesOrderLine>>{ orderWeights ->
            mSalesOrderLinesAdapter.submitList(ArrayList(orderWeights))
        }

        root.findViewById<Button>(R.id.btn_done).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        val txtProduct = root.findViewById<TextView>(R.id.txt_product)
        txtProduct.text = product?.productDescription
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycle_order_product_credits)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(activity as Context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mSalesOrderLinesAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))

        // Uses viewLifecycleOwner, so updates stop when the view is destroyed and start again for
        // a recreated view. A null product code is passed to the query unchanged.
        mDB.salesOrderDao().getSalesOrderLinesForProduct(customer, product?.product).observe(viewLifecycleOwner, mSalesOrderLinesObserver)
        mDB.orderProductDao().getProduct(product?.product)

        return root
    }

    companion object {
        /**
         * Builds the fragment with the three arguments that onCreate expects.
         */
        @JvmStatic
        fun newInstance(creditKey: String, customer: String, product: OrderProduct) =
            OrderProductCreditFragment().apply {
                arguments = Bundle().apply {
                    putString(BundleKeys.CREDIT_KEY, creditKey)
                    putParcelable(BundleKeys.PRODUCT, product)
                    putString(BundleKeys.CUSTOMER, customer)
                }
            }
    }
}
