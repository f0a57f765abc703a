/*
 * The base for one REST call. It holds the api, command, token and method, and call builds a
 * GsonRequest whose listeners turn the reply into restResponse or into errCode and errDesc. State
 * changes pass through notityStateChanged, which moves restState among IDEL, RUNNING, DONE and
 * QUIT and tells the RestCallback. A result then goes through handleComplete or handleError: the
 * callback runs first, then the subclass hook onComplete or onError, then a toast. QUIT works as a
 * stop flag that each step checks again, so cancel, or a subclass setting QUIT, stops the later
 * steps.
 */
package com.taltevo.android.volley.vendor;

import android.content.Context;

import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.VolleyError;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.Logger;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;

import java.net.ConnectException;

import org.apache.http.HttpStatus;

public class RestRequestBase implements Cloneable {
	
	private static final String TAG = RestRequestBase.class.getSimpleName();

	public static enum RestState {
		IDEL, RUNNING, DONE, QUIT
	}

	/** The request methods that subclasses pass to setMethod (Method.GET). */
	public interface Method extends com.taltevo.android.volley.framwork.Request.Method {
	}

	protected RestState restState = RestState.IDEL;

	private final Context context;
	@SuppressWarnings("rawtypes")
	private GsonRequest request;
	private String api;
	private String apiKey;
	private final Object command;
	private final String token;
	private int id;
	// 1 = POST
	private int method = 1;
	private boolean isSignature = false;
	private boolean error;
	private int errCode;
	private String errDesc;
	private RestResponseBase restResponse;
	private Class restResponseClazz = StringRestResponse.class;

	private RestCallback restCallback;

	public RestRequestBase(Context context) {
		this.context = context;
		this.command = new Object();
		// The token is read once here into a final field, so a later change in Preferences does
		// not reach this request.
		this.token = Preferences.getToken(context);
	}

	public RestRequestBase(Context context, Object command) {
		this.context = context;
		this.command = command;
		this.token = Preferences.getToken(context);
	}

	/**
	 * The callback fires only on a real change, so posting the same state twice is silent.
	 */
	protected void notityStateChanged(RestState state) {
		if (this.restState != state) {
			this.restState = state;
			if (null != this.restCallback) {
				this.restCallback.onRestStateChanged(this, this.restState);
			}
		}
	}

