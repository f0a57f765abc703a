/*
 * Wraps one JavaScript call. It reads a callback id from "cbId" and arguments from "arg" in the
 * incoming JSON, and replies by running taltevo$callback script in the web view. A reply is sent
 * only when the web view is non-null and the id is positive. Empty or unparseable JSON leaves the
 * id at 0, and a missing "cbId" gives -1, so neither case gets a reply. The one-argument success,
 * and fail and cancel, set a status code and end the callback with done set to true.
 */
package com.taltevo.android.browser;

import android.text.TextUtils;

import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.support.json.JSONObject;

public class JsContext implements JsCallbackStatus{

    private static final String TAG = JsContext.class.getName();

    private MyWebView webView;

    private int callbackId;

    private JSONObject arg;

    private String original;

    public JsContext(MyWebView webView, String json){
        this.webView = webView;
        this.original = json;
        parse(json);
    }

    private void parse(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject root = new JSONObject(json);
                callbackId = root.optInt("cbId", -1);
                // When "arg" is absent or not an object, the whole root becomes the arguments. For
                // example {"cbId":3,"url":"x"} yields that same object, cbId included.
                arg = root.optJSONObject("arg");
                if(arg == null){
                    arg = root;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With id 5 and done true, this sends
     * taltevo$callback.on('5',taltevo.string2json('…'),undefined,true). A null result sends "{}".
     * The JSON is passed through Utiles.transcoding before it is put inside the single-quoted
     * literal.
     */
    public final void success(JSONObject result, boolean done) {
        if (valid()) {
            String resultStr = "{}";
            if (result != null){
                resultStr = result.toString();
                resultStr = Utiles.transcoding(resultStr);
            }
            String resultFun = "taltevo.string2json('"+resultStr+"')";
            String jsStr = "taltevo$callback.on('"+this.callbackId+"',"+resultFun+",undefined,"+done+");";
            webView.executeJS(jsStr);
        }
    }

    /**
     * Each non-null object is passed through Utiles.transcoding and wrapped in taltevo.string2json
     * before the call is built. Nothing is sent when valid() fails.
     */
    public final void error(JSONObject result, JSONObject err, boolean done) {
        if (valid()) {
            String errorStr = "undefined";
            String resultStr = "{}";
            if (err != null) {
            	resultStr=  err.toString();
            	resultStr = Utiles.transcoding(resultStr);
            }
            resultStr = "taltevo.string2json('"+resultStr+"')";

            if (result != null) {
            	errorStr= "taltevo.string2json('"+Utiles.transcoding(result.toString())+"')";
            }
            String jsStr="taltevo$callback.on('"+this.callbackId+"',"+errorStr+","+resultStr+","+done+");";
            webView.executeJS(jsStr);
        }
    }

    public final void cancel(){
    	JSONObject result = new JSONObject();
    	result.put(STATUS, CANCEL);
    	success(result, true);
    }

    public final void fail() {
    	fail(null);
    }

    public final void fail(JSONObject jsonObject) {
    	if (jsonObject == null){
			jsonObject = new JSONObject();
		}
    	jsonObject.put(STATUS, -1);
    	success(jsonObject, true);
    }

    /**
     * A null object gets no status and is sent as "{}".
     */
    public final void success(JSONObject jsonObject) {
    	if (jsonObject != null) {
    		jsonObject.put(STATUS, 0);
		}
    	success(jsonObject, true);
    }

    /**
     * Tells the script side to discard the callback without delivering any result.
     */
    public final void interrupt() {
        if (valid()) {
            String jsStr="taltevo$callback.gc('"+this.callbackId+"');";
            webView.executeJS(jsStr);
        }
    }

    private boolean valid(){
        return webView != null && callbackId > 0;
    }

    public JSONObject getArg() {
        return arg;
    }

    @Override
    public String toString() {
        return "JsContext[" + original + "]";
    }

	public int getID() {
		return callbackId;
	}

}
