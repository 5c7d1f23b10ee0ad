package com.beltebex.driver.utility;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.SalesOrderDao;

/**
 * Temporary keys for records created on the device before the server numbers them. A sales order
 * key starts with "TMP" (FutureOrdersLinesFragment shows such orders as "TBD") and is the first one
 * not used by a saved order; SalesOrder.UpdateSO replaces it with the server's number.
 */
public class TempKey {

    public static final String SALES_ORDER_PREFIX = "TMP";

    public static String getSalesOrderTmpKey() {
        SalesOrderDao dao = SessionController.Instance.getAppDatabase().salesOrderDao();
        int index = 1;
        String key;
        do {
            key = SALES_ORDER_PREFIX + index++;
        } while (dao.getSalesOrder(key) != null);
        return key;
    }
}