	public void setMethod(int method) {
		this.method = method;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final GsonRequest call() {
		// With no connection, no GsonRequest is built and no error hook runs: the state goes to
		// QUIT and null is returned, so callers must handle null.
		if(!VolleyTrigger.getNetHelper().isConnected()){
			Logger.w(TAG, "网络连接不可用");
			notityStateChanged(RestState.QUIT);
			return null;
		}
		notityStateChanged(RestState.RUNNING);
		this.request = new GsonRequest(method, this, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				Logger.i(TAG, "onResponse");
				// A null parsed response ends in DONE without onComplete or onRestComplete being
				// called.
				if(response == null){
					notityStateChanged(RestState.DONE);
				}else if(!(response instanceof RestResponseBase) || ((RestResponseBase) response).getErrorCode() == null){
					errCode = -100;
					errDesc = "结果解析错误";
					handleError();
					notityStateChanged(RestState.QUIT);
				}else{
					restResponse = (RestResponseBase) response;
					// Codes 0 and 200 both mean success. Any other code runs the error chain and
					// still ends in DONE, not QUIT.
					if(restResponse == null || !(restResponse.getErrorCode() == 0 || restResponse.getErrorCode() == 200)){
						errCode = restResponse.getErrorCode();
						errDesc = restResponse.getErrorDescription();
						handleError();
						notityStateChanged(RestState.DONE);
					}else{
						// onBackgroundResult runs first and may set QUIT; that keeps the state
						// from becoming DONE and makes handleComplete skip onComplete after the
						// callback.
						onBackgroundResult();
						if(restState != RestState.QUIT){
							notityStateChanged(RestState.DONE);
						}
						handleComplete();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A ConnectException cause gives errCode -3. Any other cause gives -1 with the
				// cause's simple class name, and a missing cause gives a fixed message.
				if(error.getCause() instanceof ConnectException){
					errCode = -3;
					errDesc = "网络连接错误";
				}else{
					errCode = -1;
					if(error.getCause() == null){
						errDesc = "服务器忙";
					}else{
						errDesc = error.getCause().getClass().getSimpleName();
					}
				}
				Logger.i(TAG, "onErrorResponse: " + error.getMessage());
				handleError();
				notityStateChanged(RestState.QUIT);
			}
		}, isSignature);
		return this.request;
	}
	
	public GsonRequest cancel(){
		// Only an IDEL or RUNNING request moves to QUIT. The last GsonRequest is always returned,
		// which is null if call never built one.
		if(restState == RestState.QUIT || restState == RestState.DONE){
			return this.request;
		}
		notityStateChanged(RestState.QUIT);
		return this.request;
	}
	
	protected void onBackgroundResult() {}
	
	private void handleComplete() {
		if(restCallback != null && restCallback.onRestComplete(this, getRestResponse())){
			return;
		}
		if (restState != RestState.QUIT) {
			onComplete();
		}
	}
	
	private void handleError() {
		if(restState == RestState.QUIT){
			return;
		}
		// A 401 while reconnect is supported goes to the offline callback as a clone, and no other
		// error hook runs.
		if(offline()){
			try {
				// clone is the inherited Object.clone, a shallow copy that shares context,
				// callback and command with this request.
				VolleyTrigger.getsOfflineCallback().offlinewhileRequest(getContext(), (RestRequestBase) this.clone());
			} catch (CloneNotSupportedException e) {
				Logger.e(TAG, e.toString());
			}
			return;
		}
		if (restState != RestState.QUIT) {
			// The order is callback, then onError, then the toast. Each stage ends the chain by
			// returning true or by setting QUIT.
			if (restCallback != null && restCallback.onRestError(this, errCode, errDesc)) {
				return;
			}
			if (restState != RestState.QUIT) {
				boolean hasHandled = onError();
				if (restState != RestState.QUIT) {
					if (!hasHandled) {
						if (restState != RestState.QUIT) {
							handleErrorDefault();
						}
					}
				}
			}
		}
	}

	private void handleErrorDefault() {
		ToastManager.show(context, errDesc);
	}

	public boolean onError() {
		return false;
	}

	public void onComplete() {};

	private boolean offline() {
		boolean processed = false;
		// Only the first 401 while isSupportReconnect is true counts as offline. Clearing the flag
		// sends later 401s to normal error handling until it is set again.
		if (errCode == HttpStatus.SC_UNAUTHORIZED) {
			if (VolleyTrigger.isSupportReconnect()) {
				VolleyTrigger.setSupportReconnect(false);
				Logger.w(TAG, "offline...");

				// The state is assigned directly, without notityStateChanged, so the RestCallback
				// is not told of this QUIT.
				restState = RestState.QUIT;
				processed = true;
			}
		}
		return processed;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.apiKey = GsonHelper.apiKey(api, getCommand());
		this.api = api;
	}

	public RestResponseBase getRestResponse() {
		return restResponse;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public Context getContext() {
		return context;
	}

	public void setRestCallback(RestCallback restCallback) {
		this.restCallback = restCallback;
	}

	public void setResponseClazz(Class restResponseClazz) {
		this.restResponseClazz = restResponseClazz;
	}

	public Class getRestResponseClazz() {
		return restResponseClazz;
	}

	public Object getCommand() {
		return command;
	}

	public String getToken() {
		return token;
	}

	public boolean isSignature() {
		return isSignature;
	}

	public void setSignature(boolean isSignature) {
		this.isSignature = isSignature;
	}

	public String getApiKey() {
		return apiKey;
	}
}
