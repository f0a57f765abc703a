/*
 * Shows a native text bar at the bottom of the page so script can collect typed messages. open
 * inflates the bar once and sets its hint, text, button label and color from its arguments. It
 * also points the send button at the newest call, which then gets one success per non-empty send;
 * the earlier call is interrupted first. show, hide, setText, getText and isShowing act on the
 * same views and do nothing, or return null or false, before the first open. Recycling interrupts
 * the last call and removes the bar.
 */
package com.taltevo.android.browser.features;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.browser.utils.ColorUtil;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.json.JSONObject;

public class TextInputBar extends Feature {

    private static final String TAG = TextInputBar.class.getSimpleName();
    private View view;
    private EditText editText;
    private Button sendView;
    /**
     * Reused for every send; only its msg field is overwritten each time.
     */
    private JSONObject ret = new JSONObject();
    /**
     * The call that currently receives sends; it is interrupted when a new open replaces it or the
     * feature is recycled.
     */
    private JsContext lastJsContext;

    public TextInputBar(FeatureProxy proxy) {
        super(proxy);
    }

    @Override
    protected void onRecycle() {
        if(lastJsContext != null){
            lastJsContext.interrupt();
            lastJsContext = null;
        }
        if(view != null){
            getProxy().removeView(view, FeatureProxy.ParentLayout.BOTTOM);
            view = null;
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void open(final JsContext jsContext){
        if(lastJsContext != null){
            //中断上一个请求
            lastJsContext.interrupt();
        }
        lastJsContext = jsContext;

        Log.d(TAG, "open ");
        // Inflated and attached only once; later opens reuse the same views and only reconfigure
        // them.
        if(view == null){
            view = getProxy().inflateView(Res.layout(getContext(), "edit_comment"), FeatureProxy.ParentLayout.BOTTOM);
            getProxy().getParent(FeatureProxy.ParentLayout.BOTTOM).addView(view);
            editText = (EditText)view.findViewById(Res.id(getContext(), "editText1"));
            sendView = (Button)view.findViewById(Res.id(getContext(), "send"));
        }
        // The listener is replaced on each open, so sends go to the newest call and not to one
        // already interrupted.
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty input sends nothing and leaves the field as it is.
                if(text.isEmpty()){
                    return;
                }
                ret.put("msg", text);
                jsContext.success(ret, false);
                // Clearing after each send lets the next message start empty while the same call
                // stays open for more.
                editText.setText("");
            }
        });
        JSONObject arg = jsContext.getArg();
        editText.setHint(arg.getString("hint", ""));
        editText.setText(arg.getString("text", ""));
        sendView.setText(arg.getString("sendText", "发送"));
        sendView.setTextColor(ColorUtil.parseCssColor(arg.getString("sendTextColor", "black")));
        // Shown before the focus step, because requestFocus does nothing unless isShowing is true.
        show();
        if(arg.getBoolean("requestFocus", false)){
            requestFocus();
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void show(){
        Log.d(TAG, "show ");
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void hide(){
        Log.d(TAG, "hide ");
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public String getText(){
        Log.d(TAG, "getText ");
        return editText != null ? editText.getText().toString() : null;
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void setText(String text){
        if(editText != null){
            editText.setText(text);
        }
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public boolean isShowing(){
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void requestFocus(){
        // isShowing stays false until open has inflated the view, so editText is never touched
        // while null; an already focused field is left alone.
        if(isShowing() && !editText.isFocused()){
            editText.setFocusable(true);
            editText.requestFocus();
            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
