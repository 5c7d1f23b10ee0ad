/*
 * Shows a paged preview of stored PDF reports and lets the driver open or print each one. onCreate
 * looks up each report named in the REPORT_REFS extra in the app database. The Previous and Next
 * buttons move currentIndex and call retrieveReport, which sets mReport and draws its PDF as a
 * bitmap. Preview and Print act on mReport, printing marks it as printed, and onExit checks those
 * marks when the screen was opened from a signature.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.beltebex.driver.control.BluetoothController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.report.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportPreviewActivity extends BaseActivity {

    /**
     * Extra keys callers must use: REPORT_REFS carries a serializable HashMap from Report.Type to
     * an array of report references, and FROM_SIGNATURE carries a boolean.
     */
    public static class BundleKeys {
        public static final String REPORT_REFS = "reportRefs";
        public static final String FROM_SIGNATURE = "fromSignature";
    }

    /**
     * Check icon shown at the right of the print button for a report marked as printed.
     */
    private Drawable checkDrawable;
    boolean fromSignature;

    ImageView imgPreview;
    TextView textTitle;

    LinearLayout linLayNavButtons;

    LinearLayout linLayContainer;

    Button btnPrev;
    Button btnNext;
    Button btnPreview;
    Button btnPrint;
    Button btnFinish;

    ImageView imgExit;

    private ArrayList<Report> reports;

    /**
     * Paging range: currentIndex runs from 0 up to maxIndex, the last position in reports.
     */
    private int maxIndex;
    private int currentIndex;

    /**
     * The report currently shown; the preview and print buttons act on it.
     */
    Report mReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_preview);
        AppDatabase db = SessionController.Instance.getAppDatabase();

        this.checkDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_white_24dp, null);
        this.fromSignature = getIntent().getBooleanExtra(BundleKeys.FROM_SIGNATURE, false);
        HashMap<Report.Type, String[]> reportRefs = (HashMap<Report.Type, String[]>) getIntent().getSerializableExtra(BundleKeys.REPORT_REFS);

        // A missing or wrong extra gives a null map, so the screen shows an error toast and
        // closes.
        if (reportRefs == null) {
            Toast.makeText(this, "An error has occurred.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        this.reports = new ArrayList<>();

        // Each reference becomes one list entry; types come in HashMap iteration order, which is
        // not defined, and references keep their array order within a type.
        for (Report.Type reportType : reportRefs.keySet()) {

            for (String reportRef : reportRefs.get(reportType)) {
                reports.add(db.reportDao().getReportFor(reportType, reportRef));
            }
        }

        // An empty map, or one with only empty arrays, leaves no reports and is handled like a
        // missing extra.
        if (reports.size() == 0) {
            Toast.makeText(this, "An error has occurred.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        this.linLayContainer = (LinearLayout) findViewById(R.id.linLayContainer);
        this.textTitle = (TextView) findViewById(R.id.textTitle);
        this.imgPreview = (ImageView) findViewById(R.id.imgPreview);

        this.linLayNavButtons = (LinearLayout) findViewById(R.id.linLayNavButtons);
        this.btnPrev = (Button) findViewById(R.id.btnPrev);
        this.btnNext = (Button) findViewById(R.id.btnNext);
        this.btnPrint = (Button) findViewById(R.id.btnPrint);
        this.btnPreview = (Button) findViewById(R.id.btnPreview);
        this.btnFinish = (Button) findViewById(R.id.btnFinish);
        this.imgExit = (ImageView) findViewById(R.id.imgBack);

        this.currentIndex = 0;
        this.maxIndex = reports.size() - 1;

        // Display starts at the first report, so Previous begins disabled; with a single report
        // the whole navigation row is hidden.
        btnPrev.setEnabled(false);

        if (this.maxIndex == 0) {
            linLayNavButtons.setVisibility(View.INVISIBLE);
            btnNext.setVisibility(View.INVISIBLE);
            btnPrev.setVisibility(View.INVISIBLE);
        }

        btnPrev.setOnClickListener(view -> {
            if (currentIndex <= 0) return;
            currentIndex--;
            if (currentIndex <= 0) btnPrev.setEnabled(false);
            btnNext.setEnabled(true);
            retrieveReport(currentIndex);
        });

        // With three reports maxIndex is 2: Next from 0 to 1 enables Previous, from 1 to 2
        // disables Next, and the guard ignores any further taps.
        btnNext.setOnClickListener(view -> {
            if (currentIndex >= maxIndex) return;
            currentIndex++;
            if (currentIndex >= maxIndex) btnNext.setEnabled(false);
            btnPrev.setEnabled(true);
            retrieveReport(currentIndex);
        });

        btnPreview.setOnClickListener(v -> {
            final File file = new File(mReport.getFilePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the PDF in an external viewer through the app's FileProvider authority and
            // grants it read access; NO_HISTORY keeps the viewer out of the back stack.
            Uri path = FileProvider.getUriForFile(SessionController.Instance.getCurrentActivity(), "com.beltebex.driver.fileprovider", file);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        });

        btnPrint.setOnClickListener(view -> {
            // Printing needs a connected Bluetooth device; the check icon and printed flag are set
            // as soon as printPDF has been called.
            if (!BluetoothController.Instance.hasConnectedDevice()) {
                Toast.makeText(this, "A printer must be connected.", Toast.LENGTH_SHORT).show();
                return;
            }

            final File file = new File(mReport.getFilePath());
            BluetoothController.Instance.printPDF(file);

            this.btnPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, this.checkDrawable, null);
            mReport.setWasPrinted(true);
        });

        btnFinish.setOnClickListener(view -> onExit());
        imgExit.setOnClickListener(view -> onExit());

        retrieveReport(currentIndex);
    }

    /**
     * Draws the report's PDF as a bitmap for the preview and sets the print button's check icon
     * from the report's printed flag, so the mark follows each report while paging.
     */
    public void retrieveReport(int index) {
        mReport = reports.get(index);
        final File file = new File(mReport.getFilePath());
        Bitmap bitmap = BluetoothController.Instance.generateBitmapFromPDF(file);

        textTitle.setText(mReport.getTitle());
        imgPreview.setImageBitmap(bitmap);

        if (mReport.wasPrinted()) {
            this.btnPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, this.checkDrawable, null);
        } else {
            this.btnPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * After a signature, the first unprinted report opens one confirmation dialog and returns:
     * Cancel only closes the dialog and Confirm finishes. If every report was printed, or the
     * screen was not opened from a signature, it finishes at once.
     */
    public void onExit() {

        if (!fromSignature) {
            finish();

        } else {
            for (Report sign : reports) {
                if (!sign.wasPrinted()) {

                    new AlertDialog.Builder(this).setTitle("Attention")
                            .setMessage("There is a report that was not printed. You will not be able to revisit these reports with their signature. Do you wish to leave?")
                            .setNegativeButton("Cancel", (dialog, i) -> {  })
                            .setPositiveButton("Confirm",(dialog, i) -> {finish();}).create().show();

                    return;
                }
            }

            finish();
        }
    }

}
