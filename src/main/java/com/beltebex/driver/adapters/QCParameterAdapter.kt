/*
 * Lists a truck QC report's parameters as radio, numeric or dropdown rows, appends one submit
 * footer after them, and diffs items with the package-level DIFF_CALLBACK. Tapping the footer
 * validates every stored parameter of the report, writes error messages back for failures, and
 * only when none fail opens the signature screen through a result launcher. A returned signature
 * marks the report submitted, optionally opens a printable preview, submits the report, and
 * finishes the host activity with the trip identifiers as its result. Row count, view type and
 * binding all rely on the footer sitting at position currentList.size.
 */
package com.beltebex.driver.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter

import com.beltebex.driver.R
import com.beltebex.driver.ReportPreviewActivity
import com.beltebex.driver.SignatureActivity
import com.beltebex.driver.TruckInspectionActivity
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.DropdownQCParameterViewHolder
import com.beltebex.driver.`object`.NumericQCParameterViewHolder
import com.beltebex.driver.`object`.QCParameterViewHolder
import com.beltebex.driver.`object`.RadioQCParameterViewHolder
import com.beltebex.driver.`object`.SubmissionButtonViewHolder
import com.beltebex.driver.`object`.TruckQCParameter
import com.beltebex.driver.`object`.TruckQCReport
import com.beltebex.driver.utility.Constants
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.report.Report
import com.beltebex.driver.utility.report.TruckQCPDFBuilder
import com.beltebex.driver.utility.report.TruckQCPDFBuilderParams
import java.util.Date

