/*
 * Sends a prepared scans request as it is. A pass tells ProductScanController to remove processed
 * scans, and a fail resets them before the base fail handling.
 */
package com.beltebex.driver.entity;

import com.beltebex.driver.control.ProductScanController;

import org.json.JSONObject;

public class ProductScanEntity extends Entity
{
	public void sendScans(JSONObject scans)
	{
		sendRequest(scans);
	}


	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		ProductScanController.Instance.removeProcessed();
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		ProductScanController.Instance.resetProcessed();
		super.handleFailResponse(jResponse);
	}
}
