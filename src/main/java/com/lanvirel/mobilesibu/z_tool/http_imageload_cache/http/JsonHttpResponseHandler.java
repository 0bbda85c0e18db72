/*
 * Narrows loopj's JSON callbacks to shorter overloads. Status code and headers are dropped, and
 * the error is placed first in failure calls. All end points are empty, so subclasses override
 * only the forms they need.
 */
package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loopj的JSON回调，交给界面：onSuccess(int, JSONObject) → onSuccess(JSONObject)，各种失败 → onFailure(Throwable, …)
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Goes through onSuccess(int, JSONObject), so a subclass can override either that or the
		// one-argument form.
		onSuccess(statusCode, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Which of the three failure overloads runs depends on what loopj made of the error body:
		// a JSON object, a JSON array or raw text.
		onFailure(throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		onFailure(throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(throwable, responseString);
	}

	public void onSuccess(int statusCode, JSONObject response) {
		onSuccess(response);
	}

	/**
	 * Empty by default; other success shapes that loopj reports, such as a JSON array, are not
	 * routed here.
	 */
	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable e, JSONObject errorResponse) {
	}

	public void onFailure(Throwable e, JSONArray errorResponse) {
	}

	public void onFailure(Throwable e, String responseString) {
	}
}
