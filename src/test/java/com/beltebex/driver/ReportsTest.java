/*
 * Drives the app's screens under Robolectric until each kind of PDF report is produced, then
 * checks what the preview screen shows. The reports covered are a delivery invoice after signing
 * (with and without a photographed paper signature), a credit note printed from the credit list, a
 * truck inspection report after its signature, and a trip's invoices printed in a batch after a
 * header field is turned off. Each test sets backend flags, login state or form entries first, and
 * walks the screens in the order a driver would. It then picks up the started
 * ReportPreviewActivity and passes it to shown, which checks the title, the rendered first page
 * and the Preview intent, and returns the PDF's text. That text is compared against COMPANY_HEADER
 * and lines specific to each report. The class config installs the PdfEngine shadows, and native
 * graphics mode makes the preview bitmaps hold real pixels.
 */
package com.beltebex.driver;

import static com.beltebex.driver.CreditsTest.addLine;
import static com.beltebex.driver.CreditsTest.backToCreditList;
import static com.beltebex.driver.CreditsTest.click;
import static com.beltebex.driver.CreditsTest.newCredit;
import static com.beltebex.driver.CreditsTest.openCredits;
import static com.beltebex.driver.CreditsTest.options;
import static com.beltebex.driver.CreditsTest.rowWith;
import static com.beltebex.driver.CreditsTest.submit;
import static com.beltebex.driver.DeliveryTest.answer;
import static com.beltebex.driver.DeliveryTest.startedForResult;
import static com.beltebex.driver.StartApp.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.object.TruckQCReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import devices.Camera;
import devices.PdfEngine;

