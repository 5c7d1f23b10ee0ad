/*
 * Shows the credit lines of one credit, found by the key passed in the fragment arguments, and
 * drives that credit through signing and submission. The host activity is cast to
 * ICreditLineHandler when attached and is asked to open the line editor whenever a line is added,
 * or at once when the credit has no lines. A Room LiveData query feeds CreditLineAdapter, which
 * diffs each new list against the last one and toggles between the list and a placeholder.
 * Submitting launches SignatureActivity; its result stores the signature, marks the credit
 * SUBMITTED, sends it, and pops this fragment off the back stack.
 */
package com.beltebex.driver

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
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
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.entity.CreditEntity
import com.beltebex.driver.`object`.Credit
import com.beltebex.driver.`object`.CreditLine
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.Constants
import com.beltebex.driver.utility.CreditLineDialog
import com.beltebex.driver.utility.ICreditLineHandler
import com.beltebex.driver.utility.LinearLayoutManagerWrapper

class CreditLinesFragment : Fragment() {

    /*
    *****************************************************
    ************* Member Fields ****************
    *****************************************************
    */

    lateinit var listener: ICreditLineHandler
    /**
     * Set in onAttach to the same host object as listener, and used as the context for toasts and
     * dialogs.
     */
    private lateinit var mContext: Context
    /**
     * Assigned in onCreate from the arguments written by newInstance, and used as the key for
     * every credit and credit line query in this fragment.
     */
    private lateinit var mCreditKey: String
    lateinit var mDB: AppDatabase
    /**
     * Built in onCreateView and reused by updateData, so re-subscribing a new query keeps the same
     * UI handling.
     */
    lateinit var mCreditLineObserver: Observer<(List<CreditLine>)>
    lateinit var mCreditLines: LiveData<List<CreditLine>>
    private lateinit var mCreditLineAdapter: CreditLineAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var placeholder: LinearLayout
    lateinit var mActivityResultLauncher: ActivityResultLauncher<Intent>


    private var editListener: OnCreditLineHandler? = null

    /**
     * The host must implement ICreditLineHandler, because every add action calls
     * listener.onCreditLineSelected; any other host fails here with a ClassCastException before
     * the fragment is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ICreditLineHandler) {
            listener = context
            mContext = context
        } else {
            throw ClassCastException(
                context.toString() + " must implement OnCreditLineHandler."
            )
        }
    }

    /*
    *****************************************************
    ************* Standard Overrides ****************
    *****************************************************
    */

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_credit_lines, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Enables the options menu, reads the credit key, and registers the signature result handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let { mCreditKey = it.getString(BundleKeys.CREDIT_KEY, "")!! }
        mDB = SessionController.Instance.appDatabase

        // If the key is empty or the credit has no lines yet, the editor for a new line (null
        // line) is requested straight away, so the user is not left on an empty list. This runs a
        // synchronous query.
        if (mCreditKey == "" || mDB.creditLineDao().getCreditLinesNotAsync(mCreditKey).isEmpty()) {
            listener.onCreditLineSelected(mCreditKey, null)
        }

        // The launcher is registered here in onCreate because AndroidX requires
        // registerForActivityResult to be called before the fragment is started; launching it from
        // a click afterwards reuses this single registration.
        mActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing result intent or a missing "signature" extra ends the handler without
                // changing the credit, and the fragment stays on screen.
                val intent = result.data ?: return@registerForActivityResult
                val signature = intent.getStringExtra("signature") ?: return@registerForActivityResult
                val mCredit = SessionController.Instance.appDatabase.creditDao().getCredit(mCreditKey)
                mCredit.signature = signature
                mCredit.status = Credit.Status.SUBMITTED
                // The signature and SUBMITTED status are saved locally before submitCredit is
                // called, so the stored record already reflects the submission.
                SessionController.Instance.appDatabase.creditDao().update(mCredit)
                CreditEntity().submitCredit(mCredit)
                val creditsToPrint = arrayListOf<Credit>()
                creditsToPrint.add(mCredit)
                this.activity?.let {
                    // Print preview opens only when the Constants flag is on and the fragment
                    // still has an activity; the preview receives a one-element list holding just
                    // this credit.
                    if (Constants.PROMPT_PRINT_AFTER_SIGNATURE) {
                        CreditsActivity.openCreditPrintingPreview(it, creditsToPrint)
                    }
                }

                parentFragmentManager.popBackStack()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the view, wires the three add actions, the done and submit buttons, and the
        // observer that fills the list.
        val v = inflater.inflate(R.layout.fragment_credit_lines, container, false)
        mCreditLineAdapter = CreditLineAdapter()

