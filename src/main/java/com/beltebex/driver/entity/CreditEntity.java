/*
 * Talks to the server about customer credits and past transactions, and counts transaction
 * retrievals that are still waiting for a reply. getSalesOrders sends one retrievePastTransactions
 * request per company, and both requestPastTransactions overloads call it for each company with a
 * non-null customer list. submitCredit sends a single credit with its signature and lines. Replies
 * arrive through the inherited handlers: a retrieval reply rebuilds the local order data, and a
 * passing submission updates the credit. Every failure or timeout releases a pending retrieval,
 * resets the held credit's status and recomputes IS_RETRIEVING_TRANSACTIONS.
 */
package com.beltebex.driver.entity;

import android.widget.Toast;

import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.CreditLine;
import com.beltebex.driver.object.Customer;
import com.beltebex.driver.utility.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditEntity extends Entity {
    /**
     * The credit from the latest submitCredit call, kept so the failure handlers can change its
     * status. It is set even when that call returns early.
     */
    private Credit mCredit;

    public static class ParameterKeys {
        public static final String COMPANY = "company";
        public static final String CUSTOMER = "customer";
        public static final String CUSTOMER_REF_NUMBER = "customerReferenceNumber";
        public static final String CREDIT_KEY = "creditKey";
        public static final String LINES = "lines";
        public static final String CREDIT = "credit";
        public static final String DRIVER = "driver";
    }

    public static class CommandKeys {
        public static final String RETRIEVE_PAST_TRANSACTIONS = "retrievePastTransactions";
        public static final String SUBMIT_CREDIT = "submitCredit";
        public static final String SUBMIT_CREDITS = "submitCredits";
    }

    /**
     * True while any CreditEntity instance still has a retrieval waiting for a reply.
     * getSalesOrders sets it, and onResponse recomputes it from PENDING_RETRIEVALS.
     */
    public static boolean IS_RETRIEVING_TRANSACTIONS = false;

    /**
     * PENDING_RETRIEVALS counts open retrievals across all instances, while mPendingRetrievals
     * counts only this instance's. This keeps one instance's replies from lowering the shared
     * count below what other instances still wait for. Both counts change only under the
     * CreditEntity class lock.
     */
    private static int PENDING_RETRIEVALS = 0;
    private int mPendingRetrievals = 0;

    /**
     * The guard makes extra calls harmless. The failure and timeout handlers call this for every
     * kind of request, and a submitCredit failure on an instance with no open retrievals leaves
     * both counts unchanged.
     */
    private void finishRetrieval() {
        synchronized (CreditEntity.class) {
            if (mPendingRetrievals > 0) {
                mPendingRetrievals--;
                PENDING_RETRIEVALS--;
            }
        }
    }

    public void requestPastTransactions() {
        HashMap<String, ArrayList<Customer>> uniqueCustomersPerComp = SessionController.Instance.getUniqueCustomersPerCompany(false);

        // Each company gets its own request; with three companies, three requests go out and
        // PENDING_RETRIEVALS rises by three.
        for (String companyKey : uniqueCustomersPerComp.keySet()) {
            ArrayList<Customer> customers = uniqueCustomersPerComp.get(companyKey);

            if (customers == null)
                continue;

            getSalesOrders(companyKey, customers);
        }
    }

    public void requestPastTransactions(HashMap<String, ArrayList<Customer>> customers) {
        for (String companyKey : customers.keySet())
        {
            ArrayList<Customer> customerArrayList = customers.get(companyKey);
            if (customerArrayList == null)
                continue;

            getSalesOrders(companyKey, customerArrayList);
        }
    }

    /**
     * The counters and the flag are raised before the request is built and sent, so the retrieval
     * is already counted by the time its reply is handled.
     */
    public void getSalesOrders(String companyKey, ArrayList<Customer> uniqueCompanyCustomers ) {
        synchronized (CreditEntity.class) {
            PENDING_RETRIEVALS++;
            mPendingRetrievals++;
            IS_RETRIEVING_TRANSACTIONS = true;
        }
        JSONObject request = new JSONObject();

        try {
            request.put("command", CommandKeys.RETRIEVE_PAST_TRANSACTIONS);
            request.put("version", "3.2.7");
            request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
            request.put("device", DriverApp.INSTANCE.getDriverDeviceId());

            JSONArray customers = new JSONArray();

            // Only customer codes go to the server, as one JSON array under customers.
            for (Customer customer : uniqueCompanyCustomers)
                customers.put(customer.code);

            request.put("customers", customers);
            request.put(ParameterKeys.COMPANY, companyKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.sendRequest(request);
    }


    /**
     * Bundles every stored credit with its lines into a single submitCredits request. Unlike
     * submitCredit, it changes no status and stores nothing in mCredit.
     */
    @Deprecated(forRemoval = true)
    public void submitCredits() {

        AppDatabase appDatabase = SessionController.Instance.getAppDatabase();
        JSONObject request = new JSONObject();
        JSONArray credits;

        try {
            request.put("command", CommandKeys.SUBMIT_CREDITS);
            request.put("version", "3.2.7");

            credits = new JSONArray();

            for (Credit credit : appDatabase.creditDao().getAllNotAsync()) {

                JSONObject creditJSON = new JSONObject();
                creditJSON.put(ParameterKeys.DRIVER, credit.getDriver());
                creditJSON.put(ParameterKeys.COMPANY, credit.getCompany());

                JSONArray lines = new JSONArray();
                for (CreditLine line : appDatabase.creditLineDao().getCreditLinesNotAsync(credit.getKey())) {
                    lines.put(line.getJsonObject());
                }

                creditJSON.put(ParameterKeys.LINES, lines);
                credits.put(creditJSON);
            }
            request.put("credits", credits);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.sendRequest(request);
    }

    public void submitCredit(Credit credit) {
        mCredit = credit;
        AppDatabase appDatabase = SessionController.Instance.getAppDatabase();

        // The status is set to PROCESSING and saved before the request goes out, so a later call
        // for the same credit can detect it through isProcessing and return here.
        if (credit.isProcessing())
            return;

        credit.setStatus(Credit.Status.PROCESSING);
        appDatabase.creditDao().update(credit);

        JSONObject request = new JSONObject();
        JSONArray lines;

        try {
            request.put("command", CommandKeys.SUBMIT_CREDIT);
            request.put("version", "3.2.7");

            request.put(ParameterKeys.CREDIT_KEY, credit.getKey());
            request.put(ParameterKeys.CUSTOMER_REF_NUMBER, credit.getCustomerReferenceNumber());
            request.put(ParameterKeys.DRIVER, credit.getDriver());
            request.put("device", DriverApp.INSTANCE.getDriverDeviceId());
            request.put(ParameterKeys.COMPANY, credit.getCompany());
            request.put(ParameterKeys.CUSTOMER, credit.getCustomer());

            // The signature is wrapped as the content of a single object inside an array under
            // lcFilesToDecode.
            JSONArray blobs = new JSONArray();
            JSONObject blob = new JSONObject();
            blob.put("content", credit.getSignature());
            blobs.put(blob);
            request.put("lcFilesToDecode", blobs);


            lines = new JSONArray();
            // The lines are read from the database by the credit's key, not taken from the Credit
            // object.
            for (CreditLine line : appDatabase.creditLineDao().getCreditLinesNotAsync(credit.getKey())) {
                lines.put(line.getJsonObject());
            }
            request.put(ParameterKeys.LINES, lines);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.sendRequest(request);
    }

    @Override
    protected void handlePassResponse(JSONObject response) {
        BaseActivity currentActivity = SessionController.Instance.getCurrentActivity();
        try {
            // The reply is routed by responseFor, which names the command it answers.
            if (response.getString("responseFor").equals(CommandKeys.RETRIEVE_PAST_TRANSACTIONS)) {
                // The retrieval is released before the database work, so the pending count drops
                // even if parsing the orders below throws.
                finishRetrieval();

                AppDatabase appDatabase = SessionController.Instance.getAppDatabase();
                // Sales orders matched by deleteAllSyncedWithPPro and all order products are
                // removed before populateOrders adds the returned ones.
                // Credit.deleteAllInvalidCredits then runs on the refreshed data.
                appDatabase.salesOrderDao().deleteAllSyncedWithPPro();
                appDatabase.orderProductDao().deleteAll();

                JSONObject customerOrders = response.getJSONObject("customerOrders");
                SessionController.Instance.populateOrders(customerOrders);
                Credit.deleteAllInvalidCredits();
            } else if (response.getString("responseFor").equals(CommandKeys.SUBMIT_CREDIT)) {

                // A submitCredit reply is acted on only when response equals PASS. The toast is
                // posted to the UI thread because Toast must be shown from it, and only when an
                // activity is current.
                if (response.getString("response").equals("PASS")) {

                    if (currentActivity != null)
                        currentActivity.runOnUiThread(() -> Toast.makeText(currentActivity, "Credit has been successfully submitted", Toast.LENGTH_LONG).show());

                    Credit.UpdateCredit(response.getJSONObject("responseData"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException, so the flag is recomputed on every pass reply.
        onResponse();
    }

    @Override
    protected void handleFailResponse(JSONObject response) {
        // Each failure path repeats the same steps after the base handling: release a retrieval if
        // this instance had one, reset the held credit, then recompute the flag.
        super.handleFailResponse(response);
        finishRetrieval();
        removeProcessingStatus();
        onResponse();
    }

    @Override
    protected void handleConflictResponse(JSONObject response) {
        super.handleConflictResponse(response);
        finishRetrieval();
        removeProcessingStatus();
        onResponse();
    }

    @Override
    protected void handleConnectionTimeout() {
        super.handleConnectionTimeout();
        finishRetrieval();
        removeProcessingStatus();
        onResponse();
    }

    @Override
    protected void handleSocketTimeout() {
        super.handleSocketTimeout();
        finishRetrieval();
        removeProcessingStatus();
        onResponse();
    }

    /**
     * Sets the held credit to SUBMITTED and saves it, moving it off PROCESSING. With no credit
     * held, only the flag is recomputed.
     */
    public void removeProcessingStatus() {
        AppDatabase appDatabase = SessionController.Instance.getAppDatabase();

        if (mCredit != null) {
            mCredit.setStatus(Credit.Status.SUBMITTED);
            appDatabase.creditDao().update(mCredit);
        }

        onResponse();
    }

    public void onResponse() {
        synchronized (CreditEntity.class) {
            // Example: after two retrievals, one reply leaves PENDING_RETRIEVALS at 1 and the flag
            // true; the second reply drops it to 0 and the flag becomes false.
            IS_RETRIEVING_TRANSACTIONS = PENDING_RETRIEVALS > 0;
        }
    }

}
