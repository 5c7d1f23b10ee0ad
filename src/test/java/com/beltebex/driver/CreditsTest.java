package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.CreditLine;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.CreditLineDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CreditsTest extends AppTestBase {

    private void signIn() throws Exception {
        Field inst = AppDatabase.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        AppDatabase.getInstance(app);
        SessionController.Instance.setDriver("dana");
        SessionController.Instance.setEmployee("1001");
        SessionController.Instance.setLoggedIn(true);
        TripController.SINGLETON.retrieveTrips("1001");
        waitFor("trips", () -> !TripController.SINGLETON.getTrips().isEmpty()
                && SessionController.Instance.getAppDatabase().salesOrderDao().getCompany("770001") != null);
        SessionController.Instance.getUniqueCustomers(true);
    }

    @Test
    public void createCredit() throws Exception {
        signIn();
        CreditsActivity act = Robolectric.buildActivity(CreditsActivity.class, new Intent(app, CreditsActivity.class)).setup().get();
        rowWith(act, R.id.recycler_cust, "C100 - Corner Market").performClick();
        idle();
        act.findViewById(R.id.fab).performClick();
        idle();
        addLine(act, "Whole Milk 1 gal", "770001", "3", 2);
        addLine(act, "Orange Juice 64 oz", "770001", "2", 0);
        AppDatabase db = SessionController.Instance.getAppDatabase();
        String key = db.creditDao().getAllNotAsync().get(0).getKey();
        List<CreditLine> lines = db.creditLineDao().getCreditLinesNotAsync(key);
        System.out.println("EXPLORE " + lines.size());
        act.findViewById(R.id.btn_done).performClick();
        idle();
        System.out.println("EXPLORE frag " + act.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        System.out.println("EXPLORE rows " + ((RecyclerView) act.findViewById(R.id.credit_lines)).getChildCount());
    }

    /** In the product list of a credit: a product, its order line, a quantity and a reason, then back to the products. */
    private void addLine(CreditsActivity act, String product, String order, String quantity, int reason) {
        rowWith(act, R.id.recycle_orders, product).performClick();
        idle();
        rowWith(act, R.id.recycle_order_product_credits, order).performClick();
        idle();
        CreditLineDialog dialog = (CreditLineDialog) act.getSupportFragmentManager().findFragmentByTag("Test");
        ((EditText) dialog.mDialog.findViewById(R.id.edit_creditQty)).setText(quantity);
        ((Spinner) dialog.mDialog.findViewById(R.id.spin_reason_codes)).setSelection(reason);
        dialog.mDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        act.findViewById(R.id.btn_done).performClick();
        idle();
    }

    private static View rowWith(CreditsActivity act, int listId, String text) {
        RecyclerView list = act.findViewById(listId);
        waitFor("a row with " + text, () -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
