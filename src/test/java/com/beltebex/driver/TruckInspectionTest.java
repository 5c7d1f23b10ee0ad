/*
 * Drives the truck inspection screens under Robolectric against the backend the base class
 * provides, checking both the screens and the requests the backend records. The first test logs in
 * and starts trip 5001. It shows that a reefer value outside its threshold blocks Submit until a
 * comment is saved, then signs the report. It then completes every stop so the post-trip
 * inspection runs before the ending mileage, and finds both reports in the truck's history. The
 * second test seeds an earlier report for truck T100 and opens it from the history as view-only.
 * The private helpers read parameters back from the list adapter or the sent JSON, find the
 * comment dialog's text field, sign, and tap Submit.
 */
package com.beltebex.driver;

import static com.beltebex.driver.QcGeoSteps.openForResult;
import static com.beltebex.driver.QcGeoSteps.returnResult;
import static com.beltebex.driver.QcGeoSteps.row;
import static com.beltebex.driver.QcGeoSteps.waitOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.adapters.QCParameterAdapter;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.object.TruckQCReport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Truck inspections before and after a trip, and the truck's inspection history. */
public class TruckInspectionTest extends AppTestBase {

    /**
     * JUnit runs this after every test, including one that failed, so QcGeoSteps.closeAll runs
     * whatever the outcome.
     */
    @After
    public void closeScreens() {
        QcGeoSteps.closeAll();
    }

