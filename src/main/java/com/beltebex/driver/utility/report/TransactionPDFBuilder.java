/*
 * Renders delivery invoices and sales-order invoices as PDF reports, using the row, table and
 * footer helpers inherited from PDFBuilder. It saves each one as a Report and returns the
 * reference numbers it produced. GenerateReport(params) stores the params in mParams and calls one
 * overload chosen by print type. Every overload resets the builder and builds a product or
 * order-line table in which each row with a UPC is followed by a barcode and its digits. It then
 * writes the header from mParams, adds totals or a unit count, the perishable-commodities trust
 * notice and, for signed types, a signature block, before building and saving the file.
 * BuildPDFsForTransactions runs the single-transaction path over a list of transactions and groups
 * the resulting numbers by report type.
 */
package com.beltebex.driver.utility.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.object.SalesOrderLine;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Only GenerateReport(params) assigns mParams. Every other GenerateReport overload, and both
 * header generators, read or write it. Calling them directly on a fresh builder therefore throws a
 * NullPointerException.
 */
public class TransactionPDFBuilder extends PDFBuilder<TransactionPDFBuilderParams> {

    /**
     * Width requested from the barcode encoder for each UPC-A image. The after-row callbacks
     * centre the image using the width of the bitmap actually returned, not this constant.
     */
    private final int UPC_WIDTH = 300;
    /**
     * Height requested for each barcode image. The digit row under a barcode is placed below the
     * height reported by the barcode's ReportRow, not below this value.
     */
    private final int UPC_HEIGHT = 60;

    /**
     * Print settings for the current run. GenerateReport(params) replaces them, then the overloads
     * overwrite the reference number, customer name and transaction once per PDF. After a stop run
     * it holds the last transaction's values.
     */
    private TransactionPDFBuilderParams mParams;

    public TransactionPDFBuilder() {
        super();
    }

    /**
     * Passes the activity on to PDFBuilder. BuildPDFsForTransactions uses the no-argument
     * constructor instead.
     */
    public TransactionPDFBuilder(Activity activity) {
        super(activity);
    }

    /**
     * Writes the company block, then the invoice header table. Every print type except SALES_ORDER
     * takes the company from the trip, so the trip must be set in mParams for those types.
     * SALES_ORDER takes the company from the sales order in mParams. The same print-type test then
     * picks which of the two header generators runs.
     */
    @Override
    public void createHeader() {
        if (mParams.getPrintType() != TransactionPDFBuilderParams.PrintType.SALES_ORDER) {
            companyInfoHeader(mParams.getTrip().getCompany(), "invoice");
        } else {
            companyInfoHeader(mParams.getSalesOrder().getCompany(), "invoice");
        }

        // One 26-point normal paint is built here and passed down, so both header layouts start
        // from the same size and typeface. Each derives its own bold copy from it.
        TextPaint tablePaint = new TextPaint();
        tablePaint.setTextSize(26f);
        tablePaint.setTypeface(NORMAL_TYPEFACE);

        if (mParams.getPrintType() == TransactionPDFBuilderParams.PrintType.SALES_ORDER) {
            generateSalesOrderHeader(tablePaint);
        } else {
            generateTransactionHeader(tablePaint);
        }
    }

