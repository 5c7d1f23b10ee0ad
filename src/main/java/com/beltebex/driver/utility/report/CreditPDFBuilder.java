/*
 * Lays out a credit note as a PDF report using the inherited row, table, bitmap and path helpers,
 * then saves it under the credit's key. GenerateReport is the entry point. It stores the params
 * and sets page width, padding and spacing. It then draws in a fixed order (header, line-item
 * table, totals block, footer) before calling buildReport. The header, totals and footer methods
 * all read mParams, so they only work after GenerateReport has assigned it. Each line item with a
 * UPC code gets a barcode image with the code's digits beneath it, added through a table after-row
 * callback.
 */
package com.beltebex.driver.utility.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Address;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.CreditLine;
import com.beltebex.driver.object.Customer;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditPDFBuilder extends PDFBuilder<CreditPDFBuilderParams> {

  /**
   * Pixel size requested from the barcode encoder for each UPC-A image. The width also sets the
   * horizontal centering offset used in the row callback.
   */
  private final int UPC_WIDTH = 300, UPC_HEIGHT = 60;
  /**
   * Base size for header text. The header paints use it minus 4, giving 26.
   */
  private final int HEADER_TEXT = 30;
  private final int MISC_HEADER_FONT_SIZE = 35;
  /**
   * Set only by GenerateReport. createHeader, addTotalFooter and createFooter all dereference it,
   * so calling any of them first throws NullPointerException.
   */
  CreditPDFBuilderParams mParams;

  public CreditPDFBuilder(Activity activity) {
    super(activity);
  }

  @Override
  public void createHeader() {
    // Without a trip, the company header uses this fixed code.
    String company = "0001";
    if (mParams.getTrip() != null) company = mParams.getTrip().getCompany();
    companyInfoHeader(company, "credit");

    TextPaint headerPaint = new TextPaint();
    headerPaint.setTextSize(HEADER_TEXT - 4);
    headerPaint.setTypeface(NORMAL_TYPEFACE);

    // Copy of the normal header paint that differs only in its bold typeface, so both keep the
    // same size.
    TextPaint boldHeaderPaint = new TextPaint(headerPaint);
    boldHeaderPaint.setTypeface(BOLD_TYPEFACE);

    // The shares .7 here and .3 for the trip column add up to one full row. Without a trip, only
    // this .7 column is added.
    TableColumn invoiceNumber =
        new TableColumn.Builder(
                "Credit Note#: " + mParams.getCredit().getCustomerReferenceNumber(), .7)
            .setTextPaint(boldHeaderPaint)
            .setJustification("L")
            .build();

    ArrayList<TableColumn> headingRow1 = new ArrayList<>();
    headingRow1.add(invoiceNumber);
    if (mParams.getTrip() != null) {
      TableColumn tripNumber =
          new TableColumn.Builder("Trip #: " + mParams.getTrip().getTripNumber(), .3)
              .setTextPaint(headerPaint)
              .setJustification("R")
              .build();
      headingRow1.add(tripNumber);
    }
    addRow(headingRow1, 0, 20, 0);

    // Date and driver split the row evenly. A null date or driver prints as the word null through
    // string concatenation.
    TableColumn date =
        new TableColumn.Builder("Date: " + mParams.getDate(), .5)
            .setTextPaint(headerPaint)
            .setJustification("L")
            .build();
    TableColumn driver =
        new TableColumn.Builder("Driver: " + mParams.getDriver(), .5)
            .setTextPaint(headerPaint)
            .setJustification("R")
            .build();
    ArrayList<TableColumn> headingRow2 = new ArrayList<>();
    headingRow2.add(date);
    headingRow2.add(driver);
    addRow(headingRow2, 0, 0, 40);

    // The customer block is optional. A null customer skips the name, the address lines and the
    // trailing blank row.
    Customer customer = mParams.getCustomer();
    if (customer != null) {
      // A null name still produces a row, holding empty text, unlike the address lines below,
      // which are skipped.
      var customerName = customer.getName() != null ? customer.getName().trim() : "";
      TableColumn mName =
          new TableColumn.Builder(customerName, 1)
              .setTextPaint(headerPaint)
              .setJustification("L")
              .build();
      ArrayList<TableColumn> mRow = new ArrayList<>();
      mRow.add(mName);
      addRow(mRow, 0, 0, 0);

      Address address = customer.getAddress();
      if (address != null) {
        // An address line that Utilities.isNullOrEmpty rejects is not drawn, so a missing line
        // leaves no gap between the others.
        var address1 = address.getAddress1() != null ? address.getAddress1() : "";
        if (!Utilities.isNullOrEmpty(address1)) {
          TableColumn mAddress =
              new TableColumn.Builder(address1, 1)
                  .setTextPaint(headerPaint)
                  .setJustification("L")
                  .build();
          ArrayList<TableColumn> mAddressRow = new ArrayList<>();
          mAddressRow.add(mAddress);
          addRow(mAddressRow, 0, 0, 0);
        }

        var address2 = address.getAddress2() != null ? address.getAddress2() : "";
        if (!Utilities.isNullOrEmpty(address2)) {
          TableColumn mAddress =
              new TableColumn.Builder(address2, 1)
                  .setTextPaint(headerPaint)
                  .setJustification("L")
                  .build();
          ArrayList<TableColumn> mAddressRow = new ArrayList<>();
          mAddressRow.add(mAddress);
          addRow(mAddressRow, 0, 0, 0);
        }

        var cityStateZipText = address.getCityStateZip() != null ? address.getCityStateZip() : "";
        if (!Utilities.isNullOrEmpty(cityStateZipText)) {
          TableColumn cityStateZip =
              new TableColumn.Builder(cityStateZipText, 1)
                  .setTextPaint(headerPaint)
                  .setJustification("L")
                  .build();
          ArrayList<TableColumn> cityStateZipRow = new ArrayList<>();
          cityStateZipRow.add(cityStateZip);
          addRow(cityStateZipRow, 0, 0, 0);
        }

        // A blank centred row closes the address block. It is added only when the customer has an
        // address.
        TableColumn empty =
            new TableColumn.Builder("", 1)
                .setTextPaint(headerPaint)
                .setJustification("C")
                .build();
        ArrayList<TableColumn> cityStateZipRow = new ArrayList<>();
        cityStateZipRow.add(empty);
        addRow(cityStateZipRow, 0, 0, 20);
      }
    }
  }

  /**
   * Draws four bold two-column rows, label on the left and amount on the right: returns with unit
   * count, subtotal, tax and total credit note. Each amount is formatted to two decimals with a
   * leading minus sign, so 12.5 becomes -12.50. String.format uses the default locale, so the
   * decimal separator follows it.
   */
  public void addTotalFooter() {
    mTextPaint.setTextSize(25);
    mHorizontalPadding = 40;
    Table.TableProperties propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("L").build();

    var totalPriceText = "-" + String.format("%.2f", mParams.getCredit().getTotalCreditAmount());
    var totalTaxText = "-" + String.format("%.2f", mParams.getCredit().getTotalTax());
    var totalCreditText = "-" + String.format("%.2f", mParams.getCredit().getTotalPrice());

    TableColumn returns =
        new TableColumn.Builder("Returns: " + mParams.getCredit().getTotalQuantity() + " units", .5)
            .setColumnProperties(propertyFlag)
            .build();

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("R").build();
    TableColumn creditAmount =
        new TableColumn.Builder(totalPriceText, .5).setColumnProperties(propertyFlag).build();

    ArrayList<TableColumn> rowTop = new ArrayList<>();
    rowTop.add(returns);
    rowTop.add(creditAmount);
    addRow(rowTop, 0, 0, 30);

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("L").build();
    TableColumn subTotal =
        new TableColumn.Builder("Subtotal: ", .5).setColumnProperties(propertyFlag).build();

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("R").build();
    // The subtotal shows the same text as the amount in the returns row above.
    var subTotalValue =
        new TableColumn.Builder(totalPriceText, .5).setColumnProperties(propertyFlag).build();
    ArrayList<TableColumn> rowSubTotal = new ArrayList<>();
    rowSubTotal.add(subTotal);
    rowSubTotal.add(subTotalValue);
    addRow(rowSubTotal, 0, 0, 20);

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("L").build();
    TableColumn salesTax =
        new TableColumn.Builder("Tax: ", .5).setColumnProperties(propertyFlag).build();

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("R").build();
    var salesTaxAmount =
        new TableColumn.Builder(totalTaxText, .5).setColumnProperties(propertyFlag).build();
    ArrayList<TableColumn> rowSalesTax = new ArrayList<>();
    rowSalesTax.add(salesTax);
    rowSalesTax.add(salesTaxAmount);
    addRow(rowSalesTax, 0, 0, 20);

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("L").build();
    TableColumn totalReturns =
        new TableColumn.Builder("Total Credit Note: ", .5).setColumnProperties(propertyFlag).build();

    propertyFlag =
        new Table.TableProperties.Builder().setIsFontBold(true).setJustification("R").build();
    var totalReturnsAmount =
        new TableColumn.Builder(totalCreditText, .5).setColumnProperties(propertyFlag).build();
    ArrayList<TableColumn> rowTotalReturns = new ArrayList<>();
    rowTotalReturns.add(totalReturns);
    rowTotalReturns.add(totalReturnsAmount);
    addRow(rowTotalReturns, 0, 0, 20);
  }

  @Override
  public void createFooter() {
    mTextPaint.setTextSize(14);
    TableColumn footerText =
        new TableColumn.Builder(
                "The perishable agricultural commodities listed on this invoice are sold subject"
                    + " to the statutory trust authorized by Section 5 of the Perishable"
                    + " Agricultural Commodities Act. o1930 (7 U.S.C.499a). The seller of these"
                    + " commodities retains a trust claim over these commodities, all inventories"
                    + " of food or other products derived from these commodities, and any"
                    + " receivables or proceeds from the sale of these commodities until full"
                    + " payment is received.",
                1)
            .setJustification("C")
            .build();
    ArrayList<TableColumn> col = new ArrayList<>();
    col.add(footerText);
    addRow(col, 0, 30, 0);

    if (mParams.getCredit() != null && mParams.getCredit().getSignature() != null) {
      // The signature is held as Base64 text, decoded first to bytes and then to a bitmap.
      var signatureBytes = Base64.decode(mParams.getCredit().getSignature(), Base64.DEFAULT);
      Bitmap currentBitMap =
          BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes.length);
      addBitmap(currentBitMap, "C", 20, 0);

      TextPaint dashLinePaint = new TextPaint(mTextPaint);
      dashLinePaint.setARGB(255, 0, 0, 0);
      dashLinePaint.setStyle(Paint.Style.STROKE);
      // Dash pattern of 3 on and 3 off.
      dashLinePaint.setPathEffect(new DashPathEffect(new float[] {3, 3}, 0));

      // With the 800 width set in GenerateReport, these arguments evaluate to 100 and 600.
      addPath(
          dashLinePaint,
          mWidth / 8,
          mWidth - ((mWidth / 8) * 2),
          0,
          20);

      TableColumn authSignatureText =
          new TableColumn.Builder("Authorized Customer Signature", 1).setJustification("C").build();
      ArrayList<TableColumn> authCol = new ArrayList<>();
      authCol.add(authSignatureText);
      mTextPaint.setTextSize(14);
      addRow(authCol, 0, 5, 20);
    }

    addRow(new ArrayList<TableColumn>(), 0, 20, 100);
  }

  @Override
  public ArrayList<String> GenerateReport(CreditPDFBuilderParams data) {
    SessionController.Instance.getAppDatabase();
    this.mParams = data;
    Credit credit = data.getCredit();
    setWidth(800);
    setHorizontalPadding(20);
    setColumnSpacing(20);
    setRowSpacing(20);
    mTextPaint.setTextSize(25);

    // Columns come from CreditLine.buildColumns and rows from the credit's lines.
    Table<CreditLine>
        table =
            new Table<CreditLine>(
                CreditLine.buildColumns(),
                credit.getCreditLines(),
                true);
    // Adds the UPC barcode and its digits under each line item that has a UPC code
    table.addAfterRowCallback(
        (lineItem, cellWidth, yPosition) -> {
          List<ReportRow> rows = new ArrayList<>();
          BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
          try {
            String upcCode = lineItem.getPropertyValue("upcCode");
            // An item with an empty code returns an empty list and gets no extra rows.
            if (!upcCode.isEmpty()) {
              TextPaint cellPaint = new TextPaint();
              cellPaint.setTextAlign(Paint.Align.LEFT);
              cellPaint.setTextSize(23);
              // If the encoder rejects the code for UPC-A, it throws WriterException before any
              // row is added, so the item gets no barcode rows.
              Bitmap bitmap = barcodeEncoder.encodeBitmap(upcCode, BarcodeFormat.UPC_A, UPC_WIDTH, UPC_HEIGHT);
              List<ReportRowItem> columns = new ArrayList<>();
              // Centres the barcode in the cell: with a 400 cell width and the 300-wide bitmap,
              // the x offset is 200 - 150 = 50.
              columns.add(new ReportRowItem(bitmap, cellPaint, (cellWidth / 2) - (bitmap.getWidth() / 2), yPosition));
              List<ReportRowItem> descColumn = new ArrayList<>();
              ReportRow upcRow = new ReportRow(columns);
              rows.add(upcRow);
              var upcCodeCellHeight = upcRow.getRowHeight();
              // The digits wrap and centre within the full cell width. They sit below the barcode
              // because y is offset by the barcode row's height.
              StaticLayout barcodeBmLayout =
                  new StaticLayout(upcCode, cellPaint, cellWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0, false);
              descColumn.add(new ReportRowItem(barcodeBmLayout, cellPaint, 0, yPosition + upcCodeCellHeight));
              ReportRow descRow = new ReportRow(descColumn);
              rows.add(descRow);
            }
          } catch (WriterException e) {
            e.printStackTrace();
          }
          return rows;
        });
    createHeader();
    buildTable(table, true);
    mTextPaint.setTextSize(25);
    mHorizontalPadding = 40;
    addTotalFooter();
    createFooter();

    buildReport();
    String filePath = genFilePath("CREDIT" + credit.getCustomer());
    Report report = new Report(Report.Type.CREDIT, credit.getKey(), "Credit for " + credit.getCustomer(), filePath);
    saveReport(credit.getKey(), report, true);
    return new ArrayList<>(Collections.singletonList(credit.getKey()));
  }
}
