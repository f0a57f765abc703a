/*
 * Exposes native operations to page JavaScript through methods the WebView calls by name, and
 * routes generic feature calls to the FeatureProxy. Indirect calls return nothing and either run
 * on the calling thread or are posted to the WebView. Direct calls all go through direct(); when
 * runOnUi is set, the work goes to MHandler and the caller blocks until InvokeInfo carries the
 * result back. Other methods read asset or local files, hash and format strings, log, copy to the
 * clipboard, open the dialer and drive the activity's dialog and title bar.
 */
package com.taltevo.android.browser.features;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureConfig;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.utils.DateUtils;
import com.taltevo.android.browser.utils.MyEncryptUtils;
import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.developer.ELog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.util.EncodingUtils;

public class Bridge extends Feature {
	private static final String TAG = Bridge.class.getSimpleName();
    /**
     * Created while the Bridge is being constructed, so it is bound to the Looper of the
     * constructing thread, and runOnUi direct calls run on that thread. It reaches the Bridge only
     * through a weak reference.
     */
    private MHandler mainHandler = new MHandler(this);

    public Bridge(FeatureProxy proxy) {
        super(proxy);
        // The webView field is final, so it must be assigned here.
        this.webView = proxy.getWebView();
    }

    /**
     * The JsContext is built once on the calling thread. With runOnUi, the call is queued on the
     * WebView and this method returns before it runs; otherwise it runs on the calling thread.
     */
    @JavascriptInterface
    public void indirect(boolean runOnUi, final String featureName, final String methodName, String jsArgs) {
        Log.i(TAG, "indirect " + featureName + '.' + methodName + '(' + jsArgs + ')');
        final JsContext js = new JsContext(webView, jsArgs);
        if (runOnUi) {
            webView.post(new Runnable() {
                public void run() {
                    getProxy().invokeIndirect(featureName, methodName, js);
                }
            });
        } else {
            getProxy().invokeIndirect(featureName, methodName, js);
        }
    }

    /**
     * Every typed getter below goes through here. With runOnUi, the calling thread blocks in
     * proxyInvoke until the handler thread has run invokeDirect; otherwise invokeDirect runs on
     * the calling thread.
     */
    public Object direct(boolean runOnUi, String featureName, String methodName, int jsArgc, String jsArgs) {
        Log.i(TAG, "direct argCount=" + jsArgc + ", " +featureName + '.' + methodName + '(' + jsArgs + ')');
        return runOnUi
            ? mainHandler.proxyInvoke(featureName, methodName, jsArgc, jsArgs)
            : getProxy().invokeDirect(featureName, methodName, jsArgc, jsArgs);
    }

    @JavascriptInterface
    public long getLongDirect(boolean runOnUi, String featureName, String methodName, int jsArgc, String jsArgs) {
        // Parses the result's string form, so any result printing as a decimal integer works; for
        // example, Integer 42 becomes "42" and then 42L.
        return Long.valueOf(direct(runOnUi, featureName, methodName, jsArgc, jsArgs).toString());
    }

    @JavascriptInterface
    public double getDoubleDirect(boolean runOnUi, String featureName, String methodName, int jsArgc, String jsArgs) {
        return Double.valueOf(direct(runOnUi, featureName, methodName, jsArgc, jsArgs).toString());
    }

    @JavascriptInterface
    public boolean getBooleanDirect(boolean runOnUi, String featureName, String methodName, int jsArgc, String jsArgs) {
        // Unboxes the result, so the feature method must return a Boolean.
        return (boolean)direct(runOnUi, featureName, methodName, jsArgc, jsArgs);
    }

    @JavascriptInterface
    public String getStringDirect(boolean runOnUi, String featureName, String methodName, int jsArgc, String jsArgs) {
        // The cast requires the feature method to return a String or null.
        return (String)direct(runOnUi, featureName, methodName, jsArgc, jsArgs);
    }