        v.findViewById<Button>(R.id.btn_done).setOnClickListener {
            val mCredit = mDB.creditDao().getCredit(mCreditKey)
            if (mCredit != null) {
                val creditLines = mDB.creditLineDao().getCreditLinesNotAsync(mCreditKey)
                // The done button asks to sign and submit only when the credit is still open and
                // has at least one line. A closed or empty credit, or a missing one, simply leaves
                // the screen.
                if (mCredit.isOpen() && creditLines.isNotEmpty()) {
                    AlertDialog.Builder(activity)
                        .setTitle("Submit credit?")
                        .setMessage("Would you like to submit this credit for ${mCredit.customer} to PPro?")
                        .setPositiveButton("Submit") { dialog, arg1 ->
                            val intent = Intent(activity, SignatureActivity::class.java)
                            intent.putExtra("isCredit", true)
                            intent.putExtra("creditKey", mCreditKey)
                            mActivityResultLauncher.launch(intent)
                        }
                        .setNegativeButton("No") { dialog, arg1 ->
                            parentFragmentManager.popBackStack()
                        }
                        .create()
                        .show()
                } else {
                    parentFragmentManager.popBackStack()
                }
            } else {
                parentFragmentManager.popBackStack()
            }
        }
        v.findViewById<FloatingActionButton>(R.id.fabAdd).setOnClickListener {
            listener.onCreditLineSelected(mCreditKey, null)
        }

