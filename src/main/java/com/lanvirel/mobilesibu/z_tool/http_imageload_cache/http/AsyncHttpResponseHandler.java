/*
 * Adapts loopj's byte-array callbacks to text callbacks. Each raw callback decodes the body with
 * the handler's charset and passes it down a chain of overloads that ends in no-op methods for
 * subclasses to override.
 */
package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * loopj的回调，以文本交给界面：onSuccess(int, String) → onSuccess(String)，onFailure(Throwable, String) → onFailure(Throwable)
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The status code reaches onSuccess(int, String); onSuccess(String) receives only the text
		// unless a subclass overrides the two-argument form.
		onSuccess(statusCode, text(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Status code and headers are dropped here; failure overrides see only the error and the
		// decoded body.
		onFailure(error, text(responseBody));
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	public void onFailure(Throwable error) {
	}

	/**
	 * A null body stays null. If the handler's charset name is not supported, the platform default
	 * charset is used instead.
	 */
	private String text(byte[] body) {
		try {
			return body == null ? null : new String(body, getCharset());
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}
}
