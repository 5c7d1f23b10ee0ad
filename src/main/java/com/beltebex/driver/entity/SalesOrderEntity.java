/*
 * Fetches future sales orders for a list of trips and submits single sales orders, keeping each
 * order's stored status in step with its request. submitSalesOrder skips an order that is already
 * processing. For an order that may be force-submitted but is not yet synced, it first shows a
 * confirm dialog whose Yes button calls it again with force set. Otherwise it marks the order as
 * processing, saves it, and sends it with its stored lines. handlePassResponse tells the two
 * commands apart by responseFor. The fail handler either reopens the order for a forced resubmit
 * or shows the server's message.
 */
package com.beltebex.driver.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.FutureOrdersActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.object.SalesOrderLine;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesOrderEntity extends Entity
{
	private ArrayList<Trip> mTrips;
	/**
	 * The last order passed to submitSalesOrder, set even when that call returns early; the
	 * response handlers and removeProcessingStatus read it.
	 */
	private SalesOrder mOrder;

	public void getSalesOrders(ArrayList<Trip> trips)
	{
		mTrips = trips;

		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.RETRIEVE_FUTURE_TRANSACTIONS);
			request.put("version", "3.2.7");
			JSONArray jTrips = new JSONArray();
			// One entry per trip with company and tripNumber; an empty list sends an empty trips
			// array.
			for (Trip trip : mTrips)
			{
				JSONObject jTrip = new JSONObject();
				jTrip.put("company", trip.getCompany());
				jTrip.put("tripNumber", trip.getTripNumber());
				jTrips.put(jTrip);
			}
			request.put("trips", jTrips);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		sendRequest(request);
	}

	public void submitSalesOrder(SalesOrder order, boolean force)
	{
		mOrder = order;
		AppDatabase db = SessionController.Instance.getAppDatabase();
		// Returns without sending when the order reports it is processing, so a second call during
		// a submit does nothing.
		if (order.isProcessing())
			return;
		// The warning appears only on an unforced call for an order that allows forcing and is not
		// synced. Yes calls back with force true, which skips this block. The neutral button opens
		// FutureOrdersActivity for this customer and reference. Cancel sets the order back to OPEN
		// and saves it.
		if (!force && order.isAllowForceSubmit() && !order.isSyncedWithPPro())
		{
			//Display warning alert with the option to continue or not
			Activity activity = SessionController.Instance.getCurrentActivity();
			activity.runOnUiThread(() ->
					new AlertDialog.Builder(activity)
							.setTitle(activity.getString(R.string.dialog_title_duplicate_order_submit))
							.setMessage(activity.getString(R.string.dialog_msg_duplicate_order_warn,
									order.getCustomer(),
									Utilities.convertDBCDateToDateString(order.getDeliveryDate())))
							.setPositiveButton(activity.getString(R.string.text_yes), (dialog, which) ->
									submitSalesOrder(order, true))
							.setNeutralButton(activity.getString(R.string.dialog_btn_nav_to_order), (dialog,which) -> {
								Intent intent = new Intent(activity, FutureOrdersActivity.class);
								intent.putExtra("cust", order.getCustomer());
								intent.putExtra("refr", order.getReferenceNumber());
								activity.startActivity(intent);
									})
							.setNegativeButton(activity.getString(R.string.text_Cancel), (dialog, which) ->
							{
								order.setStatus(SalesOrder.Status.OPEN);
								SessionController.Instance.getAppDatabase().salesOrderDao().update(order);
							})
							.setCancelable(false)
							.create().show());
			return;
		}
		// The PROCESSING status is saved before the request goes out, so later calls for this
		// order hit the early return above.
		order.setStatus(SalesOrder.Status.PROCESSING);
		db.salesOrderDao().update(order);

		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.SUBMIT_ORDER);
			request.put("version", "3.2.7");
			request.put(ParameterKeys.ORDER_KEY, order.getReferenceNumber());
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
			request.put(ParameterKeys.COMPANY, order.getCompany());
			request.put(ParameterKeys.CUSTOMER, order.getCustomer());
			request.put(ParameterKeys.DELIVERY_DATE, order.getDeliveryDate());
			request.put(ParameterKeys.PO_NUMBER_ONE, order.getPoNumber1());
			request.put(ParameterKeys.PO_NUMBER_TWO, order.getPoNumber2());
			request.put(ParameterKeys.COMMENT, order.getComment());
			// Sends the order's stored allowForceSubmit flag, not the force argument.
			request.put(ParameterKeys.FORCE_SUBMIT, order.isAllowForceSubmit());
			JSONArray jLines = new JSONArray();
			// Lines are read from the database by reference number, and each line's own JSON is
			// added in that order.
			List<SalesOrderLine> lines = db.salesOrderLineDao().getAllLinesForOrderNotAsync(order.getReferenceNumber());
			for (SalesOrderLine line : lines)
			{
				jLines.put(line.getJSONObject());
			}
			request.put(ParameterKeys.LINES, jLines);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		sendRequest(request);
	}

	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		BaseActivity activity = SessionController.Instance.getCurrentActivity();
		try
		{
			// One entity handles both commands, so responseFor chooses the branch; any other value
			// is ignored.
			if (jResponse.getString("responseFor").equals(CommandKeys.RETRIEVE_FUTURE_TRANSACTIONS))
			{
				// Existing future orders are cleared before the reply's customerOrders are loaded,
				// so old entries do not remain alongside the new ones.
				SalesOrder.ClearFutureOrders();
				SessionController.Instance.populateFutureOrders(jResponse.getJSONObject("customerOrders"));
			}
			else if(jResponse.getString("responseFor").equals(CommandKeys.SUBMIT_ORDER))
			{
				JSONObject jResponseData = jResponse.getJSONObject("responseData");
				JSONObject order = jResponseData.getJSONObject("order");
				String tempKey = jResponseData.getString("tempKey");

				String refNum = order.getString("refNumber");
				if (activity != null)
				{
					String message;
					// The toast names the customer by description, else by customer code, else not
					// at all; for example, refNumber 1234 with code 42 and no description gives
					// "SO#1234 for 42 has been successfully submitted".
					if (mOrder != null && mOrder.getCustomerDescription() != null && !mOrder.getCustomerDescription().isEmpty())
					{
						message = "SO#" + refNum + " for " + mOrder.getCustomerDescription() + " has been successfully submitted";
					}
					else if (mOrder != null && mOrder.getCustomer() != null && !mOrder.getCustomer().isEmpty())
					{
						message = "SO#" + refNum + " for " + mOrder.getCustomer() + " has been successfully submitted";
					}
					else
					{
						message = "SO#" + refNum + " has been successfully submitted";
					}
					activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
				}

				SalesOrder.UpdateSO(tempKey, order);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		try
		{
			JSONObject responseData = jResponse.getJSONObject("responseData");
			// A missing responseData throws into the catch, which skips both dialog and toast but
			// still reaches removeProcessingStatus; a missing responseMessage falls back to the
			// fixed network text.
			final String message = (jResponse.has("responseMessage")) ? jResponse.getString("responseMessage") : "Network communication failed. Please check your internet connection and try again.";

			final Activity activity = SessionController.Instance.getCurrentActivity();
			// When the server allows forcing, the warning is shown and the order is saved OPEN
			// with allowForceSubmit set, so the next submit goes through the confirm dialog; the
			// return skips removeProcessingStatus.
			if (Utilities.getBooleanFromJSON("allowForceSubmit", responseData))
			{
				activity.runOnUiThread(() ->
				{
					new AlertDialog.Builder(activity)
							.setTitle(activity.getString(R.string.dialog_title_duplicate_order_warn))
							.setMessage(activity.getString(R.string.dialog_msg_duplicate_order_warn,
									mOrder.getCustomer(),
									Utilities.convertDBCDateToDateString(mOrder.getDeliveryDate())))
							.setPositiveButton(activity.getString(R.string.text_OK), null)
							.create().show();
				});
				AppDatabase database = SessionController.Instance.getAppDatabase();
				mOrder.setStatus(SalesOrder.Status.OPEN);
				mOrder.setAllowForceSubmit(true);
				database.salesOrderDao().update(mOrder);
				return;
			}

			activity.runOnUiThread(() -> Toast
					.makeText(SessionController.Instance.getCurrentActivity(), message, Toast.LENGTH_LONG)
					.show());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		removeProcessingStatus();
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		removeProcessingStatus();
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		removeProcessingStatus();
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		removeProcessingStatus();
	}

	/**
	 * Does nothing if no order was ever submitted through this entity; the fail, conflict and
	 * timeout handlers call it.
	 */
	public void removeProcessingStatus()
	{
		if (mOrder != null)
		{
			AppDatabase database = SessionController.Instance.getAppDatabase();
			mOrder.setStatus(SalesOrder.Status.SUBMITTED);
			database.salesOrderDao().update(mOrder);
		}
	}

	/**
	 * These command names are also matched against responseFor in handlePassResponse.
	 */
	public static class CommandKeys
	{
		public static final String RETRIEVE_FUTURE_TRANSACTIONS = "retrieveFutureTransactions";
		public static final String SUBMIT_ORDER = "submitOrder";

	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String ORDER_KEY = "orderKey";
		public static final String COMPANY = "company";
		public static final String CUSTOMER = "customer";
		public static final String DELIVERY_DATE = "deliveryDate";
		public static final String PO_NUMBER_ONE = "po1";
		public static final String PO_NUMBER_TWO = "po2";
		public static final String COMMENT = "comment";
		public static final String FORCE_SUBMIT = "forceSubmit";
		public static final String LINES = "lines";
		public static final String ORDER = "order";
	}
}
