/*
 * Fixes ICallback to JSONObject input and Void result, so both hooks can only return null.
 */
package com.beltebex.driver.utility;

import org.json.JSONObject;

public interface IResponseCallback extends ICallback<JSONObject, Void> {}
