/*
 * Manages a single update-hint banner at the top of the page. show inflates the "new_version"
 * layout once, attaches it to the TOP parent and fills its text from the stored hint rendered as
 * HTML, falling back to a default message when no hint is set. Later calls only toggle visibility.
 * setHint may come before or after show: it is stored for the first inflate and also applied at
 * once if the banner exists. onRecycle detaches the view and nulls it, so a later show inflates it
 * again.
 */
package com.taltevo.android.browser.features;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.sdk.widget.Res;

public class HintUpdateVersion extends Feature {
    private View view;
    private String hint;
            
    public HintUpdateVersion(FeatureProxy proxy) {
        super(proxy);
    }
    
    @JsInterface(RunOnType.UI_THREAD)
    public void show() {
        // Inflation and attachment happen only on the first show after construction or recycle, so
        // repeated calls never add a second banner.
        if (view == null) {
            view = getProxy().inflateView(Res.layout(getContext(), "new_version"), FeatureProxy.ParentLayout.TOP);
            getProxy().getParent(FeatureProxy.ParentLayout.TOP).addView(view);
            
            TextView textView = (TextView) view.findViewById(Res.id(getContext(), "textView1"));
            textView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //TODO 检查、下载、安装版本
                    Toast.makeText(getContext(), "待实现[检查、下载、安装版本]", Toast.LENGTH_SHORT).show();
                }
            });
            if (!TextUtils.isEmpty(hint)) {
                textView.setText(Html.fromHtml(hint));
                
            } else {
                textView.setText(Html.fromHtml("页面包含未能处理的内容，点击<font color=\"red\">这里</font>升级版本"));
            }
        }
        view.setVisibility(View.VISIBLE);
    }
    
    @JsInterface(RunOnType.UI_THREAD)
    public void setHint(String hint) {
        this.hint = hint;
        // An empty hint is stored but leaves any text already shown unchanged.
        if (view != null && !TextUtils.isEmpty(hint)) {
            TextView textView = (TextView) view.findViewById(Res.id(getContext(), "textView1"));
            textView.setText(Html.fromHtml(hint));
        }
    }
    
    @JsInterface(RunOnType.UI_THREAD)
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onRecycle() {
        if (view != null) {
            getProxy().getParent(FeatureProxy.ParentLayout.TOP).removeView(view);
            view = null;
        }
    }
}
