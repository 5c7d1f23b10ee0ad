package com.beltebex.driver.entity;

import com.beltebex.driver.control.InvoiceController;

import org.json.JSONObject;

public class InvoiceEntity extends Entity
{
	private String mInvoiceNumber;

	// The invoice comes built by InvoiceController (command, invoiceNumber, invoiceImage, ...)
	public void sendInvoice(JSONObject invoice)
	{
		mInvoiceNumber = invoice.optString("invoiceNumber");
		sendRequest(invoice);
	}

	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		// Delivered: it no longer waits among the unsent invoices
		InvoiceController.Instance.removeInvoice(mInvoiceNumber);
	}
}
