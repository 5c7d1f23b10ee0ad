package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.utility.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import devices.SystemDownloads;

public class FutureOrdersTest extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        Field inst = AppDatabase.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        AppDatabase.getInstance(app);
        SessionController.Instance.setDriver("dana");
        SessionController.Instance.setEmployee("1001");
        SessionController.Instance.setLoggedIn(true);
        TripController.SINGLETON.retrieveTrips("1001");
        waitFor("trips", () -> TripController.SINGLETON.getTrips().size() == 2);
    }

    @Test
    public void explore() throws Exception {
        if (true) { create(); return; }
        FutureOrdersActivity act = Robolectric.buildActivity(FutureOrdersActivity.class, new Intent(app, FutureOrdersActivity.class)).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_cust);
        waitFor("customers", () -> list.getChildCount() > 0);
        System.out.println("EXPLORE customers " + list.getChildCount() + " " + list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("EXPLORE frag " + act.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        shadowOf(act).clickMenuItem(R.id.menu_refresh_pricing_and_orders);
        waitFor("download", () -> shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() > 0);
        System.out.println("EXPLORE requests " + backend.requests().size());
        System.out.println("EXPLORE completed " + SystemDownloads.completePending(app));
        waitFor("price lines", () -> !DownloadBroadcastReceiver.IS_PROCESSING.getValue() && SessionController.Instance.getAppDatabase().priceListLineDao().getAll().size() > 0);
        System.out.println("EXPLORE lines " + SessionController.Instance.getAppDatabase().priceListLineDao().getAll().size());
        RecyclerView orders = act.findViewById(R.id.recycle_orders);
        waitFor("orders", () -> orders.getChildCount() > 0);
        System.out.println("EXPLORE orders " + orders.getChildCount());
    }

    void create() throws Exception {
        FutureOrdersActivity act = Robolectric.buildActivity(FutureOrdersActivity.class, new Intent(app, FutureOrdersActivity.class)).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_cust);
        waitFor("customers", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(act).clickMenuItem(R.id.menu_refresh_pricing_and_orders);
        waitFor("download", () -> shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() > 0);
        SystemDownloads.completePending(app);
        waitFor("price lines", () -> !DownloadBroadcastReceiver.IS_PROCESSING.getValue() && SessionController.Instance.getAppDatabase().priceListLineDao().getAll().size() > 0);
        act.findViewById(R.id.btn_create_so).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("EXPLORE so " + ((android.widget.TextView) act.findViewById(R.id.txt_so_number)).getText());
        act.findViewById(R.id.customerPicker).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView custs = d.findViewById(R.id.recycler_cust);
        waitFor("picker", () -> custs.getChildCount() > 0);
        System.out.println("EXPLORE picker " + custs.getChildCount() + " " + ((android.widget.TextView) custs.getChildAt(0).findViewById(R.id.txt_cust_name)).getText());
        custs.getChildAt(0).findViewById(R.id.customer_row_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("EXPLORE picked " + ((android.widget.TextView) act.findViewById(R.id.customerPicker)).getText() + " showing " + d.isShowing());
        android.widget.EditText po1 = act.findViewById(R.id.po1Field);
        po1.requestFocus();
        po1.setText("PO-7");
        ((android.widget.EditText) act.findViewById(R.id.commentField)).requestFocus();
        System.out.println("EXPLORE po " + SessionController.Instance.getAppDatabase().salesOrderDao().getSalesOrder("TMP1").getPoNumber1());
        act.findViewById(R.id.btn_add_product).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView products = act.findViewById(R.id.recycle_price_list_lines);
        waitFor("products", () -> products.getChildCount() > 0);
        System.out.println("EXPLORE products " + products.getChildCount());
        for (int i = 0; i < 2; i++) {
            products.getChildAt(i).findViewById(R.id.linLay_productRow).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.app.AlertDialog q = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) q.findViewById(R.id.edit_quantity)).setText(String.valueOf(i + 2));
            q.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        System.out.println("EXPLORE lines " + SessionController.Instance.getAppDatabase().salesOrderLineDao().getAllLinesForOrderNotAsync("TMP1").size());
        act.findViewById(R.id.btn_done).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView lines = act.findViewById(R.id.recycle_lines);
        waitFor("lines", () -> lines.getChildCount() == 2);
        act.findViewById(R.id.btn_done2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog s = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE submit? " + org.robolectric.Shadows.shadowOf(s).getMessage());
        s.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("submitted", () -> SessionController.Instance.getAppDatabase().salesOrderDao().getSalesOrder("700001") != null);
        System.out.println("EXPLORE req " + backend.requests("submitOrder").get(0));
        System.out.println("EXPLORE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
