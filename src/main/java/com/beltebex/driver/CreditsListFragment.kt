/*
 * Lists the employee's credits, either all of them or only one customer's, and lets the user
 * create, edit, submit, unsubmit, print and delete them. Every credit to open goes to the host
 * context through OnCreditSelected. onCreate reads the customer code and registers the signature
 * result handler. onCreateView wires the buttons and subscribes an observer whose lists feed
 * CreditAdapter and switch the empty placeholder on or off. Submitting opens SignatureActivity;
 * its result stores the signature, marks the credit SUBMITTED, passes it to CreditEntity and pops
 * this fragment. The string "***" stands for no customer.
 */
package com.beltebex.driver

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.entity.CreditEntity
import com.beltebex.driver.`object`.Credit
import com.beltebex.driver.`object`.Customer
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.Constants
import com.beltebex.driver.utility.LinearLayoutManagerWrapper

/**
 * Fragment that shows this driver's credits
 */
class CreditsListFragment : Fragment() {
    /**
     * Set in onAttach and used by the adapter to resolve row background colors.
     */
    private lateinit var mContext: Context
    lateinit var mAddCreditFab: FloatingActionButton
    private lateinit var mCreditAdapter: CreditAdapter
    lateinit var mDB: AppDatabase
    /**
     * The host context itself, cast in onAttach; addCredit, the edit menu item and row clicks all
     * report credits through it.
     */
    private lateinit var listener: OnCreditSelected
    /**
     * Registered in onCreate and launched by the submit menu item, so the signature result always
     * comes back to the handler defined there.
     */
    lateinit var mActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the most recent list delivered by mCreditObserver; it stays uninitialized until the
     * first delivery.
     */
    lateinit var mCredits: List<Credit>
    /**
     * Either a real customer code, which narrows the list and preselects the customer for new
     * credits, or "***" for every customer.
     */
    lateinit var mCustomerCode: String

    /**
     * Built in onAttach from the two labels Edit and Delete.
     */
    lateinit var optionsArrayAdapter: ArrayAdapter<String>

    lateinit var mDoneButton: Button

    /**
     * Created in onCreateView; it forwards each list to the adapter and chooses between the list
     * and the placeholder.
     */
    lateinit var mCreditObserver: Observer<List<Credit>>

    /**
     * With a known customer, a credit is created, stored and handed to the listener at once. With
     * no customer, a picker lists the distinct customers from the sales order table, and the
     * credit is made only once one is tapped. Either way the new credit has a fresh key from
     * Credit.GenerateKey and the current employee as driver.
     */
    fun addCredit() {
        if (mCustomerCode.isNullOrEmpty() || mCustomerCode == "***") {
            //Open another dialog here, with a customer picker
            var potentialCusts = mDB.salesOrderDao().getAllUniqueCustomers().toTypedArray()
            // The labels keep the order of potentialCusts, so the tapped index which maps straight
            // back to the Customer object.
            var custList = potentialCusts.map{it.toString()}.toTypedArray()
            var chosenCustomer: Customer?=null

            val builder = AlertDialog.Builder(activity as Context)
            // An empty customer list still shows a dialog, but only with a message and an Ok
            // button, so no credit can be created.
            val potentialCustChoicesTitle = if (potentialCusts.isNotEmpty()) "Customers" else "No customers found"
            builder.setTitle(potentialCustChoicesTitle)
            if (potentialCusts.isNotEmpty()) {
                builder.setItems(custList){ dialog, which ->
                    chosenCustomer = potentialCusts[which]

                    dialog.dismiss()

                    // If no customer was resolved, the back stack is popped and an error dialog is
                    // shown instead of creating a credit.
                    if (chosenCustomer == null) {
                        activity?.supportFragmentManager?.popBackStack()
                        val builder = AlertDialog.Builder(activity as Context)
                            .setTitle("Error")
                            .setMessage("Customer not found. Restarting the app may resolve "
                                    +
                                    "the issue")
                            .setNeutralButton("Ok", null)
                        builder.create().show()
                    } else {
                        val newCredit = Credit(
                            Credit.GenerateKey(),
                            SessionController.Instance.getEmployee(),
                            chosenCustomer!!.code
                        )
                        // The credit is stored before the listener is notified, so whatever opens
                        // it can read it back by key.
                        mDB.creditDao().insertOrReplace(newCredit)

                        listener.onCreditSelected(newCredit)
                    }
                }
            } else {
                builder.setMessage("No trips with a customer found. Please refresh the app and try again.")
                builder.setNegativeButton("Ok") { dialog, which ->
                    dialog.dismiss()
                }
            }
            builder.create().show()
        } else {
            // The fragment's customer code goes straight into the credit, with no dialog.
            val newCredit =
                Credit(
                    Credit.GenerateKey(),
                    SessionController.Instance.getEmployee(), mCustomerCode
                )
            mDB.creditDao().insertOrReplace(newCredit)

            listener.onCreditSelected(newCredit)
        }
    }

