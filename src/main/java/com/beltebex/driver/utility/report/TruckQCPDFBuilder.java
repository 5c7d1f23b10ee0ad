/*
 * Renders a truck QC report to PDF and registers it as a saved report. GenerateReport stores the
 * params in mParams, sets page width, padding and spacing, and loads the report's QC parameters
 * from the app database by QC number. It then adds the header rows through createHeader, the
 * parameter table and, when the report carries a Base64 signature, a signature block, before
 * calling buildReport and saving. createHeader reads mParams, so it depends on GenerateReport
 * assigning it first. It also writes empty strings back into the caller's params for a null route
 * date, driver or cab.
 */
package com.beltebex.driver.utility.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Base64;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.object.TruckQCReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TruckQCPDFBuilder extends PDFBuilder<TruckQCPDFBuilderParams> {

    public TruckQCPDFBuilder(Activity activity) {
        super(activity);
    }

    /**
     * Null until GenerateReport runs; createHeader dereferences it at once, so calling it earlier
     * throws NullPointerException.
     */
    TruckQCPDFBuilderParams mParams;

    @Override
    public void createHeader() {
        // A null company falls back to a fixed default code.
        companyInfoHeader(mParams.getCompany() != null ? mParams.getCompany() : "0001", "truckqc");

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(26);
        textPaint.setTypeface(NORMAL_TYPEFACE);

        String route = mParams.getRoute() != null ? mParams.getRoute() : "";
        // Storing "" keeps string concatenation from printing "null" in both the Route Date and
        // Start Date columns, which read this same value.
        if (mParams.getRouteDate() == null) mParams.setRouteDate("");
        TableColumn col1 = new TableColumn.Builder("Route: " + route, .5).setJustification("L").setTextPaint(textPaint).build();

        TableColumn col2 = new TableColumn.Builder("Route Date: " + mParams.getRouteDate(), .5).setJustification("R").setTextPaint(textPaint).build();
        ArrayList<TableColumn> tableColumns = new ArrayList<>();
        tableColumns.add(col1);
        tableColumns.add(col2);
        addRow(tableColumns, 0, 0, 0);

        // The same empty-string substitution for driver and cab; these writes stay in the params
        // object after the report is built.
        if (mParams.getDriver() == null) mParams.setDriver("");
        if (mParams.getCab() == null) mParams.setCab("");

        TableColumn col3 = new TableColumn.Builder("Driver: " + mParams.getDriver(), .5).setJustification("L").setTextPaint(textPaint).build();
        TableColumn col4 = new TableColumn.Builder("Cab #: " + mParams.getCab(), .5).setJustification("R").setTextPaint(textPaint).build();
        ArrayList<TableColumn> cols = new ArrayList<>();
        cols.add(col3);
        cols.add(col4);
        addRow(cols, 0, 0, 0);

        TableColumn col5 = new TableColumn.Builder("Print Date: " + (mParams.getPrintDate() != null ? mParams.getPrintDate() : ""), .5).setJustification("L").setTextPaint(textPaint).build();
        TableColumn col6 = new TableColumn.Builder("Start Date: " + mParams.getRouteDate(), .5).setJustification("R").setTextPaint(textPaint).build();
        ArrayList<TableColumn> cols2 = new ArrayList<>();
        cols2.add(col5);
        cols2.add(col6);
        addRow(cols2, 0, 0, 0);

        // The mileage row appears only for a non-null value; an empty string still adds a row
        // reading "Mileage: ".
        if (mParams.getMileage() != null) {
            TableColumn col7 = new TableColumn.Builder("Mileage: " + mParams.getMileage(), 1).setJustification("L").setTextPaint(textPaint).build();
            ArrayList<TableColumn> cols3 = new ArrayList<>();
            cols3.add(col7);
            addRow(cols3, 0, 0, 0);
        }

        // The label row is bold, then the typeface switches back to normal for the comment text
        // itself.
        textPaint.setTypeface(BOLD_TYPEFACE);

        TableColumn col8 = new TableColumn.Builder("Comment:", .5).setJustification("L").setTextPaint(textPaint).build();
        ArrayList<TableColumn> cols4 = new ArrayList<>();
        cols4.add(col8);
        addRow(cols4, 0, 30, 0);


        textPaint.setTypeface(NORMAL_TYPEFACE);

        TableColumn col9 = new TableColumn.Builder(mParams.getReport().getComment(), .5).setJustification("L").setTextPaint(textPaint).build();
        ArrayList<TableColumn> cols5 = new ArrayList<>();
        cols5.add(col9);
        addRow(cols5, 0, 0, 30);

    }

    @Override
    public ArrayList<String> GenerateReport(TruckQCPDFBuilderParams params) {
        mParams = params;
        TruckQCReport truckQCReport = params.getReport();

        // Layout is configured before any row or table is added.
        setWidth(800);
        setHorizontalPadding(20);
        setColumnSpacing(20);
        setRowSpacing(5);

        mTextPaint.setTextSize(25);

        // The QC parameters for this report's QC number, fetched through the session's app
        // database, become the rows of the table built below.
        List<TruckQCParameter> parameters = SessionController.Instance.getAppDatabase().truckQCParameterDao().getAllForReportNotAsync(truckQCReport.getQCNumber());
        Table<TruckQCParameter> truckQCParameterTable = new Table<>(TruckQCParameter.Companion.buildColumns(), parameters, true);
        // Call order sets page order: header rows, then the parameter table, then the optional
        // signature block.
        createHeader();
        buildTable(truckQCParameterTable, true);

        String signature = mParams.getReport().getSignature();
        // A null or empty signature skips the bitmap, dashed line and caption together.
        if (signature != null && !signature.isEmpty()) {

            byte[] bytes = Base64.decode(signature, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            addBitmap(bitmap, "C", 20, 0);

            // When mWidth is 800, the line runs from 80 (0.1 × 800) to 640 (0.8 × 800).
            int lineLocation = (int) (mWidth * .8);

            // Copying the shared paint lets the black dashed stroke, 3 units drawn and 3 skipped,
            // leave mTextPaint unchanged.
            TextPaint line = new TextPaint(mTextPaint);
            line.setARGB(255, 0, 0, 0);
            line.setStyle(Paint.Style.STROKE);
            line.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));

            addPath(line, (int) (mWidth * .1), lineLocation, 5, 0);

            TableColumn col1 = new TableColumn.Builder("Driver Signature", 1).setJustification("C").build();
            ArrayList<TableColumn> cols = new ArrayList<>();
            cols.add(col1);

            // Smaller text for the caption row; mTextPaint is not restored afterwards.
            mTextPaint.setTextSize(14);
            addRow(cols, 0, 5, 20);
        }

        buildReport();

        // The prefix is joined to the QC number with no separator, so QC number "57" gives
        // "TRUCK_QC57".
        String filePath = PDFBuilder.genFilePath("TRUCK_QC" + truckQCReport.getQCNumber());
        Report newReport = new Report(Report.Type.TRUCK_QC_REPORT, truckQCReport.getQCNumber(), "Report for " + truckQCReport.getCabCode(), filePath);

        saveReport(newReport.getReferenceNumber(), newReport, true);
        // Returns a mutable ArrayList holding only the QC number, copied from the immutable
        // singletonList.
        return new ArrayList<String>(Collections.singletonList(truckQCReport.getQCNumber()));
    }
}
