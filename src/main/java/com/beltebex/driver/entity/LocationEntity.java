/*
 * Sends batches of driver locations that LocationController has already built, then reports the
 * outcome back to it. A passing answer has the controller drop the points it marked processed. A
 * failing, conflicting or timed-out exchange clears those marks instead, so the same points go out
 * again with a later batch.
 */
package com.beltebex.driver.entity;

import com.beltebex.driver.backgroundservice.LocationController;

import org.json.JSONObject;

public class LocationEntity extends Entity
{
	// The request comes built by LocationController (command, driver, locations, device)
	public void sendLocations(JSONObject locations)
	{
		sendRequest(locations);
	}

	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		// INSTANCE may be null, and the answer is then dropped without touching any queue.
		if (LocationController.INSTANCE != null)
			LocationController.INSTANCE.removeProcessed();
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		resetProcessed();
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		resetProcessed();
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		resetProcessed();
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		resetProcessed();
	}

	// The locations stay to be sent again
	private void resetProcessed()
	{
		if (LocationController.INSTANCE != null)
			LocationController.INSTANCE.resetProcessed();
	}
}