    @JavascriptInterface
    public void getVoidDirect(boolean runOnUi, String featureName, String methodName, int jsArgc, String jsArgs) {
        direct(runOnUi, featureName, methodName, jsArgc, jsArgs);
    }

    @JavascriptInterface
    public String getFeatureCode(String featureName) {
        return FeatureConfig.getJsCode(featureName);
    }

    @JavascriptInterface
    public String getFeatureList() {
        return FeatureConfig.getFeatureList();
    }

    @JavascriptInterface
    public boolean isSupportLoadImage() {
    	// Returns false without asking Utiles when valid() does not hold.
    	return valid() ? Utiles.supportLoadImge(getContext()) : false;
    }

    @JavascriptInterface
    public String writeOut(String name, String content) {
        return Utiles.writeOut(getContext(), name, content);
    }

    @JavascriptInterface
    public String loadFile(String path) {
        InputStream is = null;
        try {
            if (path.startsWith("file:///android_asset/")) {
                is = getContext().getAssets().open(
                        path.substring("file:///android_asset/".length()));
            } else if (path.startsWith("file://")) {
                // Only the current version's files and the pages' own writeOut files are read.
                String file = path.substring("file://".length());
                if (!isInsideDir(file, webView.getVersionController().getCurrentPath())
                        && !isInsideDir(file, "file://" + new File(getContext().getFilesDir(), "web"))) {
                    ELog.d(TAG, "loadFile unsupport path: " + path);
                    return null;
                }
                is = new FileInputStream(path.substring("file://".length()));
            } else {
                // Relative paths are resolved against the current version's base path
                path = webView.getVersionController().getCurrentPath() + "/" + path;
                if(path.startsWith("http")){
                	return Utiles.readRemoteFile(path);
                }else if (path.startsWith("file:///android_asset/")) {
                    is = getContext().getAssets().open(
                            path.substring("file:///android_asset/".length()));
                } else if (path.startsWith("file://")) {
                    is = new FileInputStream(path.substring("file://".length()));
                } else {
                    ELog.d(TAG, "loadFile unsupport path: " + path);
                    return null;
                }
            }

            // Reads the whole stream into memory in 1024-byte chunks, then decodes it as UTF-8.
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int read;
            while ((read = is.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            return EncodingUtils.getString(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // After a read or open failure, it asks the version controller to check the version
            // and falls through to return null.
            webView.getVersionController().checkVersion();
        } finally {
            // Runs on every exit path; is stays null when the path was rejected before any stream
            // was opened.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    private static boolean isInsideDir(String filePath, String baseUrl) throws IOException {
        if (baseUrl == null || !baseUrl.startsWith("file://")) {
            return false;
        }
        String base = new File(baseUrl.substring("file://".length())).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // Appending the separator keeps sibling directories out; for example, base /data/web does
        // not contain /data/web2/a.js, and the base directory itself is never counted as inside.
        return target.startsWith(base + File.separator);
    }

	@JavascriptInterface
	public String formatHintTime(long time){
		return DateUtils.formatHintTime(time);
	}

	@JavascriptInterface
	public String digestMD5(String str){
		return MyEncryptUtils.digestMD5(str);
	}
	
	@JavascriptInterface
	public String digestSHA256(String str){
		return MyEncryptUtils.digestSHA256(str);
	}
	
	@JavascriptInterface
	public void showWaitingDialog(String str){
		// The dialog is shown only while valid() holds; otherwise the call does nothing.
		if(valid()){
			getProxy().getActivityProxy().showWaitingDialog(str);
		}
	}
	
	@JavascriptInterface
	public void dismissWaitingDialog(){
		if(valid()){
			getProxy().getActivityProxy().dismissWaitingDialog();
		}
	}
    
    @JavascriptInterface
    public void enableLoadingBar(boolean flag) {
        getProxy().enableLoadingBar(flag);
    }

    @JavascriptInterface
    public void finishCurrentPage(){
    	getProxy().finish();
    }

    @JavascriptInterface
    public void log(int level, String tag, String msg) {
        // Levels 0 to 4 map to verbose, debug, info, warn and error, and any other value logs at
        // debug; for example, level 3 with tag net writes a warning under the prefixed tag.
        switch (level) {
        case 0:
            Log.v("everhome_JS_" + tag, msg);
            break;
        case 1:
            Log.d("everhome_JS_" + tag, msg);
            break;
        case 2:
            Log.i("everhome_JS_" + tag, msg);
            break;
        case 3:
            Log.w("everhome_JS_" + tag, msg);
            break;
        case 4:
            Log.e("everhome_JS_" + tag, msg);
            break;
        default:
            Log.d("everhome_JS_" + tag, msg);
        }
    }
    
	@JavascriptInterface
	public void copy(String str) {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("Label", str));
	}
	
	@JavascriptInterface
	public void phoneCall(String str) {
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		String tel = "tel:" + str;
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
		getContext().startActivity(intent);
	}
	
	@JavascriptInterface
	public String getFontSize(){
		return "16px";
	}
	
	@JavascriptInterface
	public void setTitle(String str){
		if(valid()){
			getProxy().getActivityProxy().setTitle(str);
		}
	}
    
	@JavascriptInterface
	public void showTitleBar(boolean flag){
		getProxy().getActivityProxy().showTitleBar(flag);
	}
	
    /**
     * Assigned once in the constructor and used by indirect calls and loadFile to reach the
     * version controller.
     */
    private final MyWebView webView;

    /**
     * Carries one blocking direct call from the waiting thread to the handler thread. caller is
     * the handler whose monitor both threads synchronize on.
     */
    private static class InvokeInfo {
        public String featureName, methodName, arguments;
        public int argCount;
        public Object result;
        public Handler caller;
        private boolean done;

        public InvokeInfo(Handler caller, String featureName, String methodName, int argCount, String arguments) {
            this.caller = caller;
            this.featureName = featureName;
            this.methodName = methodName;
            this.argCount = argCount;
            this.arguments = arguments;
        }

        /**
         * Sets done and notifies under the caller's monitor, so the waiting thread sees done, and
         * through the same lock the result written just before.
         */
        public void setResult(Object result) {
            this.result = result;
            synchronized (caller) {
                this.done = true;
                this.caller.notifyAll();
            }
        }
    }
    
    /**
     * The only message code MHandler handles itself; any other code goes to the base Handler.
     */
    private static final int MSG_PROXY_INVOKE = 2;
    private static class MHandler extends Handler {
        WeakReference<Bridge> reference;

        public MHandler(Bridge outClass) {
            reference = new WeakReference<Bridge>(outClass);
        }

        // Posts the call to the handler's thread and blocks until the result is set
        public Object proxyInvoke(String featureName, String methodName, int argCount, String arguments) {
            InvokeInfo info = new InvokeInfo(this, featureName, methodName, argCount, arguments);
            Message msg = obtainMessage(MSG_PROXY_INVOKE, info);
            // The lock is taken before sending. The handler thread cannot set done and notify
            // until this thread has released the monitor inside wait(), so no notification is
            // lost. The loop absorbs spurious wakeups.
            synchronized (this) {
                this.sendMessage(msg);
                try {
                    while (!info.done) {
                        this.wait();
                    }
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return info.result;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the Bridge has been garbage-collected are ignored.
            Bridge js = reference.get();
            if (js != null) {
                switch (msg.what) {
                case MSG_PROXY_INVOKE: {
                    InvokeInfo info = (InvokeInfo)msg.obj;
                    info.setResult(js.getProxy().invokeDirect(info.featureName, info.methodName, info.argCount, info.arguments));
                    break;
                }
                default:
                    super.handleMessage(msg);
                }
            }
        }
    }
    
}