// TODO: Move logic to ViewModel
class QCParameterAdapter(
    private val mActivity: AppCompatActivity,
    private val mReportQCNum: String,
    private val mReportViewType: TruckInspectionActivity.ReportViewType,
    // Trip identifiers handed back in the activity result after a successful submission.
    private val mTripComp: String?,
    private val mTripNum: String?
): ListAdapter<TruckQCParameter, QCParameterViewHolder>(DIFF_CALLBACK) {

    //region Fields
    private val mActivityResultLauncher: ActivityResultLauncher<Intent> = mActivity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val signature = intent?.getStringExtra("signature")

            // A result that is not RESULT_OK, or one without a signature extra, leaves the report
            // unchanged and the activity open.
            if (signature != null) {
                // The report is reloaded from the database by QC number, so the signature is
                // applied to its stored state.
                val updateReport = SessionController.Instance.getAppDatabase().truckQCReportDao().getTruckQCReport(mReportQCNum)
                updateReport.signature = signature
                updateReport.status = TruckQCReport.Status.SUBMITTED
                // The signed inspection's report, shown for printing as a signed invoice is
                if (Constants.ENABLE_PRINTING && Constants.PROMPT_PRINT_AFTER_SIGNATURE) {
                    // The PDF is built from the report already carrying the signature and
                    // SUBMITTED status, and the preview is started before submit runs.
                    val refs = TruckQCPDFBuilder(mActivity).GenerateReport(TruckQCPDFBuilderParams.Builder(updateReport)
                        .setDriver(SessionController.Instance.employee).setCompany(updateReport.company).setRoute(updateReport.route)
                        .setCab(updateReport.cabCode).setPrintDate(Utilities.getUIDateTimeFormatterNoTimeZone().format(Date())).create())
                    // The preview receives a map from TRUCK_QC_REPORT to the generated references
                    // as an array.
                    mActivity.startActivity(Intent(mActivity, ReportPreviewActivity::class.java)
                        .putExtra("reportRefs", hashMapOf(Report.Type.TRUCK_QC_REPORT to refs.toTypedArray())))
                }
                updateReport.submit()

                // The caller receives the trip company and number as given to the constructor;
                // either may be null.
                val resultIntent = Intent()
                resultIntent.putExtra("tripCompany", mTripComp)
                resultIntent.putExtra("tripNumber", mTripNum)
                mActivity.setResult(Activity.RESULT_OK, resultIntent)
                mActivity.finish()
            }
        }
    }
    //endregion

    //region Overrides
    /**
     * Item view type will be determined by mapped TruckQCParameter's type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QCParameterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getItemViewType returns view type 0 only for the footer position.
        if (viewType == 0) {
            val inflatedView = inflater.inflate(R.layout.inspection_footer, parent, false)
            val btnListener = View.OnClickListener {
                mActivity.currentFocus?.clearFocus()
                var foundError = false

                // Loop through and validate all items in the report.
                val allParameters = SessionController.Instance.getAppDatabase().truckQCParameterDao()
                    .getAllForReportNotAsync(mReportQCNum)
                // Validation reads every parameter for this report from the database rather than
                // from the adapter's currentList, and runs on the thread handling the click.
                for (parameter: TruckQCParameter in allParameters) {
                    val parameterInvalid = !parameter.isValid()
                    val commentRequiredNotEntered =
                        parameter.isCommentRequired() && parameter.comment.isEmpty()

                    // An invalid value takes precedence over the comment check, so each parameter
                    // gets at most one error message per pass.
                    if (parameterInvalid) {
                        foundError = true
                        parameter.errorMessage = parameter.getValidErrorMessage()
                        SessionController.Instance.getAppDatabase().truckQCParameterDao()
                            .update(parameter)
                    } else if (commentRequiredNotEntered) {
                        foundError = true
                        parameter.errorMessage = "A comment is required."
                        SessionController.Instance.getAppDatabase().truckQCParameterDao()
                            .update(parameter)
                    }
                }

                // A single failure anywhere blocks the signature step, and only a toast is shown
                // here.
                if (foundError) // Error submitting. Don't continue.
                {
                    Toast.makeText(mActivity, "Error submitting. View error messages.", Toast.LENGTH_SHORT).show()
                } else { // Good to submit.
                    val intent = Intent(mActivity, SignatureActivity::class.java)
                    intent.putExtra("isQCReport", true)
                    // The launcher was registered when this adapter was built; AndroidX requires
                    // registration before the activity reaches STARTED, so the adapter must be
                    // created early in the activity's lifecycle.
                    mActivityResultLauncher.launch(intent)
                }
            }

            return SubmissionButtonViewHolder(
                itemView = inflatedView,
                reportQCNum = mReportQCNum,
                activity = mActivity,
                reportViewType = mReportViewType,
                onClickListener = btnListener
            )
        }

        val view = inflater.inflate(R.layout.inspection_row, parent, false)
        // Types 1, 2 and 3 come from the parameter's viewType; any other value throws, so a new
        // parameter type needs a holder case here and in onBindViewHolder.
        return when (viewType) {
            1 -> RadioQCParameterViewHolder(view, mReportQCNum, mActivity, mReportViewType)
            2 -> NumericQCParameterViewHolder(view, mReportQCNum, mActivity, mReportViewType)
            3 -> DropdownQCParameterViewHolder(view, mReportQCNum, mActivity, mReportViewType)
            else -> throw IllegalArgumentException("BJW - View type: $viewType doesn't exist! Did you forget to create a viewholder class for it?")
        }
    }

    override fun onBindViewHolder(holder: QCParameterViewHolder, position: Int) {
        // Positions below currentList.size are parameters; the only other position is the footer.
        if (position < currentList.size) {
            val param: TruckQCParameter = getItem(position)
            // assignParameterType runs on each bind, before the holder reads the parameter.
            param.assignParameterType()
            when (holder.itemViewType) {
                1 -> (holder as RadioQCParameterViewHolder).bind(param)
                2 -> (holder as NumericQCParameterViewHolder).bind(param)
                3 -> (holder as DropdownQCParameterViewHolder).bind(param)
            }
        } else {
            (holder as SubmissionButtonViewHolder).bind()
        }
    }

    override fun getItemCount(): Int {
        // Manually add 1 to size of currentList to account for button footer.
        return if (currentList.size == 0) {
            currentList.size
        } else {
            currentList.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position < currentList.size) {
            return getItem(position).viewType
        }
        // Default view type is for the footer button view holder
        return 0
    }
    //endregion
}
