/*
 * Exposes a set of JavaScript-callable operations to the page: launching other pages, returning
 * results, toasts, SMS, ajax, vibration, image caching and a named event bus. Each method receives
 * a JsContext holding the JSON argument. Most answer it once, or interrupt it right away when no
 * reply is due. Page launches that expect a result park their JsContext in a request-code table
 * until onActivityResult answers it. Event listeners stay registered in a name-keyed map, and the
 * controller's count for each name is kept in step with the map. onRecycle fails every pending
 * launch and unregisters every listener.
 */
package com.taltevo.android.browser.features;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.taltevo.android.browser.ChoosePathDialog;
import com.taltevo.android.browser.Controller;
import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.PathConfig;
import com.taltevo.android.browser.PathManager;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.browser.ajax.AjaxUtil;
import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.support.json.JSONArray;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.StaticUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Common extends Feature {
    private static final String TAG = Common.class.getSimpleName();
    
    /**
     * Maps request codes to the JsContext waiting for that launch's result; an entry leaves when
     * onActivityResult answers it or onRecycle fails it.
     */
    private SparseArray<JsContext> caller = new SparseArray<JsContext>();
    /**
     * Next request code to hand out; it advances only after startActivityForResult returns without
     * throwing, so successful launches get 0, 1, 2 and so on.
     */
    private int key;
    private Controller controller;
    
    /**
     * Listener contexts per event name. Every access synchronizes on the map itself because add,
     * remove and dispatch can run off the UI thread. Each add raises the controller's count for
     * the name by one, and each removal lowers it by the list size.
     */
    private HashMap<String/*event key*/, ArrayList<JsContext>> eventListeners = new HashMap<String, ArrayList<JsContext>>();

    public Common(FeatureProxy proxy) {
        super(proxy);
        controller = Controller.get(getContext());
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void startPage(final JsContext jsContext) {
        // Fire-and-forget launch: the caller is released at once and nothing is reported back,
        // unlike startPageForResult.
        jsContext.interrupt();
        boolean isMultiple = PathManager.isMultiple(getContext(), jsContext.getArg());
        // When more than one path matches the namespace, the user picks one in a dialog; a cancel
        // or a null choice here only logs.
        if (!isMultiple) {
            Intent intent = PathManager.buildIntent(getContext(),false,jsContext.getArg());
            launchIntent(intent);
        } else {
            ArrayList<PathConfig> configs = PathManager.findPath(getContext(), jsContext.getArg().getString("namespace",null));
            ChoosePathDialog dialog = new ChoosePathDialog(getContext(), configs);
            dialog.setOnChoosedListener(new ChoosePathDialog.OnChoosedListener() {
                
                @Override
                public void onChoosed(PathConfig config) {
                    if (config != null) {
                        Intent intent = PathManager.buildIntent(getContext(), config, false, jsContext.getArg());
                        launchIntent(intent);
                    }
                }
                
                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel ");
                }
            });
            dialog.show();
        }
    }
    
    /**
     * A null intent and a missing target activity end the same way, with one short toast saying no
     * launch page was found for the arguments.
     */
    private void launchIntent(Intent intent) {
        if (intent == null) {
            ToastManager.showToastShort(getContext(), "未能找到启动页面：错误的参数");
            
        } else {
            try {
                startActivity(intent);
                
            } catch (ActivityNotFoundException e) {
                ToastManager.showToastShort(getContext(), "未能找到启动页面：错误的参数");
            }
        }
    }
    
    @JsInterface(RunOnType.UI_THREAD)
    public void startPageForResult(final JsContext jsContext) {
        // Same branching as startPage, but every failure path, including a dialog cancel or a null
        // choice, answers through launchError, so the script always gets a reply.
        boolean isMultiple = PathManager.isMultiple(getContext(), jsContext.getArg());
        if (!isMultiple) {
            Intent intent = PathManager.buildIntent(getContext(), true, jsContext.getArg());
            if (intent == null) {
                Toast.makeText(getContext(), "未能找到启动页面：错误的参数", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "startPage can't build Intent with: " + jsContext.getArg());
                launchError(jsContext);
                
            } else {
                try {
                    // Registered before the launch so that a result arriving under this request
                    // code can find its caller.
                    caller.put(key, jsContext);
                    startActivityForResult(key, intent);
                    key++;
                    
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "startPage can't build Intent with: " + jsContext.getArg());
                    launchError(jsContext);
                }
            }
        } else {
            ArrayList<PathConfig> configs = PathManager.findPath(getContext(), jsContext.getArg().getString("namespace",null));
            ChoosePathDialog dialog = new ChoosePathDialog(getContext(), configs);
            dialog.setOnChoosedListener(new ChoosePathDialog.OnChoosedListener() {
                
                @Override
                public void onChoosed(PathConfig config) {
                    if (config == null) {
                        launchError(jsContext);
                    } else {
                        Intent intent = PathManager.buildIntent(getContext(), config, true, jsContext.getArg());
                        if (intent == null) {
                            Log.e(TAG, "startPage can't build Intent with: " + jsContext.getArg());
                            launchError(jsContext);
                            
                        } else {
                            try {
                                caller.put(key, jsContext);
                                startActivityForResult(key, intent);
                                key++;
                                
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG, "startPage can't build Intent with: " + jsContext.getArg());
                                launchError(jsContext);
                            }
                        }
                    }
                }
                
                @Override
                public void onCancel() {
                    launchError(jsContext);
                }
            });
            dialog.show();
        }
    }
    
    /**
     * Error payload is {errDesc, requestArg}, echoing the original argument so the page can tell
     * which launch failed.
     */
    private void launchError(JsContext jsContext) {
        JSONObject err = new JSONObject();
        err.put("errDesc", "未能找到启动页面");
        err.put("requestArg", jsContext.getArg());
        jsContext.error(null, err, true);
    }
    
    @JsInterface(RunOnType.UI_THREAD)
    public void coverCurrentPage(JsContext jsContext) {
        jsContext.interrupt();
        
        JSONObject arg = jsContext.getArg();
        // Exactly one key named "arg" is treated as a plain string, e.g. {"arg":"a.html"} calls
        // loadPage(7, "a.html"). Any other shape, such as {"arg":"a","x":1}, passes the whole JSON
        // text with mode 0.
        if (arg.length() == 1 && arg.has("arg")) {
            getWebView().loadPage(7, arg.getString("arg", ""));
            
        } else {
            getWebView().loadPage(0, jsContext.getArg().toString());
        }
    }
    
    /*
     * runtime
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void setDataForResult(JsContext jsContext) {
        JSONObject arg = jsContext.getArg();
        jsContext.interrupt();
        
        Log.d(TAG, "setDataForResult " + arg.toString());
        Intent intent = new Intent();
        // "resultJson" is the extra that onActivityResult reads on the launching side, so the two
        // pages must agree on this key.
        intent.putExtra("resultJson", arg.toString());
        getProxy().setDataForResult(Activity.RESULT_OK, intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + ", " + resultCode);
        
        // Request codes not issued by startPageForResult find nothing here and are ignored.
        JsContext jsContext = caller.get(requestCode);
        if (jsContext != null) {
            caller.remove(requestCode);
            // Cancelled results, a missing intent, a missing extra or unparsable JSON all reach
            // the script as the same bare error.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    String resultString = data.getStringExtra("resultJson");
                    Log.d(TAG, "onActivityResult " + jsContext + ", " + resultString);
                    if (resultString == null) {
                        jsContext.error(null, null, true);
                        
                    } else {
                        jsContext.success(new JSONObject(resultString), true);
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsContext.error(null, null, true);
                }
            } else {
                jsContext.error(null, null, true);
            }
        }
    }
    
    @Override
    protected void onRecycle() {
        // Pending launches can no longer be answered once recycled, so each one is failed before
        // the table is cleared.
        if (caller.size() > 0) {
            int length = caller.size();
            for (int i = 0; i < length; i++) {
                caller.valueAt(i).error(null, null, true);
            }
            caller.clear();
        }
        synchronized (eventListeners) {
            Iterator<Map.Entry<String, ArrayList<JsContext>>> iterator = eventListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<JsContext>> entry = iterator.next();
                // Lowers the controller's count by the number of listeners still held, e.g. three
                // listeners for "login" send -3.
                controller.controlEventListener(entry.getKey(), -entry.getValue().size());
                entry.getValue().clear();
            }
            eventListeners.clear();
        }
        super.onRecycle();
    }
    
    /*
     * ui
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void toast(JsContext jsContext) {
        String msg = null;
        int duration = Toast.LENGTH_SHORT;
        
        JSONObject arg = jsContext.getArg();
        jsContext.interrupt();
        
        // Two argument shapes: {"msg":"Hi","duration":"LONG"} gives a long toast because the match
        // ignores case, while {"arg":"Hi"} always gives a short one.
        if (arg.has("msg")) {
            msg = arg.getString("msg", null);
            if (arg.getString("duration", "short").equalsIgnoreCase("long")) {
                duration = Toast.LENGTH_LONG;
                
            } else {
                duration = Toast.LENGTH_SHORT;
            }
        } else if (arg.has("arg")) {
            msg = arg.getString("arg", null);
        }
        if (msg == null) {
            Log.w(TAG, "toast nonsupport arg : " + arg);
        } else {
            Toast.makeText(getContext(), msg, duration).show();
        }
    }
    
    /*
     * device
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void sms(JsContext jsContext) {
        String phone = "";
        String text = null;
        
        JSONObject arg = jsContext.getArg();
        jsContext.interrupt();
        
        // {"phone","msg"} targets a number; {"arg"} supplies only the text, leaving the phone
        // empty so the URI is just "smsto:".
        if (arg.has("phone")) {
            phone = arg.getString("phone", "");
            text = arg.getString("msg", "");
        } else if (arg.has("arg")) {
            text = arg.getString("arg", "");
        }
        // text stays null only when neither key is present, since both getString calls default to
        // "".
        if (text == null) {
            Log.w(TAG, "sms nonsupport arg : " + arg);
        } else {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", text);
            try {
                getProxy().startActivity(it);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "sms no activity for intent: " + it);
            }
        }
    }
    
    /*
     * net
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void ajax(JsContext jsContext) {
        Log.i(TAG, "ajax " + jsContext);
        AjaxUtil.request(this, jsContext);
    }
    
    /*
     * audio/video
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void openImage(JsContext jsContext) {
        JSONObject json = new JSONObject();
        // Routed like a page launch to the "app/image.viewer" namespace, with the argument carried
        // under "object".
        json.put("namespace", "app/image.viewer");
        JSONObject arg = jsContext.getArg();
        jsContext.interrupt();
        
        // A bare {"arg":x} is rewritten as {"url":x}; any other shape is passed to the viewer
        // unchanged.
        if (arg.has("arg")) {
            String url = arg.getString("arg", null);
            if (url == null) {
                return;
            } else {
                arg = new JSONObject();
                arg.put("url", url);
            }
        }
        json.put("object", arg);
        Intent intent = PathManager.buildIntent(getContext(), false, json);
        if (intent != null) {
            startActivity(intent);
        }
    }
    
    /*
     * device
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void vibrate(JsContext jsContext) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        
        JSONObject arg = jsContext.getArg();
        jsContext.interrupt();
        
        // "arg" is read as an array of millisecond timings, e.g. [0,200,100,200] waits 0, buzzes
        // 200, pauses 100 and buzzes 200. A repeat index of -1 plays it once.
        if (arg.has("arg")) {
            try {
                JSONArray patternJson = arg.getJSONArraySecurity("arg");
                long[] pattern = new long[patternJson.length()];
                for (int i = 0, length = patternJson.length(); i < length; i++) {
                    pattern[i] = patternJson.getLong(i);
                }
                vibrator.vibrate(pattern, -1);
                
            } catch (Exception e) {
                e.printStackTrace();
                vibrator.vibrate(100);
            }
        } else {
            vibrator.vibrate(100);
        }
    }
    
    /*
     * file
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void imageCache(JsContext jsContext) {
        
        // Replies always take the shape {key, value, state}. Failures reach success with state
        // false, except a missing url, which goes to error.
        JSONObject arg = jsContext.getArg();
        
        String url = null;
        if (arg.has("arg")) {
            url =arg.getString("arg", null);
        }
        
        if (url == null) {
            JSONObject err = new JSONObject();
            err.put("msg", "null url");
            jsContext.error(null, err, true);
        } else {
            File file = ImageLoader.getInstance().getDiskCache().get(url);
            
            //已经下载了,直接返回该图片在本地存储的路径
            if(file.exists()) {
                JSONObject result = new JSONObject();
                result.put("key", url);
                if(getWebView().isLocallyUrl()) {
                    result.put("value", "file://" + file.getAbsolutePath());
                    result.put("state", true);
                    jsContext.success(result, true);
                    return;
                } else {
                    //加载网络图片,如果使用file://加载则无法加载本地图片
                    /*
                     * 这里采用ImageUtils压缩Bitmap获取缩略图，限制为
                     * StaticUtils.getDisplayHeight()和StaticUtils.getDisplayWidth()中较小值；
                     */
                    Bitmap bitmap = ImageUtils.decodeThumbnail(file.getAbsolutePath(), Math.min(StaticUtils.getDisplayHeight(), StaticUtils.getDisplayWidth()), ImageUtils.Limit.MAX_SIZE);
                    // When decoding returns null, control falls through to the loader below
                    // instead of failing.
                    if(bitmap != null) {
                        result.put("value", "data:image/png;base64,"+ Utiles.bitmapToBase64(bitmap));
                        bitmap.recycle();
                        
                        result.put("state", true);
                        jsContext.success(result, true);
                        return;
                    }
                }
            }
            
            // Reached on a cache miss or when no thumbnail could be made; the loader fetches the
            // image and the listener replies once it finishes.
            ImageLoader.getInstance().loadImage(url, MyWebView.getDisplayImageOptions(getWebView()), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
                    JSONObject result = new JSONObject();
                    result.put("key", imageUri);
                    // The image is checked for in the disk cache again after loading; if it is
                    // absent, the reply carries state false even though loading completed.
                    if(file.exists()) {
                        if (getWebView().isLocallyUrl()) {
                            //加载本地图片,用file://路径加载
                            result.put("value", "file://" + file.getAbsolutePath());
                            
                        } else {
                            //加载网络图片,不能使用file://本地路径去加载,需要改成加载base64字符串
                          result.put("value", "data:image/png;base64,"+ Utiles.bitmapToBase64(loadedImage));
                        }
                        result.put("state", true);
                        jsContext.success(result, true);
                    }else{
                        result.put("state", false);
                        jsContext.success(result, true);
                    }
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    JSONObject result = new JSONObject();
                    result.put("key", imageUri);
                    result.put("state", false);
                    jsContext.success(result, true);
                }
            });
            
        }
    }
    
    /*
     * runtime
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void addEventListener(JsContext jsContext) {
        synchronized (eventListeners) {
            String name = jsContext.getArg().getString("arg", null);
            if (name == null) {
                // Without a name there is nothing to listen for, so the context is released.
                // Otherwise it is kept open, to be answered on every matching event.
                jsContext.interrupt();
                
            } else {
                ArrayList<JsContext> list = eventListeners.get(name);
                if (list == null) {
                    list = new ArrayList<JsContext>();
                    eventListeners.put(name, list);
                }
                // Counted once per registration, so two adds under one name count as two.
                controller.controlEventListener(name, 1);
                list.add(jsContext);
            }
        }
    }
    
    /*
     * runtime
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void sendEvent(JsContext jsContext) {
        jsContext.interrupt();
        String name = jsContext.getArg().getString("name", null);
        // Events without a "name" are dropped silently, since listeners are keyed by name.
        if (name != null) {
            controller.sendEvent(jsContext.getArg());
        }
    }
    
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void removeEventListener(String name) {
        synchronized (eventListeners) {
            // Drops every listener registered under the name, releases each one and lowers the
            // controller count by their total.
            ArrayList<JsContext> list = eventListeners.remove(name);
            if (list != null) {
                for (JsContext jsContext : list) {
                    jsContext.interrupt();
                }
                controller.controlEventListener(name, -list.size());
                list.clear();
            }
        }
    }
    
    /**
     * Answers every listener registered under the event's "name" with the whole event. The false
     * flag differs from the one-shot replies elsewhere, so each listener can be answered again.
     */
    public void onEvent(JSONObject event) {
        synchronized (eventListeners) {
            String name = event.getString("name", null);
            if (name != null) {
                ArrayList<JsContext> list = eventListeners.get(name);
                if (list != null) {
                    for (JsContext jsContext : list) {
                        jsContext.success(event, false);
                    }
                }
            }
        }
    }
    
    /*
     * runtime
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void share(JsContext jsContext) {
        JSONObject json = jsContext.getArg();
        jsContext.interrupt();
        ELog.d(TAG, "share " + json);
    }
}