    /**
     * Lays out the sales-order header in this order: invoice number with driver, then date,
     * optional PO lines, customer name, optional address lines and a blank closing row. The PO
     * numbers come from the sales order held in mParams, not from any argument.
     */
    public void generateSalesOrderHeader(TextPaint tablePaint) {
        // The bold paint is a copy, so changing its typeface leaves tablePaint normal for the
        // columns that use it.
        TextPaint boldPaint = new TextPaint(tablePaint);
        boldPaint.setTypeface(BOLD_TYPEFACE);

        // A missing reference number, or one containing "TMP", prints as "TBD"; for example
        // "TMP-17" becomes "Invoice#: TBD". The replacement is written back into mParams, so any
        // later read of the reference number from mParams also sees "TBD".
        if (mParams.getRefrNumber() == null || mParams.getRefrNumber().contains("TMP"))
            mParams.setRefrNumber("TBD");

        // Invoice number and driver share the first row as two columns built with 0.5 each, left
        // and right justified. Only the invoice number is bold.
        TableColumn refNumCol = new TableColumn.Builder("Invoice#: " + mParams.getRefrNumber(), 0.5)
                .setJustification("L")
                .setTextPaint(boldPaint)
                .build();

        TableColumn driverCol = new TableColumn.Builder("Driver: " + mParams.getDriver(), 0.5)
                .setJustification("R")
                .setTextPaint(tablePaint)
                .build();

        ArrayList<TableColumn> headerRow = new ArrayList<>();
        headerRow.add(refNumCol);
        headerRow.add(driverCol);
        addRow(headerRow, 0, 20, 0);

        // In this layout the date stands alone on the second row because the driver already sits
        // on the first.
        TableColumn dateCol = new TableColumn.Builder("Date: " + mParams.getDate(), 0.5)
                .setJustification("L")
                .setTextPaint(tablePaint)
                .build();

        headerRow = new ArrayList<>();
        headerRow.add(dateCol);
        addRow(headerRow, 0, 0, 0);

        // Each PO line is printed only when its value is non-null and non-empty. An order with
        // neither PO number goes straight from the date row to the customer name row.
        if (mParams.getSalesOrder().getPoNumber1() != null && !mParams.getSalesOrder().getPoNumber1().isEmpty()) {
            TableColumn po1Col = new TableColumn.Builder("PO#: " + mParams.getSalesOrder().getPoNumber1(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(po1Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getSalesOrder().getPoNumber2() != null && !mParams.getSalesOrder().getPoNumber2().isEmpty()) {
            TableColumn po2Col = new TableColumn.Builder("PO# 2: " + mParams.getSalesOrder().getPoNumber2(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(po2Col);
            addRow(headerRow, 0, 0, 0);
        }

        // The customer name row is never skipped. A null name becomes "", which is written back
        // into mParams, and the row is still added, just with no text.
        if (mParams.getCustomerName() == null)
            mParams.setCustomerName("");

        TableColumn customerCol = new TableColumn.Builder(mParams.getCustomerName(), 1.0)
                .setJustification("L")
                .setTextPaint(tablePaint)
                .build();

        headerRow = new ArrayList<>();
        headerRow.add(customerCol);
        addRow(headerRow, 0, 30, 0);

        // The address lines and the city/state/zip line follow the same rule as the PO lines. Each
        // is added only when it has text, so absent lines add no empty rows.
        if (mParams.getCustomerAddr1() != null && !mParams.getCustomerAddr1().isEmpty()) {
            TableColumn addr1Col = new TableColumn.Builder(mParams.getCustomerAddr1(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(addr1Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getCustomerAddr2() != null && !mParams.getCustomerAddr2().isEmpty()) {
            TableColumn addr2Col = new TableColumn.Builder(mParams.getCustomerAddr2(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(addr2Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getCityStateZip() != null && !mParams.getCityStateZip().isEmpty()) {
            TableColumn cityStateZipCol = new TableColumn.Builder(mParams.getCityStateZip(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(cityStateZipCol);
            addRow(headerRow, 0, 0, 0);
        }

        // An empty full-width row ends the header and carries the 30 passed as addRow's last
        // argument, before the table that buildTable adds next.
        TableColumn blankCol = new TableColumn.Builder("", 1.0)
                .setJustification("L")
                .setTextPaint(tablePaint)
                .build();

        headerRow = new ArrayList<>();
        headerRow.add(blankCol);
        addRow(headerRow, 0, 0, 30);
    }

    /**
     * Builds the same header layout as the sales-order version, with four differences. The first
     * row carries the route instead of the driver, and the date shares its row with the driver. PO
     * numbers come from the transaction in mParams. The reference number is printed as given, with
     * no "TBD" substitution.
     */
    public void generateTransactionHeader(TextPaint tablePaint) {
        TextPaint boldPaint = new TextPaint(tablePaint);
        boldPaint.setTypeface(BOLD_TYPEFACE);

        // The first row pairs the invoice number, left and bold, with the route number, right and
        // in normal weight.
        TableColumn refNumCol = new TableColumn.Builder("Invoice #: " + mParams.getRefrNumber(), 0.5)
                .setJustification("L")
                .setTextPaint(boldPaint)
                .build();

        TableColumn routeCol = new TableColumn.Builder("Route #: " + mParams.getRoute(), 0.5)
                .setJustification("R")
                .setTextPaint(tablePaint)
                .build();

        ArrayList<TableColumn> headerRow = new ArrayList<>();
        headerRow.add(refNumCol);
        headerRow.add(routeCol);
        addRow(headerRow, 0, 20, 0);

        // Both defaults are written back into mParams. For the driver, this makes the date row
        // read "Driver: " instead of "Driver: null" when no driver was set.
        if (mParams.getRefrNumber() == null)
            mParams.setRefrNumber("");
        if (mParams.getDriver() == null)
            mParams.setDriver("");

        TableColumn dateCol = new TableColumn.Builder("Date: " + mParams.getDate(), 0.5)
                .setJustification("L")
                .setTextPaint(tablePaint)
                .build();

        TableColumn driverCol = new TableColumn.Builder("Driver: " + mParams.getDriver(), 0.5)
                .setJustification("R")
                .setTextPaint(tablePaint)
                .build();

        headerRow = new ArrayList<>();
        headerRow.add(dateCol);
        headerRow.add(driverCol);
        addRow(headerRow, 0, 0, 0);

        // PO numbers are read from the transaction that the calling overload stored in mParams
        // just before createHeader. Each line prints only when it is non-empty.
        if (mParams.getTransaction().getPO1() != null && !mParams.getTransaction().getPO1().isEmpty()) {
            TableColumn po1Col = new TableColumn.Builder("PO#: " + mParams.getTransaction().getPO1(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(po1Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getTransaction().getPO2() != null && !mParams.getTransaction().getPO2().isEmpty()) {
            TableColumn po2Col = new TableColumn.Builder("PO# 2: " + mParams.getTransaction().getPO2(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(po2Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getCustomerName() == null)
            mParams.setCustomerName("");

        TableColumn customerCol = new TableColumn.Builder(mParams.getCustomerName(), 1.0)
                .setJustification("L")
                .setTextPaint(tablePaint)
                .build();

        headerRow = new ArrayList<>();
        headerRow.add(customerCol);
        addRow(headerRow, 0, 30, 0);

        if (mParams.getCustomerAddr1() != null && !mParams.getCustomerAddr1().isEmpty()) {
            TableColumn addr1Col = new TableColumn.Builder(mParams.getCustomerAddr1(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(addr1Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getCustomerAddr2() != null && !mParams.getCustomerAddr2().isEmpty()) {
            TableColumn addr2Col = new TableColumn.Builder(mParams.getCustomerAddr2(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(addr2Col);
            addRow(headerRow, 0, 0, 0);
        }

        if (mParams.getCityStateZip() != null && !mParams.getCityStateZip().isEmpty()) {
            TableColumn cityStateZipCol = new TableColumn.Builder(mParams.getCityStateZip(), 1.0)
                    .setJustification("L")
                    .setTextPaint(tablePaint)
                    .build();

            headerRow = new ArrayList<>();
            headerRow.add(cityStateZipCol);
            addRow(headerRow, 0, 0, 0);
        }

        TableColumn blankCol = new TableColumn.Builder("", 1.0)
                .setJustification("L")
                .setTextPaint(tablePaint)
                .build();

        headerRow = new ArrayList<>();
        headerRow.add(blankCol);
        addRow(headerRow, 0, 0, 30);
    }

    /**
     * Stores the params, then picks an overload by print type. The STOP types produce one PDF per
     * transaction on the stop; the TRANSACTION types and SALES_ORDER produce one. The signature
     * and printed name are used only by the two _SIGNATURE types. A print type not listed in the
     * switch returns an empty list without rendering anything.
     */
    @Override
    public ArrayList<String> GenerateReport(TransactionPDFBuilderParams params){
        ArrayList<String> refNumbers;

        mParams = params;
        switch (mParams.getPrintType()) {
            case STOP_TRANSACTIONS:
                refNumbers = GenerateReport(params.getStop());
                break;
            case STOP_TRANSACTIONS_SIGNATURE:
                refNumbers = GenerateReport(params.getStop(), params.getSignature(), params.getPrintedName());
                break;
            case TRANSACTION:
                refNumbers = GenerateReport(params.getStopNumber(), params.getTransaction());
                break;
            case TRANSACTION_SIGNATURE:
                refNumbers = GenerateReport(params.getStopNumber(), params.getTransaction(), params.getSignature(), params.getPrintedName());
                break;
            case SALES_ORDER:
                refNumbers = GenerateReport(params.getSalesOrder());
                break;
            default:
                refNumbers = new ArrayList<>();
        }

        return refNumbers;
    }

    /**
     * Produces and saves one PDF for each transaction of the stop, in list order, and returns
     * their reference numbers in the same order. Every report is saved under the stop number
     * converted to a string. A stop with no transactions saves nothing and returns an empty list.
     */
    public ArrayList<String> GenerateReport(final Stop stop) {
        SessionController.Instance.getAppDatabase();

        ArrayList<String> transRefNums = new ArrayList<>();

        ArrayList<Transaction> transactions = stop.getTransactions();
        for (int i = 0; i < transactions.size(); i++) {
            Transaction transaction = transactions.get(i);

            // clear() runs at the top of every pass, so each transaction's PDF starts empty
            // instead of carrying the previous transaction's rows.
            clear();
            ArrayList<TableColumn> tableColumns;
            // Bill-of-lading transactions use the BOL column set with a column spacing of 80. All
            // other transactions use the regular product columns with a spacing of 20.
            if (!transaction.isBOL()) {
                setColumnSpacing(20);
                tableColumns = Product.buildProductColumns();
            } else {
                setColumnSpacing(80);
                tableColumns = Product.buildBOLProductColumns();
            }

            List<Product> productList = transaction.getProducts();
            Table<Product> table = new Table<>(tableColumns, productList, true);

            // After each product row, the table asks this callback for extra rows at the given
            // midX and y position. It returns an empty list when the product has no UPC. Otherwise
            // it returns a barcode row followed by a row holding the same digits as text.
            table.addAfterRowCallback((product, midX, currYPos) -> {
                List<ReportRow> rowList = new ArrayList<>();

                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                try {
                    String upcCode = product.getPropertyValue("upcCode");
                    // An empty UPC string adds nothing under the product row.
                    if (!upcCode.isEmpty()) {
                        TextPaint barcodeTextPaint = new TextPaint();
                        barcodeTextPaint.setTextAlign(Paint.Align.LEFT);
                        barcodeTextPaint.setTextSize(23f);

                        // The UPC is encoded as UPC_A at the requested 300 by 60 size. A
                        // WriterException thrown here comes before either row is added, so that
                        // product then gets no extra rows at all.
                        Bitmap bitmap = barcodeEncoder.encodeBitmap(upcCode,
                                BarcodeFormat.UPC_A,
                                UPC_WIDTH,
                                UPC_HEIGHT);

                        List<ReportRowItem> barcodeItemList = new ArrayList<>();
                        // x = midX / 2 - bitmap.getWidth() / 2 centres the image on midX/2, using
                        // integer division. For example, midX 400 and a 300-pixel bitmap give 200
                        // - 150 = 50, so the barcode spans x 50 to 350.
                        barcodeItemList.add(new ReportRowItem(
                                bitmap,
                                barcodeTextPaint,
                                midX / 2 - bitmap.getWidth() / 2,
                                currYPos));

                        List<ReportRowItem> upcTextRowList = new ArrayList<>();

                        ReportRow rr = new ReportRow(barcodeItemList);
                        rowList.add(rr);
                        // currYPos is the lambda's own parameter. Advancing it by the barcode
                        // row's height only places the digit row below the barcode; it does not
                        // move anything the table itself tracks.
                        currYPos += rr.getRowHeight();

                        // The digits are laid out across width midX with ALIGN_CENTER and drawn at
                        // x 0, so their centre is midX/2, matching the barcode above. The paint
                        // keeps LEFT text alignment so that only the layout's ALIGN_CENTER does
                        // the centring.
                        @SuppressWarnings("deprecation")
                        StaticLayout staticLayout = new StaticLayout(upcCode, barcodeTextPaint, midX,
                                Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
                        upcTextRowList.add(new ReportRowItem(
                                staticLayout,
                                barcodeTextPaint,
                                0,
                                currYPos));

                        rowList.add(new ReportRow(upcTextRowList));
                    }
                } catch (WriterException e) {
                    // Encoding failures are only printed. The table carries on and the PDF is
                    // produced without that product's barcode.
                    e.printStackTrace();
                }

                return rowList;
            });

            // Width, padding, row spacing and the 25-point body size are applied on every pass.
            // The size reset matters because the previous pass left mTextPaint at 14 points for
            // its trust notice.
            setWidth(800);
            setHorizontalPadding(20);
            setRowSpacing(20);
            mTextPaint.setTextSize(25f);

            // These three values must be in mParams before createHeader, which reads the reference
            // number, customer name and the transaction's PO numbers from there. Each pass
            // overwrites the previous transaction's values.
            mParams.setRefrNumber(transaction.getReferenceNumber());
            mParams.setCustomerName(transaction.getName());
            mParams.setTransaction(transaction);
            createHeader();
            // The product rows, each followed by any barcode rows from the callback, are added
            // after the header.
            buildTable(table, true);

            // Non-BOL transactions get the full money footer. BOL transactions show only the bold
            // unit count, with no prices.
            if (!transaction.isBOL()) {
                addTotalFooter(transaction);
            } else {
                Table.TableProperties boldProp = new Table.TableProperties.Builder()
                        .setIsFontBold(true)
                        .setJustification("L")
                        .build();

                // Sales Footer
                TableColumn quantitySalesCol = new TableColumn.Builder(
                        "Sales: " + transaction.getQuantity() + " units", 0.5)
                        .setColumnProperties(boldProp)
                        .build();

                ArrayList<TableColumn> row = new ArrayList<>();
                row.add(quantitySalesCol);
                addRow(row, 0, 0, 30);
            }

            // Credit Footer
            mTextPaint.setTextSize(14f);
            // Text size drops to 14 points for this centred trust notice, which appears on every
            // transaction invoice. The size stays at 14 for the empty row added after it.
            TableColumn footerCol = new TableColumn.Builder("The perishable agricultural commodities listed on this invoice are sold subject to the statutory trust " +
                    "authorized by Section 5 of the Perishable Agricultural Commodities Act. o1930 (7 U.S.C.499a). The seller of these " +
                    "commodities retains a trust claim over these commodities, all inventories of food or other products derived from " +
                    "these commodities, and any receivables or proceeds from the sale of these commodities until full payment is received.", 1.0)
                    .setJustification("C")
                    .build();

            ArrayList<TableColumn> row = new ArrayList<>();
            row.add(footerCol);
            addRow(row, 0, 0, 30);
            // An empty row with 20 and 90 as its spacing arguments follows the notice, before the
            // page is built.
            row = new ArrayList<>();
            addRow(row, 0, 20, 90);

            // buildReport runs only after every row has been added, and before the file path and
            // Report are created for saving.
            buildReport();

            // The same reference number gives the file path via genFilePath, the report id and the
            // title suffix. For example, reference 1042 gives the title "Transaction #1042".
            String filePath = genFilePath(transaction.getReferenceNumber());
            Report report = new Report(Report.Type.TRANSACTION, transaction.getReferenceNumber(), "Transaction #" + transaction.getReferenceNumber(), filePath);
            transRefNums.add(transaction.getReferenceNumber());
            // Saved under the stop number as a string, with true as the last argument for every
            // transaction report in this loop.
            saveReport(String.valueOf(stop.getStopNumber()), report, true);
        }

        return transRefNums;
    }

    /**
     * Follows the same per-transaction loop as the unsigned stop report, then adds a signature
     * block. The block holds a certification line, the signature bitmap, a dotted signing line,
     * the "Authorized Customer Signature" caption and the printed name. Each saved report is
     * marked as signed, and the reference numbers are returned in transaction order.
     */
    public ArrayList<String> GenerateReport(final Stop stop, Bitmap signature, String printedName) {
        SessionController.Instance.getAppDatabase();

        ArrayList<String> transRefNums = new ArrayList<>();

        final ArrayList<Transaction> transactions = stop.getTransactions();
        for (int i = 0; i < transactions.size(); i++) {
            final Transaction transaction = transactions.get(i);

            clear();
            ArrayList<TableColumn> tableColumns;
            if (!transaction.isBOL()) {
                setColumnSpacing(20);
                tableColumns = Product.buildProductColumns();
            } else {
                setColumnSpacing(80);
                tableColumns = Product.buildBOLProductColumns();
            }

            List<Product> productList = transaction.getProducts();
            setWidth(800);
            setHorizontalPadding(20);
            setRowSpacing(20);

            Table<Product> table = new Table<>(tableColumns, productList, true);
            // Same barcode callback as the unsigned stop report. It adds nothing for an empty UPC;
            // otherwise it adds a barcode centred on midX/2 with the digits centred underneath.
            table.addAfterRowCallback((product, midX, currYPos) -> {
                List<ReportRow> rowList = new ArrayList<>();

                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                try {
                    String upcCode = product.getPropertyValue("upcCode");
                    if (!upcCode.isEmpty()) {
                        TextPaint barcodeTextPaint = new TextPaint();
                        barcodeTextPaint.setTextAlign(Paint.Align.LEFT);
                        barcodeTextPaint.setTextSize(23f);

                        Bitmap bitmap = barcodeEncoder.encodeBitmap(upcCode,
                                BarcodeFormat.UPC_A,
                                UPC_WIDTH,
                                UPC_HEIGHT);

                        List<ReportRowItem> barcodeItemList = new ArrayList<>();
                        barcodeItemList.add(new ReportRowItem(
                                bitmap,
                                barcodeTextPaint,
                                midX / 2 - bitmap.getWidth() / 2,
                                currYPos));

                        List<ReportRowItem> upcTextRowList = new ArrayList<>();

                        ReportRow rr = new ReportRow(barcodeItemList);
                        rowList.add(rr);
                        currYPos += rr.getRowHeight();

                        @SuppressWarnings("deprecation")
                        StaticLayout staticLayout = new StaticLayout(upcCode, barcodeTextPaint, midX,
                                Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
                        upcTextRowList.add(new ReportRowItem(
                                staticLayout,
                                barcodeTextPaint,
                                0,
                                currYPos));

                        rowList.add(new ReportRow(upcTextRowList));
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                return rowList;
            });

            // Reset to 25 points on every pass, because the previous transaction's signature block
            // left the paint at 14.
            mTextPaint.setTextSize(25f);

            // Set before createHeader, because the header reads the reference number, customer
            // name and the transaction's PO numbers from mParams.
            mParams.setRefrNumber(transaction.getReferenceNumber());
            mParams.setCustomerName(transaction.getName());
            mParams.setTransaction(transaction);
            createHeader();
            buildTable(table, true);

            if (!transaction.isBOL()) {
                addTotalFooter(transaction);
            } else {
                Table.TableProperties boldProp = new Table.TableProperties.Builder()
                        .setIsFontBold(true)
                        .setJustification("L")
                        .build();

                // Sales Footer
                TableColumn quantitySalesCol = new TableColumn.Builder(
                        "Sales: " + transaction.getQuantity() + " units", 0.5)
                        .setColumnProperties(boldProp)
                        .build();

                ArrayList<TableColumn> row = new ArrayList<>();
                row.add(quantitySalesCol);
                addRow(row, 0, 0, 30);
            }

            TableColumn footerCol;

            // Credit Footer
            mTextPaint.setTextSize(14f);
            // The notice is one concatenated string, centred at 14 points. The signature rows
            // below stay at that size; the block sets 14 again before two of them.
            footerCol = new TableColumn.Builder("The perishable agricultural commodities listed on this invoice are sold subject to the statutory trust " +
                    "authorized by Section 5 of the Perishable Agricultural Commodities Act. o1930 (7 U.S.C.499a). The seller of these " +
                    "commodities retains a trust claim over these commodities, all inventories of food or other products derived from " +
                    "these commodities, and any receivables or proceeds from the sale of these commodities until full payment is received.", 1.0)
                    .setJustification("C")
                    .build();

            ArrayList<TableColumn> row = new ArrayList<>();
            row.add(footerCol);
            addRow(row, 0, 0, 30);

            mTextPaint.setTextSize(14f);
            // The certification line comes right after the notice and before the signature image.
            footerCol = new TableColumn.Builder("I certify this to be an original invoice.", 1.0)
                    .setJustification("C")
                    .build();

            row = new ArrayList<>();
            row.add(footerCol);
            addRow(row, 0, 0, 30);
            // The customer's signature bitmap is added centred ("C"), with 20 and 90 as its
            // spacing arguments.
            addBitmap(signature, "C", 20, 90);

            // The dotted line is 80% of mWidth long and starts 10% in, leaving equal margins on
            // both sides. With mWidth at 800, it starts at x 80 and runs 640 pixels to x 720.
            int length = (int)(mWidth * 0.8);
            // Copying mTextPaint keeps the black colour, stroke style and dash effect off the
            // paint used for text rows.
            TextPaint dottedPathPaint = new TextPaint(mTextPaint);
            dottedPathPaint.setARGB(255, 0, 0, 0);
            dottedPathPaint.setStyle(Paint.Style.STROKE);
            // The dash interval {3, 3} draws 3 units on and 3 units off, starting at phase 0.
            dottedPathPaint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));
            addPath(dottedPathPaint, (int)(mWidth * 0.1), length, 5, 0);

            // The caption sits under the dotted line and is added at 14 points, with 5 and 20 as
            // its spacing arguments.
            footerCol = new TableColumn.Builder("Authorized Customer Signature", 1.0)
                    .setJustification("C")
                    .build();

            row = new ArrayList<>();
            row.add(footerCol);

            mTextPaint.setTextSize(14f);
            addRow(row, 0, 5, 20);

            // The printed name goes on its own centred row beneath the caption, followed by the
            // largest trailing spacing argument in this block, 100.
            footerCol = new TableColumn.Builder(printedName, 1.0)
                    .setJustification("C")
                    .build();

            row = new ArrayList<>();
            row.add(footerCol);
            addRow(row, 0, 20, 100);

            buildReport();

            String filePath = genFilePath(transaction.getReferenceNumber());
            Report report = new Report(Report.Type.TRANSACTION, transaction.getReferenceNumber(), "Transaction #" + transaction.getReferenceNumber(), filePath);
            // Marking the report as signed is the only difference between the Report saved here
            // and the one saved by the unsigned stop loop.
            report.setWasSigned(true);
            transRefNums.add(transaction.getReferenceNumber());
            saveReport(String.valueOf(stop.getStopNumber()), report, true);
        }

        return transRefNums;
    }

    /**
     * Renders a single unsigned transaction and saves it under stopRefNum exactly as passed in. It
     * returns a one-element list holding the transaction's reference number.
     */
    public ArrayList<String> GenerateReport(final String stopRefNum, Transaction transaction) {
        SessionController.Instance.getAppDatabase();

        // Layout settings and the 25-point size are applied before the table, header and footers
        // are added.
        setWidth(800);
        setHorizontalPadding(20);
        setRowSpacing(20);
        mTextPaint.setTextSize(25f);

        clear();
        ArrayList<TableColumn> tableColumns;
        // The column set and spacing follow the BOL flag, exactly as in the stop loops: 80 for BOL
        // columns, 20 for product columns.
        if (!transaction.isBOL()) {
            setColumnSpacing(20);
            tableColumns = Product.buildProductColumns();
        } else {
            setColumnSpacing(80);
            tableColumns = Product.buildBOLProductColumns();
        }

        List<Product> productList = transaction.getProducts();

        Table<Product> table = new Table<>(tableColumns, productList, true);
        // Adds a barcode row and a centred digit row under each product that has a non-empty UPC.
        // A product whose encoding fails gets neither row.
        table.addAfterRowCallback((product, midX, currYPos) -> {
            List<ReportRow> rowList = new ArrayList<>();

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            try {
                String upcCode = product.getPropertyValue("upcCode");
                if (!upcCode.isEmpty()) {
                    TextPaint barcodeTextPaint = new TextPaint();
                    barcodeTextPaint.setTextAlign(Paint.Align.LEFT);
                    barcodeTextPaint.setTextSize(23f);

                    Bitmap bitmap = barcodeEncoder.encodeBitmap(upcCode,
                            BarcodeFormat.UPC_A,
                            UPC_WIDTH,
                            UPC_HEIGHT);

                    List<ReportRowItem> barcodeItemList = new ArrayList<>();
                    barcodeItemList.add(new ReportRowItem(
                            bitmap,
                            barcodeTextPaint,
                            midX / 2 - bitmap.getWidth() / 2,
                            currYPos));

                    List<ReportRowItem> upcTextRowList = new ArrayList<>();

                    ReportRow rr = new ReportRow(barcodeItemList);
                    rowList.add(rr);
                    currYPos += rr.getRowHeight();

                    @SuppressWarnings("deprecation")
                    StaticLayout staticLayout = new StaticLayout(upcCode, barcodeTextPaint, midX,
                            Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
                    upcTextRowList.add(new ReportRowItem(
                            staticLayout,
                            barcodeTextPaint,
                            0,
                            currYPos));

                    rowList.add(new ReportRow(upcTextRowList));
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return rowList;
        });

        // These values must be in mParams before createHeader, which reads them when laying out
        // the transaction header.
        mParams.setRefrNumber(transaction.getReferenceNumber());
        mParams.setCustomerName(transaction.getName());
        mParams.setTransaction(transaction);
        createHeader();
        buildTable(table, true);

        // A transaction invoice gets money totals. A BOL transaction gets only the bold unit
        // count.
        if (!transaction.isBOL()) {
            addTotalFooter(transaction);
        } else {
            Table.TableProperties boldProp = new Table.TableProperties.Builder()
                    .setIsFontBold(true)
                    .setJustification("L")
                    .build();

            // Sales Footer
            TableColumn quantitySalesCol = new TableColumn.Builder(
                    "Sales: " + transaction.getQuantity() + " units", 0.5)
                    .setColumnProperties(boldProp)
                    .build();

            ArrayList<TableColumn> row = new ArrayList<>();
            row.add(quantitySalesCol);
            addRow(row, 0, 0, 30);
        }

        // Credit Footer
        mTextPaint.setTextSize(14f);
        // The trust notice is centred at 14 points, and an empty spacer row with 20 and 90 follows
        // it.
        TableColumn footerCol = new TableColumn.Builder("The perishable agricultural commodities listed on this invoice are sold subject to the statutory trust " +
                "authorized by Section 5 of the Perishable Agricultural Commodities Act. o1930 (7 U.S.C.499a). The seller of these " +
                "commodities retains a trust claim over these commodities, all inventories of food or other products derived from " +
                "these commodities, and any receivables or proceeds from the sale of these commodities until full payment is received.", 1.0)
                .setJustification("C")
                .build();

        ArrayList<TableColumn> row = new ArrayList<>();
        row.add(footerCol);
        addRow(row, 0, 0, 30);
        row = new ArrayList<>();
        addRow(row, 0, 20, 90);

        // The page is built once all rows are in, then a path is generated from the reference
        // number.
        buildReport();

        String filePath = genFilePath(transaction.getReferenceNumber());
        Report report = new Report(Report.Type.TRANSACTION, transaction.getReferenceNumber(), "Transaction #" + transaction.getReferenceNumber(), filePath);
        // Unlike the stop loops, the save key is the caller's stopRefNum. The dispatcher passes
        // params.getStopNumber() through unchanged.
        saveReport(stopRefNum, report, true);
        // Collections.singletonList returns an immutable list, so it is copied into an ArrayList
        // to match the return type and let callers add to the result.
        ArrayList<String> refNums = new ArrayList<>(Collections.singletonList(transaction.getReferenceNumber()));
        return refNums;
    }

    /**
     * Renders one transaction with the full signature block and saves it, marked as signed, under
     * stopRefNum. It returns a one-element list. Here the signature bitmap uses 20 and 0 as its
     * spacing arguments, and the printed-name row ends with 90.
     */
    public ArrayList<String> GenerateReport(final String stopRefNum, final Transaction transaction, Bitmap signature, String printedName) {
        clear();
        ArrayList<TableColumn> tableColumns;
        if (!transaction.isBOL()) {
            setColumnSpacing(20);
            tableColumns = Product.buildProductColumns();
        } else {
            setColumnSpacing(80);
            tableColumns = Product.buildBOLProductColumns();
        }

        List<Product> productList = transaction.getProducts();
        setWidth(800);
        setHorizontalPadding(20);
        setRowSpacing(20);
        Table<Product> table = new Table<>(tableColumns, productList, true);
        // The barcode callback is identical to the other transaction paths, with the digits
        // centred under the image on midX/2.
        table.addAfterRowCallback((product, midX, currYPos) -> {
            List<ReportRow> rowList = new ArrayList<>();

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            try {
                String upcCode = product.getPropertyValue("upcCode");
                if (!upcCode.isEmpty()) {
                    TextPaint barcodeTextPaint = new TextPaint();
                    barcodeTextPaint.setTextAlign(Paint.Align.LEFT);
                    barcodeTextPaint.setTextSize(23f);

                    Bitmap bitmap = barcodeEncoder.encodeBitmap(upcCode,
                            BarcodeFormat.UPC_A,
                            UPC_WIDTH,
                            UPC_HEIGHT);

                    List<ReportRowItem> barcodeItemList = new ArrayList<>();
                    barcodeItemList.add(new ReportRowItem(
                            bitmap,
                            barcodeTextPaint,
                            midX / 2 - bitmap.getWidth() / 2,
                            currYPos));

                    List<ReportRowItem> upcTextRowList = new ArrayList<>();

                    ReportRow rr = new ReportRow(barcodeItemList);
                    rowList.add(rr);
                    currYPos += rr.getRowHeight();

                    @SuppressWarnings("deprecation")
                    StaticLayout staticLayout = new StaticLayout(upcCode, barcodeTextPaint, midX,
                            Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
                    upcTextRowList.add(new ReportRowItem(
                            staticLayout,
                            barcodeTextPaint,
                            0,
                            currYPos));

                    rowList.add(new ReportRow(upcTextRowList));
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return rowList;
        });

        // The 25-point body size is set after the table is created and before the header and
        // product rows are added.
        mTextPaint.setTextSize(25f);

        mParams.setRefrNumber(transaction.getReferenceNumber());
        mParams.setCustomerName(transaction.getName());
        mParams.setTransaction(transaction);
        createHeader();
        buildTable(table, true);

        if (!transaction.isBOL()) {
            addTotalFooter(transaction);
        } else {
            Table.TableProperties boldProp = new Table.TableProperties.Builder()
                    .setIsFontBold(true)
                    .setJustification("L")
                    .build();

            // Sales Footer
            TableColumn quantitySalesCol = new TableColumn.Builder(
                    "Sales: " + transaction.getQuantity() + " units", 0.5)
                    .setColumnProperties(boldProp)
                    .build();

            ArrayList<TableColumn> row = new ArrayList<>();
            row.add(quantitySalesCol);
            addRow(row, 0, 0, 30);
        }

        TableColumn footerCol;

        // Credit Footer
        mTextPaint.setTextSize(14f);
        footerCol = new TableColumn.Builder("The perishable agricultural commodities listed on this invoice are sold subject to the statutory trust " +
                "authorized by Section 5 of the Perishable Agricultural Commodities Act. o1930 (7 U.S.C.499a). The seller of these " +
                "commodities retains a trust claim over these commodities, all inventories of food or other products derived from " +
                "these commodities, and any receivables or proceeds from the sale of these commodities until full payment is received.", 1.0)
                .setJustification("C")
                .build();

        ArrayList<TableColumn> row = new ArrayList<>();
        row.add(footerCol);
        addRow(row, 0, 0, 30);

        mTextPaint.setTextSize(14f);
        footerCol = new TableColumn.Builder("I certify this to be an original invoice.", 1.0)
                .setJustification("C")
                .build();

        row = new ArrayList<>();
        row.add(footerCol);
        addRow(row, 0, 0, 30);
        // The signature image is centred, with no trailing spacing before the dotted line that
        // follows it.
        addBitmap(signature, "C", 20, 0);

        // With mWidth at 800, the dashed line runs from x 80 to x 720, leaving 10% of the width on
        // each side.
        int length = (int)(mWidth * 0.8);
        TextPaint dottedPathPaint = new TextPaint(mTextPaint);
        dottedPathPaint.setARGB(255, 0, 0, 0);
        dottedPathPaint.setStyle(Paint.Style.STROKE);
        dottedPathPaint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));
        addPath(dottedPathPaint, (int)(mWidth * 0.1), length, 5, 0);

        footerCol = new TableColumn.Builder("Authorized Customer Signature", 1.0)
                .setJustification("C")
                .build();

        row = new ArrayList<>();
        row.add(footerCol);

        mTextPaint.setTextSize(14f);
        addRow(row, 0, 5, 20);

        // The printed name is the last row before the page is built.
        footerCol = new TableColumn.Builder(printedName, 1.0)
                .setJustification("C")
                .build();

        row = new ArrayList<>();
        row.add(footerCol);
        addRow(row, 0, 20, 90);

        buildReport();

        String filePath = genFilePath(transaction.getReferenceNumber());
        Report report = new Report(Report.Type.TRANSACTION, transaction.getReferenceNumber(), "Transaction #" + transaction.getReferenceNumber(), filePath);
        // Marks the Report as signed before it is saved, which distinguishes it from the unsigned
        // single-transaction path.
        report.setWasSigned(true);
        saveReport(stopRefNum, report, true);
        // Returns a mutable copy of a one-element list holding the transaction's reference number.
        ArrayList<String> refNums = new ArrayList<>(Collections.singletonList(transaction.getReferenceNumber()));
        return refNums;
    }

    /**
     * Adds up to four two-column rows, each with a bold left label and a bold right-aligned
     * amount. They are: unit count with subtotal; tax, only when it is at least 0.01; total
     * invoice; and charge to account, which repeats the same total.
     */
    public void addTotalFooter(Transaction transaction) {
        mTextPaint.setTextSize(25f);
        // The padding field is set directly to 40 and never restored here. Rows added after this
        // method, such as the trust notice, are built while it is still 40.
        mHorizontalPadding = 40;

        Table.TableProperties boldProp = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("L")
                .build();

        // Each amount is rounded to two places by Utilities.round, then formatted with "%.2f",
        // which always prints two decimals; for example 7.5 becomes "7.50". String.format without
        // a Locale uses the device's default locale for the decimal separator.
        String subtotalStr = String.format("%.2f",Utilities.round(transaction.getSubtotal(), 2));
        String totalPriceStr = String.format("%.2f",Utilities.round(transaction.getTotalPrice(), 2));
        String totalTaxStr = String.format("%.2f",Utilities.round(transaction.getTotalTax(), 2));

        // Sales Footer
        TableColumn quantitySalesCol = new TableColumn.Builder(
                "Sales: " + transaction.getQuantity() + " units", 0.5)
                .setColumnProperties(boldProp)
                .build();

        Table.TableProperties boldJustification =
                new Table.TableProperties.Builder()
                        .setIsFontBold(true)
                        .setJustification("R")
                        .build();

        // The subtotal is right-justified, on the same row as the unit count.
        TableColumn subtotalCol = new TableColumn.Builder(subtotalStr, 0.5)
                .setColumnProperties(boldJustification)
                .build();

        ArrayList<TableColumn> row = new ArrayList<>();
        row.add(quantitySalesCol);
        row.add(subtotalCol);
        addRow(row, 0, 0, 30);

        // Tax Footer
        if (transaction.getTotalTax() >= .01) {
            // Reached only when the transaction's total tax is at least .01. A tax of 0.004, zero
            // or any negative value leaves the tax row out.
            Table.TableProperties boldProp2 = new Table.TableProperties.Builder()
                    .setIsFontBold(true)
                    .setJustification("L")
                    .build();

            TableColumn taxCol = new TableColumn.Builder("Tax: ", 0.5)
                    .setColumnProperties(boldProp2)
                    .build();

            Table.TableProperties boldJustification2 = new Table.TableProperties.Builder()
                    .setIsFontBold(true)
                    .setJustification("R")
                    .build();

            TableColumn taxVal = new TableColumn.Builder(totalTaxStr, 0.5)
                    .setColumnProperties(boldJustification2)
                    .build();

            row = new ArrayList<>();
            row.add(taxCol);
            row.add(taxVal);
            addRow(row, 0, 0, 30);
        }

        // Total Inv Footer
        Table.TableProperties boldProp3 = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("L")
                .build();

        // The total invoice row uses totalPriceStr, taken from getTotalPrice rather than computed
        // from subtotal plus tax here.
        TableColumn totalInvoiceCol = new TableColumn.Builder("Total Invoice: ", 0.5)
                .setColumnProperties(boldProp3)
                .build();

        Table.TableProperties boldJustification3 = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("R")
                .build();

        TableColumn totalPriceCol = new TableColumn.Builder(totalPriceStr, 0.5)
                .setColumnProperties(boldJustification3)
                .build();

        row = new ArrayList<>();
        row.add(totalInvoiceCol);
        row.add(totalPriceCol);
        addRow(row, 0, 0, 20);

        // Charge to Account Footer
        Table.TableProperties boldProp4 = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("L")
                .build();

        // Charge to Account repeats the same formatted total price, so it always shows the same
        // amount as the Total Invoice row.
        TableColumn chargeToAccountCol = new TableColumn.Builder("Charge to Account: ", 0.5)
                .setColumnProperties(boldProp4)
                .build();

        Table.TableProperties boldJustification4 = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("R")
                .build();

        TableColumn totalPriceCol2 = new TableColumn.Builder(totalPriceStr, 0.5)
                .setColumnProperties(boldJustification4)
                .build();

        row = new ArrayList<>();
        row.add(chargeToAccountCol);
        row.add(totalPriceCol2);
        // The last money row ends with 50 as its trailing spacing argument, before whatever the
        // caller adds next.
        addRow(row, 0, 0, 50);
    }

    /**
     * Builds the same four-row footer as the transaction version from a sales order. The unit
     * count and subtotal come from the pair returned by getTotalQuantityAndPrice: first is the
     * units, second is the price. Tax and total come from the order's own getters.
     */
    public void addTotalFooter(SalesOrder salesOrder) {
        mTextPaint.setTextSize(25f);
        mHorizontalPadding = 40;

        Pair<Double, Double> totals = salesOrder.getTotalQuantityAndPrice();

        Table.TableProperties boldProp = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("L")
                .build();

        // The subtotal is totals.second, rounded and formatted to two decimals like the other
        // amounts.
        String subtotalStr = String.format("%.2f", Utilities.round(totals.second, 2));
        String totalTaxStr = String.format("%.2f",Utilities.round(salesOrder.getTotalTax(), 2));
        String totalPriceStr = String.format("%.2f", Utilities.round(salesOrder.getTotalPrice(), 2));

        // Sales Footer
        TableColumn quantitySalesCol = new TableColumn.Builder(
                "Sales: " + totals.first + " units", 0.5)
                .setColumnProperties(boldProp)
                .build();

        Table.TableProperties boldJustification =
                new Table.TableProperties.Builder()
                        .setIsFontBold(true)
                        .setJustification("R")
                        .build();

        TableColumn subtotalCol = new TableColumn.Builder(subtotalStr, 0.5)
                .setColumnProperties(boldJustification)
                .build();

        // This row pairs "Sales: <quantity> units" with the subtotal. Because totals.first is a
        // Double, the count prints with a decimal point, for example "Sales: 3.0 units".
        ArrayList<TableColumn> row = new ArrayList<>();
        row.add(quantitySalesCol);
        row.add(subtotalCol);
        addRow(row, 0, 0, 30);

        // Tax Footer
        if (salesOrder.getTotalTax() >= .01) {
            // As in the transaction footer, the tax row is added only when total tax is at least
            // .01.
            Table.TableProperties boldJustification2
                    = new Table.TableProperties.Builder()
                    .setIsFontBold(true)
                    .setJustification("L")
                    .build();

            TableColumn taxCol = new TableColumn.Builder("Tax: ", 0.5)
                    .setColumnProperties(boldJustification2)
                    .build();

            Table.TableProperties boldJustification3 =
                    new Table.TableProperties.Builder()
                            .setIsFontBold(true)
                            .setJustification("R")
                            .build();

            TableColumn taxVal = new TableColumn.Builder(totalTaxStr, 0.5)
                    .setColumnProperties(boldJustification3)
                    .build();

            row = new ArrayList<>();
            row.add(taxCol);
            row.add(taxVal);
            addRow(row, 0, 0, 30);
        }

        // Total Inv Footer
        Table.TableProperties boldJustification4
                = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("L")
                .build();

        TableColumn totalInvoiceCol = new TableColumn.Builder("Total Invoice: ", 0.5)
                .setColumnProperties(boldJustification4)
                .build();

        Table.TableProperties boldJustification5
                = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("R")
                .build();

        // The total comes from salesOrder.getTotalPrice(), not from the pair used for the
        // subtotal.
        TableColumn totalPriceCol = new TableColumn.Builder(totalPriceStr, 0.5)
                .setColumnProperties(boldJustification5)
                .build();

        row = new ArrayList<>();
        row.add(totalInvoiceCol);
        row.add(totalPriceCol);
        addRow(row, 0, 0, 20);

        // Charge to Account Footer
        Table.TableProperties boldJustification6
                = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("L")
                .build();

        TableColumn chargeToAccountCol = new TableColumn.Builder("Charge to Account: ", 0.5)
                .setColumnProperties(boldJustification6)
                .build();

        Table.TableProperties boldJustification7
                = new Table.TableProperties.Builder()
                .setIsFontBold(true)
                .setJustification("R")
                .build();

        // Charge to Account repeats the total invoice amount.
        TableColumn totalPriceCol2 = new TableColumn.Builder(totalPriceStr, 0.5)
                .setColumnProperties(boldJustification7)
                .build();

        row = new ArrayList<>();
        row.add(chargeToAccountCol);
        row.add(totalPriceCol2);
        addRow(row, 0, 0, 50);
    }

    /**
     * Renders a sales order's lines, loaded from the database, under a sales-order header,
     * followed by totals and the trust notice. The report is saved under the order's reference
     * number, and a one-element list of that number is returned.
     */
    public ArrayList<String> GenerateReport(final SalesOrder salesOrder) {
        SessionController.Instance.getAppDatabase();

        clear();
        setWidth(800);
        setHorizontalPadding(20);
        setRowSpacing(20);
        mTextPaint.setTextSize(25f);

        // Table
        ArrayList<TableColumn> tableColumns;
        // Columns come from the builder exposed on SalesOrderLine.CREATOR, not from Product.
        tableColumns = SalesOrderLine.CREATOR.buildSalesOrderLineColumns();
        // The lines are fetched by the order's reference number through salesOrderLineDao, as a
        // direct call on the calling thread.
        List<SalesOrderLine> salesOrderLineList = SessionController.Instance.getAppDatabase().salesOrderLineDao().getAllLinesForOrderNotAsync(salesOrder.getReferenceNumber());

        Table<SalesOrderLine> table = new Table<>(tableColumns, salesOrderLineList, true);
        // The same barcode rows are added under each order line, reading the UPC through
        // getPropertyValue("upcCode").
        table.addAfterRowCallback((salesOrderLine, midX, currYPos) -> {
            List<ReportRow> rowList = new ArrayList<>();

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            try {
                String upcCode = salesOrderLine.getPropertyValue("upcCode");
                if (!upcCode.isEmpty()) {
                    TextPaint barcodeTextPaint = new TextPaint();
                    barcodeTextPaint.setTextAlign(Paint.Align.LEFT);
                    barcodeTextPaint.setTextSize(23f);

                    Bitmap bitmap = barcodeEncoder.encodeBitmap(upcCode,
                            BarcodeFormat.UPC_A,
                            UPC_WIDTH,
                            UPC_HEIGHT);

                    List<ReportRowItem> barcodeItemList = new ArrayList<>();
                    barcodeItemList.add(new ReportRowItem(
                            bitmap,
                            barcodeTextPaint,
                            midX / 2 - bitmap.getWidth() / 2,
                            currYPos));

                    List<ReportRowItem> upcTextRowList = new ArrayList<>();

                    ReportRow rr = new ReportRow(barcodeItemList);
                    rowList.add(rr);
                    currYPos += rr.getRowHeight();

                    @SuppressWarnings("deprecation")
                    StaticLayout staticLayout = new StaticLayout(upcCode, barcodeTextPaint, midX,
                            Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
                    upcTextRowList.add(new ReportRowItem(
                            staticLayout,
                            barcodeTextPaint,
                            0,
                            currYPos));

                    rowList.add(new ReportRow(upcTextRowList));
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return rowList;
        });

        // Only the reference number is written into mParams here; customer name and address come
        // from the params as supplied. The header reads the sales order from mParams, which is
        // this argument when called through GenerateReport(params). A reference containing "TMP"
        // is then shown as "TBD" in the header.
        mParams.setRefrNumber(salesOrder.getReferenceNumber());
        createHeader();
        buildTable(table, true);
        // Sales orders always get the money footer; there is no BOL branch on this path.
        addTotalFooter(salesOrder);

        // Credit Footer
        mTextPaint.setTextSize(14f);
        // The trust notice is centred at 14 points and followed by 100 as its trailing spacing
        // argument.
        TableColumn footerCol = new TableColumn.Builder("The perishable agricultural commodities listed on this invoice are sold subject to the statutory trust " +
                "authorized by Section 5 of the Perishable Agricultural Commodities Act. o1930 (7 U.S.C.499a). The seller of these " +
                "commodities retains a trust claim over these commodities, all inventories of food or other products derived from " +
                "these commodities, and any receivables or proceeds from the sale of these commodities until full payment is received.", 1.0)
                .setJustification("C")
                .build();

        ArrayList<TableColumn> row = new ArrayList<>();
        row.add(footerCol);
        addRow(row, 0, 0, 100);

        buildReport();

        row = new ArrayList<>();
        addRow(row, 0, 20, 90);

        // The file path, report id and save key all use salesOrder.getReferenceNumber() directly.
        // A temporary "TMP" number is therefore kept in the saved report even when the header
        // printed "TBD".
        String filePath = genFilePath(salesOrder.getReferenceNumber());
        Report report = new Report(Report.Type.TRANSACTION,
                salesOrder.getReferenceNumber(),
                "Sales Order #" + salesOrder.getReferenceNumber(),
                filePath);
        saveReport(salesOrder.getReferenceNumber(), report, true);

        ArrayList<String> refNums = new ArrayList<>(Collections.singletonList(salesOrder.getReferenceNumber()));
        return refNums;
    }

    /**
     * Builds one unsigned PDF per transaction through the dispatching GenerateReport and collects
     * every reference number in list order. It returns a map with the single key TRANSACTION
     * pointing to those numbers. An empty transaction list gives a zero-length array under that
     * key.
     */
    public static HashMap<Report.Type, String[]> BuildPDFsForTransactions(Trip trip, Stop stop, List<Transaction> transactions) {
        // One builder instance, created without an Activity, renders the whole batch. Each
        // GenerateReport pass starts with clear(), so earlier transactions' rows are not carried
        // over.
        PDFBuilder<TransactionPDFBuilderParams> transReport = new TransactionPDFBuilder();
        // The date text is formatted once, so every PDF in the batch shows the same timestamp.
        String currentDateTime = Utilities.getUIDateTimeFormatterNoTimeZone().format(new Date());
        ArrayList<String> refNums = new ArrayList<>();
        for (Transaction transaction : transactions) {
            // The stop number, converted to a string, becomes stopRefNum for saving. The trip must
            // be supplied, because createHeader takes the company from it for non-sales-order
            // print types. The driver comes from the session's employee, and the address lines
            // from the transaction.
            ArrayList<String> transRefNums = transReport.GenerateReport(new TransactionPDFBuilderParams.Builder(String.valueOf(stop.getStopNumber()), transaction)
                    .setDate(currentDateTime)
                    .setDriver(SessionController.Instance.getEmployee())
                    .setRefrNumber(transaction.getReferenceNumber())
                    .setTrip(trip)
                    .setRoute(trip.getRoute())
                    .setCustomerAddr1(transaction.getAddr1())
                    .setCustomerAddr2(transaction.getAddr2())
                    .setCityStateZip(transaction.getCityStateZip())
                    .create());
            refNums.addAll(transRefNums);
        }

        HashMap<Report.Type, String[]> pdfs = new HashMap<>();
        // toArray fills the presized array and returns it, so the map holds exactly refNums.size()
        // entries.
        String[] refNumsArray = new String[refNums.size()];
        pdfs.put(Report.Type.TRANSACTION, refNums.toArray(refNumsArray));

        return pdfs;
    }
}