/** The invoice, credit and inspection PDFs, their preview, and the report header settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfEngine.Document.class, PdfEngine.Renderer.class, PdfEngine.RendererPage.class})
public class ReportsTest extends AppTestBase {

    // Kept as its own constant so the header-fields test can cut exactly this line out of
    // COMPANY_HEADER, including the newline that ends it.
    private static final String PHONE = "217-555-0100\n";
    // The expected start of every report's PDF text, one header field per line with the phone
    // included.
    private static final String COMPANY_HEADER = "Prairie Dairy Delivery\n900 Industrial Dr\nSpringfield, IL 62703\n" + PHONE
            + "prairiedairy.example\noffice@prairiedairy.example\n";

    @Test
    public void aSignedDeliveryGivesItsInvoice() throws Exception {
        // Set before logIn so both flags are already in the backend data the session loads; the
        // preview followed after Done depends on them.
        printAfterSignature();
        CreditsTest.logIn();
        // Trip 5001, stop 2, sales order 880002 as loaded at login; its first product is the line
        // edited below.
        Transaction order = TripController.SINGLETON.findTrip("5001", "0001").findStop(2).findTransaction("880002", "0001", "SO");
        Product butter = order.getProducts().get(0);                 // as the delivery screens leave it: 5 of 6, one refused
        // A temporary quantity with a reason code, then confirmed, records a short delivery. The
        // invoice then shows 5.0 units at 4.20, so 5 × 4.20 = 21.00, and the refused sixth unit is
        // not charged.
        butter.setTempQuantity(5);
        butter.setReasonCode("REF");
        butter.confirmTempQuantity();

        Intent signing = new Intent(app, SignatureActivity.class)     // as CashActivity opens the signature
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("stopNumber", 2)
                .putExtra("transactionNumber", "880002").putExtra("transactionCompany", "0001").putExtra("transactionTypeCode", "SO")
                .putExtra("mergeAllSalesOrderTransactions", false).putExtra("totalPrice", order.getTotalPrice());
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        ((EditText) signature.findViewById(R.id.printedName)).setText("Sam Ortiz");
        // Draws on the signature view before Done; the printed name typed above is the one
        // expected under the signature caption at the end of the text.
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();

        // Done on the signature screen starts the preview, and follow picks up that started
        // activity.
        ReportPreviewActivity preview = follow(ReportPreviewActivity.class);
        // The preview must have been opened from the signing flow, which sets this extra, and not
        // from a menu.
        assertTrue(preview.getIntent().getBooleanExtra("fromSignature", false));
        String text = shown(preview, "Transaction #880002");
        // Header fields first, then the invoice number and the route.
        assertTrue(text, text.startsWith(COMPANY_HEADER + "Invoice #: 880002\nRoute #: R12\n"));
        assertTrue(text, text.contains("Hill Cafe\n45 Oak Ave\nSuite 2\nChatham, IL 62629\n"));
        // The butter line's values in drawn order: quantity, item code, name, unit price,
        // extension, barcode digits, then a sales summary and its amount.
        assertTrue(text, text.contains("5.0\n300-01\nButter 1 lb\n4.20\n21.00\n042100005264\nSales: 5 units\n21.00\n"));
        // The text ends with the caption and the printed name, so nothing is drawn after the
        // signature block.
        assertTrue(text, text.endsWith("Authorized Customer Signature\nSam Ortiz\n"));
    }

    @Test
    public void aPhotoOfThePaperSignaturePrintsOnTheInvoice() throws Exception {
        printAfterSignature();
        // Backend data is changed only under its lock, as every test here does, because the server
        // reads the same JSON while it answers requests.
        synchronized (backend) {
            // Index 1 of the zero-based stops array is stop 2. Allowing a signature photo on its
            // first transaction makes the photo button usable for order 880002.
            backend.trip("0001", "5001").getJSONArray("stops").getJSONObject(1).getJSONArray("transactions").getJSONObject(0)
                    .put("allowSignaturePhoto", true);
        }
        // The photo path needs both the camera permission granted and a back camera on the
        // shadowed device.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.installBackCamera(app);
        CreditsTest.logIn();
        Intent signing = new Intent(app, SignatureActivity.class)
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("stopNumber", 2)
                .putExtra("transactionNumber", "880002").putExtra("transactionCompany", "0001").putExtra("transactionTypeCode", "SO")
                .putExtra("mergeAllSalesOrderTransactions", false).putExtra("totalPrice", 25.2);
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        ((EditText) signature.findViewById(R.id.printedName)).setText("Sam Ortiz");
        // The photo button starts SignaturePhotoActivity for a result; startedForResult returns
        // that intent so a real activity can be built from it.
        signature.findViewById(R.id.signaturePhotoButton).performClick();
        Intent camera = startedForResult(signature, SignaturePhotoActivity.class);
        SignaturePhotoActivity paper = Robolectric.buildActivity(SignaturePhotoActivity.class, camera).setup().get();
        paper.returnPhoto(Camera.picture(app));                     // a blue mark on white paper
        // answer feeds the photo activity's result back to the signature screen, which then starts
        // PhotoActivity so the picture can be confirmed.
        answer(signature, camera, paper);
        Intent confirm = startedForResult(signature, PhotoActivity.class);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, confirm).setup().get();
        photo.findViewById(R.id.submitButton).performClick();
        answer(signature, confirm, photo);

        ReportPreviewActivity preview = follow(ReportPreviewActivity.class);
        assertTrue(shown(preview, "Transaction #880002").endsWith("Authorized Customer Signature\nSam Ortiz\n"));
        // The rendered page in the preview is scanned for the photo's colour.
        Bitmap page = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgPreview)).getDrawable()).getBitmap();
        // Counts pixels with blue above 160 and red below 96. The header and line text only darken
        // the page, so more than 100 such pixels are taken as the photo's blue mark.
        int blue = 0;
        for (int y = 0; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++)
                if (Color.blue(page.getPixel(x, y)) > 160 && Color.red(page.getPixel(x, y)) < 96) blue++;
        assertTrue("the photo is not on the invoice", blue > 100);
    }

    @Test
    public void aCreditPrintsToItsReport() throws Exception {
        // Builds a credit for customer C100 with two lines, 3 units refused and 2 short, then
        // submits it from the credit list.
        CreditsActivity credits = openCredits();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "3", "REF");
        addLine(credits, "Orange Juice 64 oz", "2", "SHT");
        backToCreditList(credits);
        submit(credits, rowWith(credits, R.id.credits_list, "Corner Market"));
        // Gives the submitted credit the number 500001, which the database lookup below uses.
        CreditsTest.numbered("500001");
        // Reopens the customer's credits and idles the looper, so the list row is there before its
        // options menu is used to print.
        rowWith(credits, R.id.recycler_cust, "C100 - Corner Market").performClick();
        idle();
        click(options(rowWith(credits, R.id.credits_list, "Corner Market")), R.id.menu_print);

        // A credit's preview title names the customer id rather than the credit number.
        String text = shown(follow(ReportPreviewActivity.class), "Credit for C100");
        // The printed note number is the credit's customer reference number, so it is read back
        // from the database.
        Credit credit = db().creditDao().getCredit("500001");
        assertTrue(text, text.startsWith(COMPANY_HEADER + "Credit Note#: " + credit.getCustomerReferenceNumber() + "\n"));
        assertTrue(text, text.contains("Driver: 1001\nCorner Market\n120 Main St\nSpringfield, IL 62701\n"));
        // Credit lines carry negative extensions: 3 × 3.25 = -9.75 here and 2 × 3.25 = -6.50
        // below.
        assertTrue(text, text.contains("3.0\nWhole Milk 1 gal\nL0901\n3.25\n-9.75\n012345678905\n"));
        // The juice line is matched in two pieces around the text that follows "64", and only the
        // pieces are checked.
        assertTrue(text, text.contains("2.0\nOrange Juice 64") && text.contains("oz\nL0902\n3.25\n-6.50\n036000291452\n"));
        // The total is the sum of both lines, -9.75 + -6.50 = -16.25.
        assertTrue(text, text.contains("Total Credit Note: \n-16.25\n"));
        // A credit ends with the signature caption and, unlike a signed invoice, no printed name.
        assertTrue(text, text.endsWith("Authorized Customer Signature\n"));
    }

    @Test
    public void aSignedInspectionGivesItsReport() throws Exception {
        printAfterSignature();
        CreditsTest.logIn();
        Intent inspecting = new Intent(app, TruckInspectionActivity.class)   // as the trip screen's Truck QC opens it
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("cabCode", "T100")
                .putExtra("reportViewType", TruckInspectionActivity.ReportViewType.EDIT)
                .putExtra("truckQCReportType", TruckQCReport.TruckQCType.PRT);
        // The controller is kept so the screen's lifecycle can be run to destroy once it has
        // finished.
        ActivityController<TruckInspectionActivity> screen = Robolectric.buildActivity(TruckInspectionActivity.class, inspecting).setup();
        TruckInspectionActivity inspection = screen.get();
        ((ViewGroup) rowWith(inspection, R.id.recycler_inspection_items, "Lights and signals").findViewById(R.id.flex_radioGroups)).getChildAt(0).performClick();
        ((Spinner) rowWith(inspection, R.id.recycler_inspection_items, "Tires").findViewById(R.id.spin_inspOpts)).setSelection(1);
        // The first two items were answered with the first radio button and the second spinner
        // entry; the reefer reading is typed into this text entry.
        EditText reefer = rowWith(inspection, R.id.recycler_inspection_items, "Reefer").findViewById(R.id.edit_inspEntry);
        // The reading is typed between gaining and losing focus, as a driver would enter it; the
        // save it leads to is awaited below.
        reefer.requestFocusFromTouch();
        reefer.setText("36");
        reefer.clearFocus();
        // Polls until no parameter whose QC number starts with TEMP still has an empty value, so
        // Submit only runs once the answers are stored.
        waitFor("the values saved", () -> {
            for (TruckQCParameter parameter : db().truckQCParameterDao().getAllNotAsync())
                if (parameter.getQcNumber().startsWith("TEMP") && parameter.getEnteredValue().isEmpty()) return false;
            return true;
        });
        inspection.findViewById(R.id.btn_submit).performClick();
        // Submit starts the signature screen for a result. Its intent is replayed into a real
        // SignatureActivity, and the result that activity sets is delivered back.
        ShadowActivity.IntentForResult started = shadowOf(inspection).getNextStartedActivityForResult();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, started.intent).setup().get();
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();
        shadowOf(inspection).receiveResult(started.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        // The signature result finishes the inspection screen.
        assertTrue(inspection.isFinishing());
        // Runs the finished screen through pause, stop and destroy before the preview it started
        // is followed.
        screen.pause().stop().destroy();

        String text = shown(follow(ReportPreviewActivity.class), "Report for T100");
        assertTrue(text, text.startsWith(COMPANY_HEADER + "Route: R12\n"));
        assertTrue(text, text.contains("Driver: 1001\nCab #: T100\n"));
        // Each item prints its name, its answer and a blank line, in the order of the form: OK
        // from the radio button, Good from the spinner, then 36.
        assertTrue(text, text.contains("Lights and signals\nOK\n\nTires\nGood\n\nReefer temperature (F)\n36\n\n"));
        // An inspection ends with the driver's signature caption.
        assertTrue(text, text.endsWith("Driver Signature\n"));
    }

    @Test
    public void aHeaderFieldTurnedOffInSettingsLeavesTheNextReports() throws Exception {
        MainActivity main = CreditsTest.logIn();
        AppSettingsActivity settings = CreditsTest.fromDrawer(main, R.id.nav_app_settings, AppSettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Opens the multi-select dialog for the invoice header fields and idles so that its
        // fragment exists.
        fragment.findPreference("invoice_header_fields").performClick();
        idle();
        // The preference library shows the dialog as a fragment under this tag.
        DialogFragment fields = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        AlertDialog dialog = (AlertDialog) fields.getDialog();
        ListView choices = dialog.getListView();
        // Confirms that position 6 is Phone before the click, so a change in the list order fails
        // here rather than in the PDF checks.
        assertEquals("Phone", choices.getItemAtPosition(6));
        // Unchecks Phone; the positive button then stores the reduced set.
        choices.performItemClick(choices.getChildAt(6), 6, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent viewing = new Intent(app, TripActivity.class)            // as the trip list's View opens a trip
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("activeTrip", false);
        TripActivity trip = Robolectric.buildActivity(TripActivity.class, viewing).setup().get();
        // Print Invoices on a viewed trip opens one preview that steps through the trip's
        // invoices, 880001 first.
        shadowOf(trip).clickMenuItem(R.id.menu_print_invoices);
        ReportPreviewActivity preview = follow(ReportPreviewActivity.class);
        // Every other header field is still expected, in the same order, with only the phone line
        // gone.
        String withoutPhone = COMPANY_HEADER.replace(PHONE, "");
        String first = shown(preview, "Transaction #880001");
        assertTrue(first, first.startsWith(withoutPhone + "Invoice #: 880001\n"));
        preview.findViewById(R.id.btnNext).performClick();
        // The setting applies to every invoice in the batch, not only to the first page shown.
        String second = shown(preview, "Transaction #880002");
        assertTrue(second, second.startsWith(withoutPhone + "Invoice #: 880002\n"));
    }

    /** The office's settings: printing on, and the print preview shown after each signature. */
    private void printAfterSignature() throws Exception {
        // Both control-file flags are written under the backend lock; the tests call this before
        // logIn.
        synchronized (backend) {
            backend.data().getJSONObject("controlFile").put("enablePrinting", true).put("promptPrintAfterSignature", true);
        }
    }

    /**
     * The report the preview shows: its title, its page drawn (the first page, rendered as for printing), and Preview
     * handing the PDF to a viewer through the FileProvider. Returns the text on the PDF's page.
     */
    private static String shown(ReportPreviewActivity preview, String title) throws Exception {
        // Idling lets the preview finish rendering and writing the PDF before its views are read.
        idle();
        assertEquals(title, ((TextView) preview.findViewById(R.id.textTitle)).getText().toString());
        Bitmap page = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgPreview)).getDrawable()).getBitmap();
        // Every report's first page is previewed at this same width.
        assertEquals(812, page.getWidth());
        int dark = 0;
        // Samples one row 20 pixels down. More than 20 pixels with red below 128 there means the
        // header's first line was drawn, not an empty page.
        for (int x = 0; x < page.getWidth(); x++)
            if (Color.red(page.getPixel(x, 20)) < 128) dark++;               // the header's first line is drawn
        assertTrue("a blank page", dark > 20);
        // Preview must hand the PDF to another app as a viewable, readable content URI from the
        // app's FileProvider.
        preview.findViewById(R.id.btnPreview).performClick();
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.beltebex.driver.fileprovider", view.getData().getAuthority());
        // The first path segment names the provider root, and the last one is the file name,
        // resolved below under filesDir.
        assertEquals("files", view.getData().getPathSegments().get(0));   // file_paths.xml: <files-path name="files" path="."/>
        // PdfEngine.text reads the text drawn into that file, which the callers compare line by
        // line.
        return PdfEngine.text(new File(preview.getFilesDir(), view.getData().getLastPathSegment()));
    }
}