    /** Event handler for activity to implement.  */
    interface OnCreditSelected {
        fun onCreditSelected(credit: Credit)
    }

    /**
     * Throws ClassCastException when the host does not implement OnCreditSelected, so listener is
     * always set before any view or menu code runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnCreditSelected) {
            throw ClassCastException(context.toString() + " must implement OnCreditSelected.")
        }
        listener = context
        mContext = context
        optionsArrayAdapter =
            ArrayAdapter(
                context,
                android.R.layout.simple_spinner_item,
                arrayOf("Edit", "Delete")
            )
    }

    /**
     * Only the home item is handled here, by popping this fragment; every other item goes to the
     * default handling.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                parentFragmentManager.popBackStack()
                return true
            }
        }
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        val args = arguments
        if (args != null) {
            // A missing argument falls back to "***", which every later check treats as no
            // customer.
            mCustomerCode = args.getString("customerCode", "***")
        }

        // Result launchers must be registered before the fragment is started, so this happens in
        // onCreate and not when the submit item is tapped.
        mActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A non-OK result, missing data, or a missing signature or creditKey extra
                    // each end the handler without touching the database.
                    val data = result.data
                    if (data == null) {
                        return@registerForActivityResult
                    }
                    val signature = data.getStringExtra("signature")
                    if (signature == null) {
                        return@registerForActivityResult
                    }

                    val creditKey = data.getStringExtra("creditKey")
                    if (creditKey == null) {
                        return@registerForActivityResult
                    }
                    //Save signature to database before submitting
                    val credit =
                        SessionController.Instance
                            .getAppDatabase().creditDao().getCredit(creditKey)
                    // The signature and SUBMITTED status are written to the database before
                    // CreditEntity.submitCredit, so the stored record already matches what is
                    // submitted.
                    credit.setSignature(signature)
                    credit.setStatus(Credit.Status.SUBMITTED)
                    SessionController.Instance.getAppDatabase()
                        .creditDao().update(credit)

                    val creditEntity = CreditEntity()
                    creditEntity.submitCredit(credit)

                    val printCredits: MutableList<Credit> = ArrayList()
                    printCredits.add(credit)
                    // The print preview opens only when the fragment is still attached and
                    // Constants.PROMPT_PRINT_AFTER_SIGNATURE is on; the fragment is popped either
                    // way.
                    if (activity != null && Constants.PROMPT_PRINT_AFTER_SIGNATURE) {
                        CreditsActivity.openCreditPrintingPreview(activity as Activity, printCredits)
                    }
                    parentFragmentManager.popBackStack()
                }
            }
    }

    /**
     * Sets the screen title, then calls Credit.deleteAllWithNoLines on every resume, including
     * each return from another screen.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {activity?.setTitle("Credits")}
        // Delete invalid credits which have no associated lines
        Credit.deleteAllWithNoLines()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the items from R.menu.fragment_credits, including the add-credit item handled
        // below.
        inflater.inflate(R.menu.fragment_credits, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add_credit) {
            addCredit()
            return true
        } else {
            // Any other item goes to the host activity; with no activity attached, false reports
            // it as unhandled.
            return activity?.onOptionsItemSelected(item) ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_credits_list, container, false)
        mAddCreditFab = view.findViewById(R.id.fab)
        // The floating button and btn_add_credit in the placeholder both run addCredit.
        mAddCreditFab.setOnClickListener { addCredit() }


        // Placeholder
        val rvCredits = view.findViewById<RecyclerView>(R.id.credits_list)
        val linLayPlaceholder =
            view.findViewById<LinearLayout>(R.id.linLay_placeholder)
        val placeholderMessage = view.findViewById<TextView>(R.id.txt_placeholder)

        // The placeholder text uses the customer's name when the customer exists and has a
        // non-empty name, and the raw code otherwise.
        if (mCustomerCode != "***") {
            var targCust = SessionController.Instance.getAppDatabase().customerDao().getCustomer(mCustomerCode)
            val displayCustomerCode = if (targCust != null && !targCust.name.isNullOrEmpty()) targCust.name else mCustomerCode
            placeholderMessage.text = "No credits have been added this session for $displayCustomerCode."
        } else {
            placeholderMessage.text = "No credits have been added this session."
        }
        view.findViewById<Button>(R.id.btn_add_credit).setOnClickListener { addCredit() }

        mDoneButton = view.findViewById<Button>(R.id.btn_done)
        mDoneButton.setOnClickListener {
            // popBackStackImmediate returns false when there is nothing to pop, so in that case
            // the host activity is closed instead.
            if (!parentFragmentManager.popBackStackImmediate()) {
                activity?.finish()
            }
        }

        // addCredit and the adapter use mDB, which is assigned before any click listener can fire.
        mDB = SessionController.Instance.getAppDatabase()

        // Adapter
        mCreditAdapter =
            CreditAdapter(activity)
        // An empty list hides the RecyclerView and shows the placeholder; a non-empty list does
        // the reverse.
        mCreditObserver =
            Observer<List<Credit>> {
                credits: List<Credit> ->
                mCreditAdapter.submitList(credits)

                mCredits = credits
                if (credits.isEmpty()) {
                    rvCredits.visibility = View.GONE
                    linLayPlaceholder.visibility = View.VISIBLE
                } else {
                    rvCredits.visibility = View.VISIBLE
                    linLayPlaceholder.visibility = View.GONE
                }
            }

        // Recycler view
        rvCredits.layoutManager =
            LinearLayoutManagerWrapper(activity as Context, RecyclerView.VERTICAL, false)
        // LinearLayoutManagerWrapper lays the rows out vertically and in normal order.
        rvCredits.adapter = mCreditAdapter
        rvCredits.addItemDecoration(
            DividerItemDecoration(
                rvCredits.getContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Only show this customer's credits when a customer code was given
        if (mCustomerCode != "***") {
            // The query is bound to viewLifecycleOwner, so updates stop when the view is destroyed
            // and start again on a new view, without doubling the observer.
            mDB.creditDao().getAllForDriverAndCust(SessionController.Instance.getEmployee(), mCustomerCode)
                .observe(viewLifecycleOwner, mCreditObserver)
        } else {
            mDB.creditDao().getAllForDriver(SessionController.Instance.getEmployee())
                .observe(viewLifecycleOwner, mCreditObserver)
        }

        return view
    }

    /**
     * A ListAdapter keyed by DIFF_CALLBACK, so each submitList only rebinds rows that the callback
     * reports as new or changed.
     */
    inner class CreditAdapter
        constructor(activity: Activity? = null)
        : ListAdapter<Credit, CreditAdapter.InspectionViewHolder>(
            DIFF_CALLBACK
        ) {
        private var mActivity: Activity? = null

        init {
            this.mActivity = activity
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): InspectionViewHolder {
            // Inflate list item layout
            val inflater = LayoutInflater.from(parent.context)
            val view =
                inflater.inflate(R.layout.credit_row, parent, false)
            return InspectionViewHolder(view)
        }

        // Each bind builds a new popup menu for the row, sets item visibility from the credit's
        // status, and looks up the customer and, for non-open credits, the line count in the
        // database on the calling thread.
        override fun onBindViewHolder(holder: InspectionViewHolder, position: Int) {
            val credit: Credit = getItem(position)
            val mPopup = PopupMenu(activity as Context, holder.btnOptions)

            mPopup.menuInflater.inflate(R.menu.options_dropdown, mPopup.menu)

            val mPopupMenu = mPopup.menu

            val menuItemSubmit = mPopupMenu.findItem(R.id.menu_submit)
            val menuItemPrint = mPopupMenu.findItem(R.id.menu_print)
            val menuItemEdit = mPopupMenu.findItem(R.id.menu_edit)
            val menuItemUnsubmit = mPopupMenu.findItem(R.id.menu_unsubmit)
            val menuItemDelete = mPopupMenu.findItem(R.id.menu_delete)


            mPopup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_unsubmit -> {
                        // The item is shown only for submitted or processing credits; it calls
                        // Credit.markUnsubmitted with the credit's key.
                        Credit.markUnsubmitted(credit.getKey())
                        true
                    }
                    R.id.menu_delete -> {
                        Toast.makeText(activity as Context, "DELETE CLICKED!", Toast.LENGTH_SHORT).show()
                        // The confirmation names the customer record when one is found, otherwise
                        // the raw customer code. Only the Yes button calls Credit.DeleteCredit,
                        // which receives the key and the processed flag.
                        var customerData = mDB.customerDao().getCustomer(credit.getCustomer())
                        val builder = AlertDialog.Builder(activity as Context)
                            .setTitle("Warning")
                            .setMessage("Are you sure you would like to delete the credit for ${customerData ?: credit.getCustomer()}?")
                            .setPositiveButton(
                                "Yes"
                            ){ _, _ ->
                                Credit.DeleteCredit(credit.getKey(), credit.isProcessed)
                            }
                            .setNegativeButton("No", null)
                        builder.create().show()

                        true
                    }
                    R.id.menu_edit -> {
                        // Opens the credit in the host, the same as tapping the row.
                        listener.onCreditSelected(credit)
                        true
                    }
                    R.id.menu_print -> {
                        val loadCreditKeys: MutableList<Credit> = ArrayList()
                        loadCreditKeys.add(credit)
                        // An OPEN credit cannot be printed, so the user sees an explanation
                        // dialog; any other status opens a preview for this one credit.
                        if (credit.getStatus() == Credit.Status.OPEN) {
                            val builder = AlertDialog.Builder(
                                                ContextThemeWrapper(
                                                    activity as Context,
                                                    android.R.style.Theme_Holo_Dialog
                                                )
                                            )
                            builder.setTitle("Credit is not finalized")
                            builder.setMessage("This credit must be signed and submitted before printing for the customer")
                            builder.setPositiveButton("OK", null)
                            val dialog = builder.create()
                            dialog.show()
                        } else {
                            activity?.let { CreditsActivity.openCreditPrintingPreview(activity!!, loadCreditKeys)
                            }
                        }
                        true
                    }
                    R.id.menu_submit -> {
                        // SignatureActivity receives isCredit and the credit's key; the result
                        // handler registered in onCreate reads creditKey back to find the credit.
                        val signatureIntent = Intent(activity as Context, SignatureActivity::class.java)
                        signatureIntent.putExtra("isCredit", true)
                        signatureIntent.putExtra("creditKey", credit.getKey())
                        mActivityResultLauncher.launch(signatureIntent)
                        true
                    }
                    else -> {
                        // Unknown items go to the host activity, and false when no activity is
                        // attached.
                        activity?.onOptionsItemSelected(menuItem) ?: false
                    }
                }
            }
            holder.btnOptions.setOnClickListener{ mPopup.show() }