    @Test
    public void preTripInspectionNeedsACommentForAnOutOfThresholdValueAndPostTripRunsAtTripEndBeforeTheEndingMileage() throws Exception {
        synchronized (backend) {   // the numeric parameter comes first, so that focus goes back to it
            // Changed under the backend's lock, which Backend.data() asks for. It must come before
            // logIn, because validateDriver hands out a copy of truckQCParameters when the driver
            // logs in.
            backend.data().getJSONObject("truckQCParameters").getJSONArray("PRT").getJSONObject(2).put("seqn", 0);
        }
        QcGeoSteps.logIn();
        QcGeoSteps.clockIn(trip("5001"));
        Intent start = new Intent(app, StartTripActivity.class).putExtra("tripNumber", "5001").putExtra("tripCompany", "0001");
        StartTripActivity startTrip = QcGeoSteps.open(StartTripActivity.class, start).get();
        ((EditText) startTrip.findViewById(R.id.mileageField)).setText("42");
        startTrip.findViewById(R.id.confirmBox).performClick();
        startTrip.findViewById(R.id.startTrip).performClick();

        // The trip's started state is asserted only after this screen's result has been handed
        // back to Start Trip.
        ActivityController<TruckInspectionActivity> inspectionScreen = openForResult(startTrip, TruckInspectionActivity.class);
        TruckInspectionActivity inspection = inspectionScreen.get();
        RecyclerView list = inspection.findViewById(R.id.recycler_inspection_items);
        // Four rows: the three PRT parameters tapped below plus the Submit row that submit() finds
        // last. The post-trip list counts two for one parameter.
        waitFor("the parameters", () -> list.getAdapter().getItemCount() == 4);

        RadioButton lightsOk = (RadioButton) ((ViewGroup) row(list, "Lights").findViewById(R.id.flex_radioGroups)).getChildAt(0);
        lightsOk.performClick();
        // The adapter's list follows the database, so the saved value appears later and is polled
        // for rather than read at once.
        waitFor("lights saved", () -> "OK".equals(entered(list, "LIGHTS")));
        ((Spinner) row(list, "Tires").findViewById(R.id.spin_inspOpts)).setSelection(1);
        // Spinner position 1 is expected to store the value "G".
        waitFor("tires saved", () -> "G".equals(entered(list, "TIRES")));

        // 50 F lies inside the allowed -20..60 but outside the 33..40 threshold: the keyboard's Done asks for a comment
        EditText reefer = row(list, "Reefer").findViewById(R.id.edit_inspEntry);
        // Dialog counts are taken relative to this point, so dialogs shown earlier in the test
        // don't change the checks below.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Gives the field focus as a tap would before text is typed, so the editor action arrives
        // at a focused field.
        reefer.requestFocusFromTouch();
        reefer.setText("50");
        reefer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the main looper's pending work so the comment dialog is shown before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog commentDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Closes the comment dialog without saving a comment, which leaves the reefer row needing
        // one.
        commentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Refused without the comment
        submit(inspection);
        // No activity was started for a result, so the signature screen was not reached.
        assertNull(shadowOf(inspection).peekNextStartedActivityForResult());
        assertEquals("Error submitting. View error messages.", ShadowToast.getTextOfLatestToast());
        waitOnScreen("the error shown", () -> row(list, "Reefer").findViewById(R.id.txt_errorMsg).isShown());
        // The refusal adds no dialog; the only new one is still the comment dialog dismissed
        // above.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        // A new value typed in the field, then the row's Add Comment tapped, which takes no focus from a tap
        reefer = row(list, "Reefer").findViewById(R.id.edit_inspEntry);
        reefer.requestFocusFromTouch();
        reefer.setText("55");
        // The tap alone must open the dialog: Done is not pressed for 55, so this is the second
        // new dialog.
        row(list, "Reefer").findViewById(R.id.text_inspComment).performClick();
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        commentDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the dialog's text field is its only EditText
        EditText comment = findEditText(commentDialog.getWindow().getDecorView());
        comment.setText("Reefer running warm, reported to shop");
        commentDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving the comment hides the row's error without another dialog opening.
        waitOnScreen("the comment saved", () -> !row(list, "Reefer").findViewById(R.id.txt_errorMsg).isShown());
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertEquals("Reefer running warm, reported to shop", stored(list, "REEFER").getComment());

        submit(inspection);
        // With the comment in place, Submit now starts the signature screen for a result.
        ActivityController<SignatureActivity> signature = openForResult(inspection, SignatureActivity.class);
        signAndFinish(signature.get());
        // The results go back innermost first: the signature's result to the inspection, then the
        // inspection's result to Start Trip.
        returnResult(inspection, signature);
        returnResult(startTrip, inspectionScreen);

        // The backend numbers QC reports from 300001, so the first report sent in a fresh backend
        // gets 300001. The wait also covers the app storing that report as PROCESSED.
        waitFor("the report numbered", () -> backend.requests("submitTruckQCReport").size() == 1 && processed("300001"));
        JSONObject sent = backend.requests("submitTruckQCReport").get(0).getJSONObject("truckQCReport");
        assertEquals("PRT", sent.getString("type"));
        JSONObject reeferSent = byCode(sent, "REEFER");
        // The second value typed (55) is what was sent, not the 50 refused earlier.
        assertEquals("55", reeferSent.getString("enteredValue"));
        assertEquals("Reefer running warm, reported to shop", reeferSent.getString("comment"));
        Trip trip = trip("5001");
        assertTrue(trip.isStarted());
        assertEquals(TripActivity.class.getName(), shadowOf(startTrip).getNextStartedActivity().getComponent().getClassName());

        // At the trip's end the post-trip report, sent under the same temporary key, is numbered on its own
        synchronized (TripController.SINGLETON) {
            // Each stop is marked arrived, docked, finished and departed on the trip object
            // itself, so the trip screen opens with nothing left. Tapping a stop below then leads
            // to the post-trip inspection.
            for (Stop stop : trip.getStops()) {
                stop.setArrived(true);
                stop.setDocked(true);
                stop.setFinished(true);
                stop.setDeparted(true);
            }
        }
        Intent open = new Intent(app, TripActivity.class).putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("activeTrip", true);
        TripActivity tripScreen = QcGeoSteps.open(TripActivity.class, open).get();
        RecyclerView stops = tripScreen.findViewById(R.id.recyclerview1);
        // Tapping this stop is what opens the post-trip inspection taken up below.
        row(stops, "Prairie Dairy Depot").performClick();

        inspectionScreen = openForResult(tripScreen, TruckInspectionActivity.class);
        inspection = inspectionScreen.get();
        assertEquals(inspection.getString(R.string.title_post_trip_inspection), inspection.getTitle().toString());
        RecyclerView postTrip = inspection.findViewById(R.id.recycler_inspection_items);
        // Two rows: the one PST parameter, Brakes, and Submit.
        waitOnScreen("the parameters", () -> postTrip.getAdapter().getItemCount() == 2);
        ((ViewGroup) row(postTrip, "Brakes").findViewById(R.id.flex_radioGroups)).getChildAt(0).performClick();
        waitFor("brakes saved", () -> "OK".equals(entered(postTrip, "BRAKES")));
        submit(inspection);
        signature = openForResult(inspection, SignatureActivity.class);
        signAndFinish(signature.get());
        returnResult(inspection, signature);
        returnResult(tripScreen, inspectionScreen);

        // The backend's reuse key joins the command, tempKey, report type, trip number and
        // parameters. PST differs from PRT, so the same tempKey gets a new number, 300002, rather
        // than 300001 again.
        waitFor("the post-trip report numbered", () -> backend.requests("submitTruckQCReport").size() == 2 && processed("300002"));
        // The whole request is kept here, not its truckQCReport, because tempKey sits at the
        // request's top level.
        JSONObject postTripSent = backend.requests("submitTruckQCReport").get(1);
        assertEquals("PST", postTripSent.getJSONObject("truckQCReport").getString("type"));
        assertEquals(backend.requests("submitTruckQCReport").get(0).getString("tempKey"), postTripSent.getString("tempKey"));
        assertTrue(tripScreen.isFinishing());

        // EndTripActivity is started from the application context, so it is read from the app's
        // shadow rather than the trip screen's.
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(EndTripActivity.class.getName(), end.getComponent().getClassName());
        EndTripActivity endTrip = QcGeoSteps.open(EndTripActivity.class, end).get();
        ((EditText) endTrip.findViewById(R.id.mileageField)).setText("97");
        endTrip.findViewById(R.id.endTrip).performClick();
        assertTrue(trip.isFinished());
        // The ending mileage reaches the backend's copy of the trip, where submitTripChanges
        // merges the trip's current values.
        waitFor("the finished trip sent", () -> backend.trip("0001", "5001").optInt("endingMileage") == 97);

        // The truck's history lists both under the stand-in's numbers; the pre-trip one reads back its numeric value
        TruckInspectionHistory history = QcGeoSteps.open(TruckInspectionHistory.class,
                new Intent(app, TruckInspectionHistory.class).putExtra("cabCode", "T100")).get();
        RecyclerView reports = history.findViewById(R.id.recycler_inspection_history);
        waitOnScreen("the reports listed", () -> reports.getAdapter().getItemCount() == 2);
        // Its result is unused; the call is made for row()'s lookup of the post-trip entry.
        row(reports, "QC #300002");
        row(reports, "QC #300001").findViewById(R.id.relLay_inspRow).performClick();
        TruckInspectionActivity report = QcGeoSteps.open(TruckInspectionActivity.class, shadowOf(history).getNextStartedActivity()).get();
        RecyclerView values = report.findViewById(R.id.recycler_inspection_items);
        waitOnScreen("the report's values", () -> values.getAdapter().getItemCount() == 4);
        // The backend keeps each parameter's definition with the entered value, so the stored 55
        // reads back into the numeric field.
        assertEquals("55", ((EditText) row(values, "Reefer").findViewById(R.id.edit_inspEntry)).getText().toString());
    }

