package com.beltebex.driver.utility.report;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.beltebex.driver.R;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.CompanyInfo;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PDFBuilder<T> {

    public static final String TEMP_FILE_NAME = "TEMP";
    public static final int COMPANY_NAME_FONT_SIZE = 28;
    public static final int COMPANY_INFO_FONT_SIZE = 26;
    public static final int SUB_HEADER_FONT_SIZE = 26;
    public static final int TEXT_SIZE = 25;
    public static final int UPC_TEXT_SIZE = 23;
    public static final int TABLE_HEADER_SIZE = 26;
    public static final int TABLE_BODY_SIZE = 24;
    public static final Typeface NORMAL_TYPEFACE = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    public static final Typeface BOLD_TYPEFACE = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    public static final String DEFAULT_HEADER_NAME_FONT_SIZE = "24";
    public static final String DEFAULT_HEADER_INFO_FONT_SIZE = "18";
    protected Activity mActivity;
    protected int mWidth = 800;
    protected int mHeight;
    protected int mColumnSpacing = 20;
    protected int mRowSpacing = 20;
    protected int mHorizontalPadding = 20;
    protected int mYPos = 0;
    public TextPaint mTextPaint = new TextPaint();
    protected Canvas mCanvas;
    public Paint mTablePaint;
    private PdfDocument.Page mPage;
    private List<ReportRow> mReportRows = new ArrayList<>();
    private PdfDocument mPdfDocument;

    // { "X Type": [{"", ""},]}
    private static HashMap<String, ArrayList<Report>> savedReports = new HashMap<>();

    @Deprecated(since = "3.0.22")
    public PDFBuilder(Activity activity) {
        this.mActivity = activity;
    }

    public PDFBuilder() {
    }

    public void clear() {
        mWidth = 800;
        mColumnSpacing = 20;
        mRowSpacing = 20;
        mHorizontalPadding = 20;
        mYPos = 0;
        mTextPaint = new TextPaint();
        mReportRows = new ArrayList<>();
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getYPos() {
        return mYPos;
    }

    public void setColumnSpacing(int s) {
        mColumnSpacing = s;
    }

    public void setHorizontalPadding(int h) {
        mHorizontalPadding = h;
    }

    public void setRowSpacing(int h) {
        mRowSpacing = h;
    }

    /**
     * Creates a default header for the report.
     */
    public abstract void createHeader();

    public void createFooter() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Adds the company info to the header of the report. Each configuration option defined will be
     * added to the table and built into the report.
     * @param companyId the ID of the company whose data to selectively add to the PDF.
     * @param templateName the report column template name.
     */
    public void companyInfoHeader(String companyId, String templateName) {
        Activity activity = SessionController.Instance.getCurrentActivity();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        TextPaint companyNameTextPaint = new TextPaint();
        companyNameTextPaint.setTextSize(COMPANY_NAME_FONT_SIZE);
        companyNameTextPaint.setTypeface(BOLD_TYPEFACE);

        TextPaint companyInfoTextPaint = new TextPaint();
        companyInfoTextPaint.setTextSize(COMPANY_INFO_FONT_SIZE);
        companyInfoTextPaint.setTypeface(NORMAL_TYPEFACE);

        boolean showHeader = sharedPreferences.getBoolean(templateName + "_header",
                true);

        if (!showHeader) {
            return;
        }


        Set<String> defaults = new HashSet<>();
        defaults.add(activity.getString(R.string.name));
        defaults.add(activity.getString(R.string.address1));
        defaults.add(activity.getString(R.string.address2));
        defaults.add(activity.getString(R.string.city));
        defaults.add(activity.getString(R.string.state));
        defaults.add(activity.getString(R.string.zip));
        defaults.add(activity.getString(R.string.phone));
        defaults.add(activity.getString(R.string.fax));
        defaults.add(activity.getString(R.string.website));
        defaults.add(activity.getString(R.string.email));

        Set<String> columnTemplate = sharedPreferences.getStringSet(templateName + "_header_fields",
                defaults);

        if (columnTemplate.isEmpty()) {
            return;
        }

        CompanyInfo companyInfo = SessionController.Instance.getAppDatabase().companyInfoDao()
                .getCompanyInfo(companyId);

        if (companyInfo == null) {
            return;
        }

        if (columnTemplate.contains(activity.getString(R.string.name))) {
            Table.TableProperties tableProperties = new Table.TableProperties.Builder()
                    .setIsFontBold(true)
                    .setJustification("C")
                    .setTextPaint(companyNameTextPaint)
                    .build();

            TableColumn companyNameTc = new TableColumn.Builder(companyInfo.getName(), 1.0)
                    .setJustification("C")
                    .setTextPaint(companyNameTextPaint)
                    .build();

            ArrayList<TableColumn> tableColumns = new ArrayList<>();
            tableColumns.add(companyNameTc);
            addRow(tableColumns, 0, 0, 0);
        }

        if (columnTemplate.contains(activity.getString(R.string.address1))) {
            String address1 = companyInfo.getAddress().getAddress1();
            TableColumn companyAddressTc = new TableColumn.Builder(address1, 1.0)
                    .setJustification("C")
                    .setTextPaint(companyInfoTextPaint)
                    .build();

            ArrayList<TableColumn> tableColumns = new ArrayList<>();
            tableColumns.add(companyAddressTc);
            addRow(tableColumns, 0, 0, 0);
        }

        if (columnTemplate.contains(activity.getString(R.string.address2))) {
            if(!Utilities.isNullOrEmpty(companyInfo.getAddress().getAddress2())) {
                TableColumn companyAddressTc = new TableColumn.Builder(companyInfo.getAddress().getAddress2(), 1.0)
                        .setJustification("C")
                        .setTextPaint(companyInfoTextPaint)
                        .build();

                ArrayList<TableColumn> tableColumns = new ArrayList<>();
                tableColumns.add(companyAddressTc);
                addRow(tableColumns, 0, 0, 0);
            }
        }

        String city = companyInfo.getAddress().getCity();
        String state = companyInfo.getAddress().getState();
        String zip = companyInfo.getAddress().getZip();
        StringBuilder stringBuilder = new StringBuilder();
        if (!Utilities.isNullOrEmpty(city)) {
            if(columnTemplate.contains(activity.getString(R.string.city))) {
                stringBuilder.append(city);
                stringBuilder.append(", ");
            }
        }

        if (!Utilities.isNullOrEmpty(state)) {
            if(columnTemplate.contains(activity.getString(R.string.state))) {
                stringBuilder.append(state);
                stringBuilder.append(" ");
            }
        }

        if (!Utilities.isNullOrEmpty(zip)) {
            if(columnTemplate.contains(activity.getString(R.string.zip))) {
                stringBuilder.append(zip);
            }
        }

        String address = stringBuilder.toString();
        if (!Utilities.isNullOrEmpty(address)) {
            TableColumn companyAddressTC = new TableColumn.Builder(address, 1.0)
                    .setJustification("C")
                    .setTextPaint(companyInfoTextPaint)
                    .build();

            ArrayList<TableColumn> tableColumns = new ArrayList<>();
            tableColumns.add(companyAddressTC);
            addRow(tableColumns, 0, 0, 0);
        }

        if (columnTemplate.contains(activity.getString(R.string.phone))) {
            String phone = companyInfo.getPhone();
            if (!Utilities.isNullOrEmpty(phone)) {
                TableColumn companyPhoneTc = new TableColumn.Builder(phone, 1.0)
                        .setJustification("C")
                        .setTextPaint(companyInfoTextPaint)
                        .build();

                ArrayList<TableColumn> tableColumns = new ArrayList<>();
                tableColumns.add(companyPhoneTc);
                addRow(tableColumns, 0, 0, 0);
            }
        }

        if (columnTemplate.contains(activity.getString(R.string.website))) {
            String website = companyInfo.getWebsite();
            if (!Utilities.isNullOrEmpty(website)) {
                TableColumn companyWebsiteTC = new TableColumn.Builder(website, 1.0)
                        .setJustification("C")
                        .setTextPaint(companyInfoTextPaint)
                        .build();

                ArrayList<TableColumn> tableColumns = new ArrayList<>();
                tableColumns.add(companyWebsiteTC);
                addRow(tableColumns, 0, 0, 0);
            }
        }

        if (columnTemplate.contains(activity.getString(R.string.email))) {
            String email = companyInfo.getEmail();
            if (!Utilities.isNullOrEmpty(email)) {
                TableColumn companyEmailTc = new TableColumn.Builder(email, 1.0)
                        .setJustification("C")
                        .setTextPaint(companyInfoTextPaint)
                        .build();

                ArrayList<TableColumn> tableColumns = new ArrayList<>();
                tableColumns.add(companyEmailTc);
                addRow(tableColumns, 0, 0, 0);
            }
        }
    }

    /**
     * Builds the temporary PDF file path in the application's files directory.
     *
     * @return the file path for the temporary PDF file
     */
    public static String genFilePath() {
        return genFilePath("");
    }

    /**
     * Builds the temporary PDF file path in the application's files directory.
     *
     * @return the file path for the temporary PDF file
     */
    public static String genFilePath(String reportGroup) {
        Activity activity = SessionController.Instance.getCurrentActivity();
        return activity.getFilesDir() + "/" + TEMP_FILE_NAME + reportGroup + ".pdf";
    }

    public static void setSavedReports(HashMap<String, ArrayList<Report>> savedReports) {
        PDFBuilder.savedReports = savedReports;
    }

    /**
     * Saves the PDF to the report's file path and registers the report under the given group
     * reference.
     *
     * @param id  the group reference for the report
     * @param reportName  the report to save
     * @param addToDB if the reportData object should be added to the database
     * @return the file generated
     */
    public File saveReport(String id, Report reportName, boolean addToDB) {
        AppDatabase appDatabase = SessionController.Instance.getAppDatabase();
        File filePath;
        mPdfDocument.finishPage(mPage);
        filePath = new File(reportName.getFilePath());
        try {
            try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                mPdfDocument.writeTo(outputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPdfDocument.close();


        if (addToDB) {
            // Add data to the database for the report.
            appDatabase.reportDao().insertAll(reportName);
        }

        if (savedReports.containsKey(id)) {
            savedReports.get(id).add(reportName);
        } else {
            ArrayList<Report> reportData = new ArrayList<>();
            reportData.add(reportName);
            savedReports.put(id, reportData);
        }
        return filePath;
    }

    /**
     * Deletes the associated report file.
     *
     * @param report the report to delete
     */
    public static boolean deleteReport(Report report) {
        for (ArrayList<Report> reportData : savedReports.values()) {
            ArrayList<Report> toRemove = new ArrayList<>();
            for (Report rd : reportData) {
                if (rd.equals(report)) {
                    toRemove.add(rd);
                    String filePath = rd.getFilePath();
                    // TODO see if we can async the file delete.
                    File reportFile = new File(filePath);
                    reportFile.delete();
                }
            }
            reportData.removeAll(toRemove);
        }
        return true;
    }

    /**
     * Deletes the associated report file.
     *
     * @param id the reference number associated with a stops list of reports
     */
    public static boolean deleteReportsFor(String id) {
        ArrayList<Report> reports = savedReports.get(id);
        if (reports == null) {
            return false;
        }

        for (Report report : reports) {
            String filePath = report.getFilePath();
            // TODO see if we can async the file delete.
            File reportFile = new File(filePath);
            reportFile.delete();
        }
        savedReports.remove(id);
        return true;
    }

    public static boolean hasSavedReports() {
        return savedReports.size() > 0;
    }

    /**
     * Deletes all of the report files saved. Can be used to clear space needed once operator is
     * done with all of the reports.
     *
     * @return if the method succeeds
     */
    public static boolean clearSavedReports() {
        for (ArrayList<Report> reportData : savedReports.values()) {
            ArrayList<Report> toRemove = new ArrayList<>();
            for (Report rd : reportData) {
                toRemove.add(rd);
                String filePath = rd.getFilePath();
                // TODO see if we can async the file delete.
                File reportFile = new File(filePath);
                reportFile.delete();
            }
            reportData.removeAll(toRemove);
        }
        savedReports.clear();
        return true;
    }

    /**
     * Checks if any reports exist for the give reference number.
     *
     * @param id the reference number
     * @return true if at least one report exists.
     */
    public static boolean doReportsExistFor(String id) {
        return savedReports.containsKey(id);
    }

    /**
     * Provides a list of saved report references for the given group reference.
     *
     * @param id the report group reference
     * @return the list of saved report reference numbers
     */
    public static ArrayList<String> getReportRefsFor(String id) {
        ArrayList<String> reportRefs = new ArrayList<>();
        ArrayList<Report> reports = savedReports.get(id);
        if (reports == null) {
            return null;
        }

        for (Report reportData : reports) {
            reportRefs.add(reportData.getReferenceNumber());
        }
        return reportRefs;
    }

    public static HashMap<String, ArrayList<Report>> getSavedReports() {
        return savedReports;
    }

    public static ArrayList<Report> GetReportsForRef(String refNo) {
        return savedReports.get(refNo);
    }

    /**
     * Adds a table row to the list of reportRows to construct the table from.
     *
     * @param tableItems   the list of columns to add
     * @param columnSpacer the x spacer in between columns
     * @param topMargin    the distance between the line above and the top of this row
     * @param bottomMargin the distance between the line below and the bottom of this line.
     */
    public void addRow(@NonNull ArrayList<TableColumn> tableItems, int columnSpacer, int topMargin, int bottomMargin) {
        int currentX = mHorizontalPadding;
        int textWidth = mWidth - (mHorizontalPadding * 2) - (tableItems.size()  * columnSpacer); // HorizontalPadding on left AND right.

        if (topMargin > 0) {
            mYPos += topMargin;
        }

        List<ReportRowItem> reportRowItems = new ArrayList<ReportRowItem>();
        int rowHeight = 0;

        for (int i = 0; i < tableItems.size(); i++) {
            TableColumn tableColumn = tableItems.get(i);
            if (tableColumn.getColumnProperties().isFontBold()) {
                mTextPaint.setTypeface(BOLD_TYPEFACE);
            } else {
                mTextPaint.setTypeface(NORMAL_TYPEFACE);
            }

            TextPaint workingTextPaint = mTextPaint;
            TextPaint tableItemTextPaint = tableColumn.getTextPaint();
            if (tableItemTextPaint != null) {
                workingTextPaint = tableItemTextPaint;
            }

            int columnWidth = (int) (tableColumn.getWidth() * textWidth) ;

            String columnText = tableColumn.getValue();
            Rect rect = new Rect();
            workingTextPaint.getTextBounds(columnText, 0, columnText.length(), rect);

            Layout.Alignment layoutAlignment = null;
            if (tableColumn.getJustification().equals("C")) {
                layoutAlignment = Layout.Alignment.ALIGN_CENTER;
            } else if (tableColumn.getJustification().equals("L")) {
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
            } else if (tableColumn.getJustification().equals("R")) {
                layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            } else {
                // Default
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
            }

            TextPaint rowItemTextPaint = new TextPaint(workingTextPaint);

            StaticLayout staticLayout = new StaticLayout(columnText, rowItemTextPaint, columnWidth, layoutAlignment, 1, 0, false);
            ReportRowItem reportRowItem = new ReportRowItem(staticLayout, rowItemTextPaint, currentX, mYPos);
            reportRowItems.add(reportRowItem);
            if (staticLayout.getHeight() > rowHeight) {
                rowHeight = staticLayout.getHeight();
            }

            currentX += columnWidth + columnSpacer;
        }

        ReportRow reportRow = new ReportRow(reportRowItems);
        mReportRows.add(reportRow);

        mYPos += rowHeight;
        if (bottomMargin > 0) {
            mYPos += bottomMargin;
        }
    }

    /**
     * Adds a row to the report that is already created.
     *
     * @param reportRow    the report row object
     * @param topMargin    the distance between this line and last line
     * @param bottomMargin the distance between this line and the next line
     */
    public void addRow(ReportRow reportRow, int topMargin, int bottomMargin) {
        if (topMargin > 0) {
            mYPos += topMargin;
        }

        mReportRows.add(reportRow);
        mYPos += reportRow.getRowHeight();
        if (bottomMargin > 0) {
            mYPos += bottomMargin;
        }
    }

    public void addBitmap(Bitmap image, String justification, int topMargin, int bottomMargin) {
        addBitmap(image, justification, topMargin, bottomMargin, mTextPaint);
    }

    public void addBitmap(Bitmap image, String justification, int topMargin, int bottomMargin, TextPaint textPaint) {
        if (topMargin > 0) {
            mYPos += topMargin;
        }

        int startX = 0;
        switch (justification) {
            case "L":
                startX = 0;
                break;
            case "C":
                startX = (mWidth/2) - (image.getWidth()/2);
                break;
            case "R":
                startX = mWidth - image.getWidth();
                break;
            default:
                return;
        }

        ReportRowItem reportRowItem = new ReportRowItem(image, textPaint, startX, mYPos);
        List<ReportRowItem> reportRowItems = new ArrayList<>();
        reportRowItems.add(reportRowItem);
        ReportRow reportRow = new ReportRow(reportRowItems, topMargin, bottomMargin);
        mReportRows.add(reportRow);

        mYPos += reportRow.getRowHeight();
        if (bottomMargin > 0) {
            mYPos += bottomMargin;
        }
    }

    /**
     * Adds a horizontal line drawing to the report.
     *
     * @param textPaint    the paint used to draw the line
     * @param x1           the x position of the line start
     * @param width        the length of the line
     * @param topMargin    the distance between this line and last line
     * @param bottomMargin the distance between this line and the next line
     */
    public void addPath(TextPaint textPaint, int x1, int width, int topMargin, int bottomMargin) {
        if (topMargin > 0) {
            mYPos += topMargin;
        }

        ReportRowItem reportRowItem = new ReportRowItem(textPaint, x1, mYPos, width);
        List<ReportRowItem> reportRowItems = new ArrayList<>();
        reportRowItems.add(reportRowItem);
        ReportRow reportRow = new ReportRow(reportRowItems, topMargin, bottomMargin);

        mReportRows.add(reportRow);
        mYPos += reportRow.getRowHeight();

        if (bottomMargin > 0) {
            mYPos += bottomMargin;
        }
    }

    /**
     * Builds the report based on class settings and fields.
     */
    public void buildReport() {
        mHeight = mYPos;

        PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder(mWidth, mHeight, 1);

        mPdfDocument = new PdfDocument();
        PdfDocument.PageInfo pageInfo = builder.create();
        mPage = mPdfDocument.startPage(pageInfo);
        mCanvas = mPage.getCanvas();

        mTextPaint.setTextAlign(Paint.Align.LEFT);

        for (ReportRow reportRow : mReportRows) {
            if (reportRow.getTopMargin() != -1) {
                mYPos += reportRow.getTopMargin();
            }

            List<ReportRowItem> reportRowItems = reportRow.getReportRowItems();
            for (ReportRowItem rowItem : reportRowItems) {
                TextPaint textPaint = rowItem.getTextPaint();
                textPaint.setTextAlign(Paint.Align.LEFT);
                mTextPaint = textPaint;
                mCanvas.save();
                mCanvas.translate(rowItem.getX(), rowItem.getY());

                if (rowItem.getType() == ReportRowItem.Type.LAYOUT) {
                    Layout staticLayout = rowItem.getLayout();
                    staticLayout.draw(mCanvas);
                    mCanvas.restore();
                } else if (rowItem.getType() == ReportRowItem.Type.BITMAP) {
                    mCanvas.restore();
                    mCanvas.drawBitmap(rowItem.getBitmap(), rowItem.getX(), rowItem.getY(), mTablePaint);
                } else if (rowItem.getType() == ReportRowItem.Type.DRAWING) {
                    Path path = new Path();
                    path.moveTo(0,0);
                    path.quadTo(0, 0, rowItem.getWidth(), 0);
                    TextPaint textPaint1 = new TextPaint();
                    textPaint1.setTextSize(14);
                    mCanvas.drawText("X", -10f, 0f, textPaint1);
                    mCanvas.drawPath(path, rowItem.getTextPaint());
                    mCanvas.restore();
                }
            }

            if (reportRow.getBottomMargin() != -1) {
                mYPos += reportRow.getBottomMargin();
            }
        }
    }

    /**
     * Builds a table with the given generic type
     *
     * @param table the table to add to the report
     * @param printHeaderRow if a header row should be printed for the table
     * @param <T> the table data object type. Object must implement ITabularData
     */
    // TODO should this be a row of columns, and if it exceeds the max number of rows then you create a new row defined by names?
    public <T extends ITabularData> void buildTable(@NonNull Table<T> table, boolean printHeaderRow) {
        TextPaint headerTextPaint = new TextPaint();
        headerTextPaint.setTextSize(TABLE_HEADER_SIZE);
        headerTextPaint.setTypeface(BOLD_TYPEFACE);

        TextPaint rowTextPaint = new TextPaint();
        rowTextPaint.setTextSize(TABLE_BODY_SIZE);
        rowTextPaint.setTypeface(NORMAL_TYPEFACE);

        buildTable(table, printHeaderRow, headerTextPaint, rowTextPaint);
    }

    /**
     * Builds a table with the given generic type
     *
     * @param table the table to add to the report
     * @param printHeaderRow if a header row should be printed for the table
     * @param headerTextPaint the text paint for the table header row
     * @param textPaint the text paint for the table row
     * @param <T> the table data object type. Object must implement ITabularData
     */
    // TODO should this be a row of columns, and if it exceeds the max number of rows then you create a new row defined by names?
    public <T extends ITabularData> void buildTable(@NonNull Table<T> table, boolean printHeaderRow, @NonNull TextPaint headerTextPaint, @NonNull TextPaint textPaint) {
        headerTextPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextAlign(Paint.Align.LEFT);

        int currentX = this.mHorizontalPadding;
        int headerRowHeight = 0;

        ArrayList<TableColumn> tableHeader = table.getColumns();
        double[] columnValueTotals = new double[tableHeader.size()];
        int actualWidth = mWidth - (this.mHorizontalPadding * 2); // HorizontalPadding both left AND right.
        int textWidth = actualWidth - (mColumnSpacing * tableHeader.size());

        // TODO maybe move this logic into the addRow method. But certain things might have to be set up first in order to ensure that things will run correctly.
        for (int i = 0; i < tableHeader.size(); i++) {
            TableColumn tableColumn = tableHeader.get(i);
            if (tableColumn.hasTotal()) {
                columnValueTotals[i] = 0;
            } else {
                columnValueTotals[i] = -1;
            }
        }

        if (printHeaderRow) {
            // TODO could clean this up a little and reuse some of the rows functionality instead of just copying the code over.
            List<ReportRowItem> reportRowItems = new ArrayList<ReportRowItem>();
            for (int i = 0; i < tableHeader.size(); i++) {
                TableColumn tableColumn = tableHeader.get(i);
                int columnWidth;

                if (table.isRelWidthColumns()) {
                    columnWidth = (int) (tableColumn.getWidth() * textWidth);
                } else {
                    columnWidth = (int) tableColumn.getWidth();
                }

                String columnTxt = tableColumn.getColumnTitle();

                Layout.Alignment layoutAlignment = null;
                if (tableColumn.getHeaderJustification().equals("C")) {
                    layoutAlignment = Layout.Alignment.ALIGN_CENTER;
                } else if (tableColumn.getHeaderJustification().equals("L")) {
                    layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                } else if (tableColumn.getHeaderJustification().equals("R")) {
                    layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                } else {
                    // Default
                    layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                }

                TextPaint reportRowItemTextPaint = new TextPaint(headerTextPaint);
                StaticLayout staticLayout = new StaticLayout(columnTxt, reportRowItemTextPaint, columnWidth, layoutAlignment, 1, 0, false);
                ReportRowItem reportRowItem = new ReportRowItem(staticLayout, headerTextPaint, currentX, mYPos);
                reportRowItems.add(reportRowItem);
                if (staticLayout.getHeight() > headerRowHeight) {
                    headerRowHeight = staticLayout.getHeight();
                }

                currentX += columnWidth + mColumnSpacing;
            }

            ReportRow reportRow = new ReportRow(reportRowItems);
            mReportRows.add(reportRow);
        }

        mYPos += headerRowHeight + mRowSpacing;

        /* Add Data table rows to reportRows list. */
        List<T> tableData = table.getData();
        for (T tableRow : tableData) {

            List<ReportRowItem> reportRowItems = new ArrayList<>();
            currentX = mHorizontalPadding;

            int rowHeight = 0;
            TextPaint reportRowPaint = new TextPaint(textPaint);
            for (IReportRowCallback<T> beforeRowCallback : table.getBeforeRowCallbacks()) {
                for (ReportRow beforeRow : beforeRowCallback.callback(tableRow, mWidth, mYPos)) {
                    mReportRows.add(beforeRow);
                    mYPos += beforeRow.getRowHeight();
                }
            }

            // Currently assumes specific fields that you want to go into specific columns. You can have many fields in one column (or one specific field to each column).
            for (int i = 0; i < tableHeader.size(); i++) {
                TableColumn tableColumn = tableHeader.get(i);
                int columnWidth;

                if (table.isRelWidthColumns()) {
                    columnWidth = (int) (tableColumn.getWidth() * textWidth);
                } else {
                    columnWidth = (int) tableColumn.getWidth();
                }

                String fieldName = tableColumn.getPropertyName();
                String fieldValue = tableRow.getPropertyValue(fieldName);
                if (fieldValue == null) {
                    fieldValue = "";
                }

                if (columnValueTotals[i] >= 0) {
                    try {
                        columnValueTotals[i] += Double.parseDouble(fieldValue);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        columnValueTotals[i] = -1;
                    }
                }

                Layout.Alignment layoutAlignment = null;
                if (tableColumn.getJustification().equals("C")) {
                    layoutAlignment = Layout.Alignment.ALIGN_CENTER;
                } else if (tableColumn.getJustification().equals("L")) {
                    layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                } else if (tableColumn.getJustification().equals("R")) {
                    layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                } else {
                    // Default
                    layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                }

                StaticLayout staticLayout = new StaticLayout(fieldValue, reportRowPaint, columnWidth, layoutAlignment, 1, 0, false);
                ReportRowItem reportRowItem = new ReportRowItem(staticLayout, reportRowPaint, currentX, mYPos);
                reportRowItems.add(reportRowItem);
                if (staticLayout.getHeight() > rowHeight) {
                    rowHeight = staticLayout.getHeight();
                }

                currentX += columnWidth + mColumnSpacing;
            }

            ReportRow reportRow = new ReportRow(reportRowItems);
            mReportRows.add(reportRow);
            mYPos += rowHeight;

            for (IReportRowCallback<T> reportCallback : table.getAfterRowCallbacks()) {
                for (ReportRow afterRow : reportCallback.callback(tableRow, mWidth, mYPos)) {
                    mReportRows.add(afterRow);
                    mYPos += afterRow.getRowHeight();
                }
            }

            mYPos += mRowSpacing; // Add a little space in between rows.
        }
    }

    protected static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public abstract ArrayList<String> GenerateReport(T reportObj);

}
