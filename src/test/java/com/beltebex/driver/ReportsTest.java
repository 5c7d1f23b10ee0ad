package com.beltebex.driver;

import static com.beltebex.driver.CreditsTest.addLine;
import static com.beltebex.driver.CreditsTest.backToCreditList;
import static com.beltebex.driver.CreditsTest.click;
import static com.beltebex.driver.CreditsTest.idle;
import static com.beltebex.driver.CreditsTest.logIn;
import static com.beltebex.driver.CreditsTest.newCredit;
import static com.beltebex.driver.CreditsTest.openCredits;
import static com.beltebex.driver.CreditsTest.options;
import static com.beltebex.driver.CreditsTest.rowWith;
import static com.beltebex.driver.CreditsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.utility.report.Report;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import androidx.core.content.FileProvider;
import org.junit.Before;
import java.util.Map;
import java.lang.reflect.Field;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import devices.PdfEngine;

/** Jobs 17 and 20 (issue 8): the invoice, credit and inspection PDFs, their preview, and the header settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfEngine.Document.class, PdfEngine.Renderer.class, PdfEngine.RendererPage.class})
public class ReportsTest extends AppTestBase {

    @Before
    public void forgetTheLastAppsFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");   // FileProvider keeps the roots of the first app it served
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aSignedDeliveryGivesItsInvoice() throws Exception {
        printAfterSignature();
        logIn();
        Transaction order = TripController.SINGLETON.findTrip("5001", "0001").findStop(2).findTransaction("880002", "0001", "SO");
        Product butter = order.getProducts().get(0);                 // as the delivery screens leave it: 5 of 6, one refused
        butter.setTempQuantity(5);
        butter.setReasonCode("REF");
        butter.confirmTempQuantity();

        Intent signing = new Intent(app, SignatureActivity.class)     // as CashActivity opens the signature
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("stopNumber", 2)
                .putExtra("transactionNumber", "880002").putExtra("transactionCompany", "0001").putExtra("transactionTypeCode", "SO")
                .putExtra("mergeAllSalesOrderTransactions", false).putExtra("totalPrice", order.getTotalPrice());
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        ((EditText) signature.findViewById(R.id.printedName)).setText("Sam Ortiz");
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();

        ReportPreviewActivity preview = next(ReportPreviewActivity.class);
        String text = shown(preview, "Transaction #880002", "transaction");
        System.out.println("EXPLORE invoice\n" + text);
    }

    @Test
    public void aCreditPrintsToItsReport() throws Exception {
        CreditsActivity credits = openCredits();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "3", "REF");
        addLine(credits, "Orange Juice 64 oz", "2", "SHT");
        backToCreditList(credits);
        submit(credits, rowWith(credits, R.id.credits_list, "Corner Market"));
        waitFor("the credit's number", () -> CreditsTest.db().creditDao().getCredit("500001") != null);
        rowWith(credits, R.id.recycler_cust, "C100 - Corner Market").performClick();
        idle();
        click(options(rowWith(credits, R.id.credits_list, "Corner Market")), R.id.menu_print);

        ReportPreviewActivity preview = next(ReportPreviewActivity.class);
        String text = shown(preview, "Credit for C100", "credit");
        System.out.println("EXPLORE credit\n" + text);
    }

    @Test
    public void aSignedInspectionGivesItsReport() throws Exception {
        printAfterSignature();
        logIn();
        Intent inspecting = new Intent(app, TruckInspectionActivity.class)   // as the trip screen's Truck QC opens it
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("cabCode", "T100")
                .putExtra("reportViewType", TruckInspectionActivity.ReportViewType.EDIT)
                .putExtra("truckQCReportType", com.beltebex.driver.object.TruckQCReport.TruckQCType.PRT);
        TruckInspectionActivity inspection = Robolectric.buildActivity(TruckInspectionActivity.class, inspecting).setup().get();
        ((ViewGroup) rowWith(inspection, R.id.recycler_inspection_items, "Lights and signals").findViewById(R.id.flex_radioGroups)).getChildAt(0).performClick();
        ((Spinner) rowWith(inspection, R.id.recycler_inspection_items, "Tires").findViewById(R.id.spin_inspOpts)).setSelection(1);
        EditText reefer = rowWith(inspection, R.id.recycler_inspection_items, "Reefer").findViewById(R.id.edit_inspEntry);
        reefer.requestFocusFromTouch();
        reefer.setText("36");
        reefer.clearFocus();
        waitFor("the values saved", () -> {
            for (TruckQCParameter parameter : CreditsTest.db().truckQCParameterDao().getAllNotAsync())
                if (parameter.getQcNumber().startsWith("TEMP") && parameter.getEnteredValue().isEmpty()) return false;
            return true;
        });
        inspection.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(inspection).getNextStartedActivityForResult();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, started.intent).setup().get();
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();
        shadowOf(inspection).receiveResult(started.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());

        ReportPreviewActivity preview = next(ReportPreviewActivity.class);
        String text = shown(preview, "Report for T100", "inspection");
        System.out.println("EXPLORE inspection\n" + text);
    }

    @Test
    public void aHeaderFieldTurnedOffLeavesTheNextReport() throws Exception {
        MainActivity main = logIn();
        assertTrue(invoice().contains("217-555-0100\n"));

        AppSettingsActivity settings = CreditsTest.fromDrawer(main, R.id.nav_app_settings, AppSettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.findPreference("invoice_header_fields").performClick();
        idle();
        DialogFragment fields = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) fields.getDialog();
        ListView choices = dialog.getListView();
        System.out.println("EXPLORE choices " + choices.getCount() + " " + choices.getItemAtPosition(6));
        choices.performItemClick(choices.getChildAt(6), 6, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        String text = invoice();
        System.out.println("EXPLORE after\n" + text);
    }

    /** The invoice of Hill Cafe's order, as the transaction screen's Print invoices builds it. */
    private String invoice() throws Exception {
        Intent intent = new Intent(app, TransactionActivity.class)     // as StopActivity opens a transaction
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("stopNumber", 2)
                .putExtra("transactionNumber", "880002").putExtra("transactionCompany", "0001").putExtra("transactionTypeCode", "SO")
                .putExtra("activeTrip", false).putExtra("detailButtonClicked", false);
        TransactionActivity transaction = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        shadowOf(transaction).clickMenuItem(R.id.menu_print_invoices);
        return shown(next(ReportPreviewActivity.class), "Transaction #880002", "invoice");
    }

    private void printAfterSignature() throws Exception {
        synchronized (backend) {
            backend.data().getJSONObject("controlFile").put("enablePrinting", true).put("promptPrintAfterSignature", true);
        }
    }

    /** The preview's title and page, the file's text; Preview hands the file to a PDF viewer through the FileProvider. */
    private String shown(ReportPreviewActivity preview, String title, String name) throws Exception {
        assertEquals(title, ((TextView) preview.findViewById(R.id.textTitle)).getText().toString());
        Bitmap page = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgPreview)).getDrawable()).getBitmap();
        new File("target/reports").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/reports/" + name + ".png")) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        preview.findViewById(R.id.btnPreview).performClick();
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        System.out.println("EXPLORE uri " + view.getData());
        HashMap<?, ?> refs = (HashMap<?, ?>) preview.getIntent().getSerializableExtra("reportRefs");
        Report.Type type = (Report.Type) refs.keySet().iterator().next();
        Report report = SessionController.Instance.getAppDatabase().reportDao().getReportFor(type, ((String[]) refs.get(type))[0]);
        return PdfEngine.text(new File(report.getFilePath()));
    }

    private <T extends Activity> T next(Class<T> screen) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName())))
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no " + screen.getSimpleName() + " opened", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 20, 0));
        idle();
    }
}