            // Configure background color based on credit status
            if (credit.isProcessed) {
                // Processed rows use the success color and allow only Delete (and the
                // always-visible Print); submitted or processing rows use the submitted color and
                // allow only Unsubmit and Print.
                holder.mConstrLayoutRow.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.success
                    )
                )
                // setSelected(false) runs only for processed, submitted or processing credits;
                // open credits keep their selection state.
                credit.setSelected(false)

                menuItemSubmit.isVisible = false
                menuItemUnsubmit.isVisible = false
                menuItemEdit.isVisible = false
                menuItemDelete.isVisible = true
            } else if (credit.isSubmitted || credit.isProcessing) {
                holder.mConstrLayoutRow.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.submitted
                    )
                )
                credit.setSelected(false)

                menuItemSubmit.isVisible = false
                menuItemUnsubmit.isVisible = true
                menuItemEdit.isVisible = false
                menuItemDelete.isVisible = false
            } else if (credit.isOpen) {
                // Open rows are transparent and allow Submit, Edit, Delete and Print. A credit in
                // none of the three states keeps the menu's inflated defaults.
                holder.mConstrLayoutRow.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        android.R.color.transparent
                    )
                )
                menuItemSubmit.isVisible = true
                menuItemUnsubmit.isVisible = false
                menuItemEdit.isVisible = true
                menuItemDelete.isVisible = true
            }

            // Credit details
            var targCust = mDB.customerDao().getCustomer(credit.getCustomer())
            // Falls back to the raw customer code when no customer record exists, or when its name
            // is null.
            val displayCustomerCode = targCust?.name ?: credit.getCustomer()
            // A credit whose customer is still "***" shows TBD Customer instead of the code.
            holder.txtCust.text = if (displayCustomerCode!= "***") displayCustomerCode else "TBD Customer"
            holder.txtDriver.text = credit.getDriver()

            // An OPEN credit shows *NOT SUBMITTED* in the lines column; any other status shows the
            // count of its credit lines, for example 3 for a credit with three lines.
            if (credit.getStatus() == Credit.Status.OPEN)
                holder.txtLines.text = "*NOT SUBMITTED*"
            else
                holder.txtLines.text =
                    mDB.creditLineDao().getCreditLinesNotAsync(credit.getKey()).size.toString()

            // Tapping the row opens the credit through the listener, whatever its status.
            holder.mConstrLayoutRow.setOnClickListener{ listener.onCreditSelected(credit) }
        }

        // Looks up the row's views once, when the holder is created, so each bind only sets text,
        // color and listeners.
        inner class InspectionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(
                itemView
            ) {
            val btnOptions: ImageView
            val mConstrLayoutRow: ConstraintLayout
            val mConstrCredDetails: ConstraintLayout
            val txtCust: TextView
            val txtDriver: TextView

            val txtLines: TextView

            init {
                mConstrLayoutRow = itemView.findViewById(R.id.constr_creditRow)
                mConstrCredDetails = itemView.findViewById(R.id.constr_credDetails)

                txtCust = itemView.findViewById<TextView>(R.id.txt_cust)
                txtDriver = itemView.findViewById<TextView>(R.id.txt_driver)

                txtLines = itemView.findViewById<TextView>(R.id.txt_lines)

                btnOptions = itemView.findViewById<ImageView>(R.id.img_options)
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment
         *
         * @return A new instance of fragment CreditsListFragment.
         */
        fun newInstance(customerCode: String): CreditsListFragment {
            // The customer code goes into the arguments bundle, where onCreate reads it, so it
            // survives the fragment being recreated.
            val fragment = CreditsListFragment()

            val args = Bundle()
            args.putString("customerCode", customerCode)
            fragment.setArguments(args)

            return fragment
        }

        /** For differentiating different [Credit] objects in the RecyclerView */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Credit> = object : DiffUtil.ItemCallback<Credit>() {
            // Two credits count as the same row when their keys match, whatever else has changed.
            override fun areItemsTheSame(oldItem: Credit, newItem: Credit): Boolean {
                return oldItem.getKey() == newItem.getKey()
            }

            // Only key, driver and status are compared, so a status change from OPEN to SUBMITTED
            // rebinds the row. A change to any other field, such as the customer, does not rebind
            // it while these three match.
            override fun areContentsTheSame(oldItem: Credit, newItem: Credit): Boolean {
                return (oldItem.getKey() == newItem.getKey()
                        && oldItem.getDriver() == newItem.getDriver()
                        && oldItem.getStatus() == newItem.getStatus())
            }
        }
    }
}
