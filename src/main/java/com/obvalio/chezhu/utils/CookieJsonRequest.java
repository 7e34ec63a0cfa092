package com.obvalio.chezhu.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieJsonRequest extends
		com.android.volley.Request<JSONObject> {
	private Listener successListener;
	private Map headers = new HashMap(1);
	private Map postParams;
	public String cookie;
	private String rawHeaders;

	public CookieJsonRequest(String url,Listener successListener,
			ErrorListener errorListener, Map postParams) {
		super(Method.POST, url, errorListener);
		this.successListener = successListener;
		this.postParams = postParams;
	}

	protected void notifySuccess(JSONObject response) {
		successListener.onResponse(response);
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		notifySuccess(response);
	}

	@Override
	public Map getHeaders() {
		return headers;
	}
	
	@Override
	protected Map getPostParams() {
		return postParams;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			rawHeaders = response.headers.toString();
			Pattern p = Pattern.compile("Set-Cookie.*?;"); // 取出cookie
			Matcher m = p.matcher(rawHeaders);
			if (m.find()) { // 应答未必带cookie
				cookie = m.group();
				cookie = cookie.substring(11, cookie.length() - 1);
			}
			JSONObject jsonObj = new JSONObject(data);
			jsonObj.put("Cookie", cookie);
			return Response.success(jsonObj,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