        val fabSubmit = v.findViewById<FloatingActionButton>(R.id.fabSubmit)
        fabSubmit.setOnClickListener {
            val credit = SessionController.Instance.appDatabase.creditDao().getCredit(mCreditKey)
            // A credit that is already finalized cannot be signed again, so the user gets a toast
            // and no dialog is shown.
            if (credit.isFinalized()){
                Toast.makeText(mContext, "This credit has already been signed and submitted.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            AlertDialog.Builder(mContext)
                .setTitle("Submit Credit?")
                .setMessage("Are you sure you would like to submit this credit?")
                .setPositiveButton("Submit") { _, _ ->
                    val intent = Intent(activity, SignatureActivity::class.java)
                    intent.putExtra("isCredit", true)
                    intent.putExtra("creditKey", mCreditKey)
                    mActivityResultLauncher.launch(intent)
                }
                .setNegativeButton("Cancel", null)
                .create()
                .show()
            }


        // The observer captures recyclerView and placeholder, which are assigned further down; it
        // first runs once the query below is observed. An empty list hides the list, shows the
        // placeholder and disables submission, because a credit with no lines has nothing to
        // submit.
        mCreditLineObserver = Observer { creditLines ->
            mCreditLineAdapter.setData(creditLines)
            if (creditLines.isEmpty()) {
                recyclerView.visibility = View.GONE
                placeholder.visibility = View.VISIBLE
                fabSubmit.isEnabled = false
            } else {
                recyclerView.visibility = View.VISIBLE
                placeholder.visibility = View.GONE
                fabSubmit.isEnabled = true
            }
        }

        mCreditLines = MutableLiveData()

        /* setup recyclerview */
        recyclerView = v.findViewById(R.id.credit_lines)
        placeholder = v.findViewById(R.id.linLay_placeholder)

        v.findViewById<Button>(R.id.btn_add_credit).setOnClickListener {
            listener.onCreditLineSelected(mCreditKey, null)
        }

        // LinearLayoutManagerWrapper is used as the vertical layout manager in place of a plain
        // LinearLayoutManager.
        recyclerView.layoutManager = LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mCreditLineAdapter
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            LinearLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)
        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed,
        // even if the fragment itself is still alive.
        mDB.creditLineDao().getCreditLines(mCreditKey).observe(viewLifecycleOwner, mCreditLineObserver)

        return v
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_add_credit_line -> {
                listener.onCreditLineSelected(mCreditKey, null)
                return true
            }
            else -> {
                // Items other than the add-line action go to the activity's handler, or return
                // false when the fragment has no activity.
                activity?.onOptionsItemSelected(item) ?: false
            }
        }
    }

    /*
    *****************************************************
    ************* Public Methods ****************
    *****************************************************
    */

    fun updateData() {
        // viewLifecycleOwner throws when the fragment has no view, so a call made before
        // onCreateView or after the view is destroyed returns here and does nothing.
        if (this.view == null) {
            return
        }

        // Subscribes the shared observer to a fresh query result; the observer is then called with
        // the current lines for the key.
        mDB.creditLineDao().getCreditLines(mCreditKey).observe(viewLifecycleOwner, mCreditLineObserver)
    }

    /*
        *****************************************************
        ************* Inner Classes ****************
        *****************************************************
    */
    inner class CreditLineAdapter: RecyclerView.Adapter<CreditLineAdapter.ViewHolder>() {
        /**
         * Holds the list currently shown; getItemCount and onBindViewHolder read positions from
         * it.
         */
        private var oldCreditLineList = emptyList<CreditLine>()
        override fun getItemCount(): Int {
            return oldCreditLineList.size
        }

        /**
         * The diff is computed against the old list first, then the field is swapped before the
         * updates are dispatched, so the notifications see the new size. For example, going from
         * lines [1, 2] to [1, 3] of the same credit removes row 2 and inserts row 3, while row 1
         * stays bound.
         */
        fun setData(newCreditLineList: List<CreditLine>) {
            val diffUtil = CreditLineDiffUtil(oldCreditLineList, newCreditLineList)
            val diffResults = DiffUtil.calculateDiff(diffUtil)
            oldCreditLineList = newCreditLineList
            diffResults.dispatchUpdatesTo(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.credit_line_row, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val creditLine = oldCreditLineList[position]

            holder.txtRefr.text = creditLine.referenceNumber
            holder.txtLine.text = creditLine.line
            holder.txtReasonCode.text = creditLine.reasonCode
            // The quantity is shown with two decimals in the default locale, so 3.0 becomes "3.00"
            // and 1.255 is rounded to two places.
            holder.txtQuantity.text = String.format("%.2f", creditLine.quantity)
            holder.prodDescription.text = creditLine.getPropertyValue("description")

            holder.mLinLayRow.setOnClickListener {

                // Lines of a finalized credit cannot be edited; tapping one shows the credit error
                // dialog instead.
                if (mDB.creditDao().getCredit(creditLine.creditKey).isFinalized()) {
                    Credit.CreateModifyCreditError(mContext).show()
                    return@setOnClickListener
                }

                // The edit dialog is rebuilt from the sales order line that the credit line refers
                // to (reference number and line), plus the quantity and reason code that
                // CreditsActivity reports for it, so the host must be a CreditsActivity.
                val line = mDB.salesOrderLineDao().getSalesOrderLineNotAsync(creditLine.referenceNumber, creditLine.line)
                val qtyAndReason = (activity as CreditsActivity).getCreditLineQtyAndReasonCode(
                    "SO",
                    line.refr,
                    line.line
                )
                val product = mDB.orderProductDao().getProduct(line.product)
                val dialog = CreditLineDialog.newInstance(
                    title = "Edit credit for ${product.productDescription}",
                    salesOrderLine = line,
                    curQty = qtyAndReason.first,
                    reasonCode = qtyAndReason.second

                )
                // The submit listener receives this fragment, the product and the edited line, so
                // the edit can be applied when the dialog is confirmed.
                dialog.addOnSubmitListener(
                    CreditLineEditSubmitListener(
                        this@CreditLinesFragment,
                        product,
                        creditLine
                    )
                )


                dialog.show(parentFragmentManager, "Test")
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Tapping anywhere on this row layout opens the edit dialog set up in
             * onBindViewHolder.
             */
            val mLinLayRow: LinearLayout = itemView.findViewById(R.id.linLay_creditLineRow)
            val txtRefr: TextView = itemView.findViewById(R.id.txt_refr)
            val txtLine: TextView = itemView.findViewById(R.id.txt_line)
            val txtReasonCode: TextView = itemView.findViewById(R.id.txt_reason_code)
            val txtQuantity: TextView = itemView.findViewById(R.id.txt_quantity)
            val prodDescription: TextView = itemView.findViewById(R.id.txt_desc)
        }
    }

    inner class CreditLineDiffUtil(private val oldList: List<CreditLine>,
                                   private val newList: List<CreditLine>) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * A row keeps its identity across updates when credit key, source, reference number and
         * line number all match.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldCreditLine = oldList[oldItemPosition]
            val newCreditLine = newList[newItemPosition]
            return oldCreditLine.creditKey == newCreditLine.creditKey &&
                    oldCreditLine.source == newCreditLine.source &&
                    oldCreditLine.referenceNumber == newCreditLine.referenceNumber &&
                    oldCreditLine.line == newCreditLine.line
        }

        /**
         * Contents count as unchanged when source, reference, line, reason code and quantity
         * match. The product description is not compared, so a change only to it does not rebind
         * the row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldCreditLine = oldList[oldItemPosition]
            val newCreditLine = newList[newItemPosition]
            return oldCreditLine.source == newCreditLine.source &&
                    oldCreditLine.referenceNumber == newCreditLine.referenceNumber &&
                    oldCreditLine.line == newCreditLine.line &&
                    oldCreditLine.reasonCode == newCreditLine.reasonCode &&
                    oldCreditLine.quantity == newCreditLine.quantity
        }
    }

    /*
    *****************************************************
    ************* Callbacks ****************
    *****************************************************
    */

    interface OnCreditLineHandler {
        /**
         * A null creditLine asks the handler to create a new line for the given credit.
         */
        fun onCreditLineSelected(creditKey: String, creditLine: CreditLine?)
    }

    /*
    *****************************************************
    ************* Static Methods ****************
    *****************************************************
    */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param creditKey The credit key for the credit for which to list all credit lines
         * @return A new instance of fragment CreditLinesFragment.
         */
        @JvmStatic
        fun newInstance(creditKey: String): CreditLinesFragment {
            // The key is stored in the arguments so it is still there when the system recreates
            // the fragment and onCreate runs again.
            val fragment = CreditLinesFragment()
            val args = Bundle()
            args.putString(BundleKeys.CREDIT_KEY, creditKey)
            fragment.arguments = args
            return fragment
        }
    }

    /*
   *****************************************************
   ************* Static Class ****************
   *****************************************************
   */
    class BundleKeys {
        companion object {
            /**
             * Shared by newInstance and onCreate, so the key written and the key read always
             * match.
             */
            val CREDIT_KEY = "creditKey"
        }
    }
}