    @Test
    public void historyListsTheTrucksReportsAndOpensOneReadOnly() throws Exception {
        // A report the stand-in holds for truck T100 from an earlier trip comes with the trips
        synchronized (backend) {
            // One REEFER parameter valued 36, inside both the -20..60 limits and the 33..40
            // threshold. The backend returns reports for the truck of each of the driver's trips
            // when trips are retrieved.
            backend.data().getJSONObject("truckQCReports").put("T100", new JSONArray().put(new JSONObject()
                    .put("qcNumber", "299950").put("type", "PRT").put("company", "0001").put("tripNumber", "4990")
                    .put("createDate", "20240902").put("createTime", "061500").put("driver", "1001").put("signature", "")
                    .put("truckQCParameters", new JSONArray()
                            .put(new JSONObject().put("company", "0001").put("type", "PRT").put("seqn", 3).put("code", "REEFER")
                                    .put("description", "Reefer temperature (F)").put("required", true).put("enteredValue", "36")
                                    .put("comment", "").put("lowValue", "-20").put("highValue", "60")
                                    .put("lowThreshold", "33").put("highThreshold", "40")))));
        }
        QcGeoSteps.logIn();
        TruckInspectionHistory history = QcGeoSteps.open(TruckInspectionHistory.class,
                new Intent(app, TruckInspectionHistory.class).putExtra("cabCode", trip("5001").getTruck())).get();
        RecyclerView reports = history.findViewById(R.id.recycler_inspection_history);
        waitOnScreen("the report listed", () -> reports.getAdapter().getItemCount() == 1);
        View listed = row(reports, "QC #299950");
        assertTrue(QcGeoSteps.holdsText(listed, "Trip #4990"));

        listed.findViewById(R.id.relLay_inspRow).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(TruckInspectionActivity.ReportViewType.VIEW_ONLY, open.getSerializableExtra("reportViewType"));
        TruckInspectionActivity report = QcGeoSteps.open(TruckInspectionActivity.class, open).get();
        RecyclerView list = report.findViewById(R.id.recycler_inspection_items);
        // Two rows: the seeded report's single parameter plus Submit.
        waitOnScreen("the report's values", () -> list.getAdapter().getItemCount() == 2);
        EditText reefer = row(list, "Reefer").findViewById(R.id.edit_inspEntry);
        assertEquals("36", reefer.getText().toString());
        assertFalse(reefer.isEnabled());
        assertFalse(report.findViewById(R.id.btn_submit).isEnabled());
        // A view-only report stays open with its field and Submit disabled.
        assertFalse(report.isFinishing());
    }

    /**
     * Polled by waitFor. It gives false while the app's database has no report with this QC
     * number, and false while the stored report's status is not PROCESSED.
     */
    private static boolean processed(String qcNumber) {
        TruckQCReport report = SessionController.Instance.getAppDatabase().truckQCReportDao().getTruckQCReport(qcNumber);
        return report != null && report.getStatus() == TruckQCReport.Status.PROCESSED;
    }

    /** The parameter as the screen's list (which follows the database) holds it. */
    private static TruckQCParameter stored(RecyclerView list, String code) {
        // Reads the adapter's current list, so it sees only what the list has been given so far,
        // not what is still being saved.
        for (TruckQCParameter p : ((QCParameterAdapter) list.getAdapter()).getCurrentList()) {
            if (p.getCode().equals(code)) return p;
        }
        return null;
    }

    /**
     * Gives null both when the code is not listed and when no value was entered.
     */
    private static String entered(RecyclerView list, String code) {
        TruckQCParameter p = stored(list, code);
        return p == null ? null : p.getEnteredValue();
    }

    /**
     * Throws rather than returning null, so a parameter missing from the sent report fails the
     * test with its code.
     */
    private static JSONObject byCode(JSONObject report, String code) throws Exception {
        for (int i = 0; i < report.getJSONArray("truckQCParameters").length(); i++) {
            JSONObject p = report.getJSONArray("truckQCParameters").getJSONObject(i);
            if (p.getString("code").equals(code)) return p;
        }
        throw new AssertionError("no parameter " + code);
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The driver signs and presses Done. */
    private static void signAndFinish(SignatureActivity signature) {
        // The pad is signed before Done is pressed; sign comes from the base class.
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();
    }

    /** Taps Submit, the list's last row, laid out as row() lays the list out. */
    private static void submit(TruckInspectionActivity inspection) {
        // Submit sits in the list's last row, so the row is found by its text before its button is
        // clicked.
        RecyclerView list = inspection.findViewById(R.id.recycler_inspection_items);
        row(list, "Submit").findViewById(R.id.btn_submit).performClick();
    }
}
