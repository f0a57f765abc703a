/*
 * Sends text from a web page to PrinterController for printing. print reads "content" from the
 * JSON argument and passes it, with the activity, to the controller's init. If "content" is
 * missing, the exception is only printed, and the page gets no callback on either path.
 */
package com.taltevo.android.browser.jssdk;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.vendor.modual.printer.PrinterController;

public class PrinterApi extends ApiWrapper {

    public PrinterApi(FeatureProxy proxy) {
        super(proxy);
    }

    /**
     * 将传入的内容交给打印机控制器打印
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void print(JsContext ctx) {
        try {
            JSONObject jsonObject = ctx.getArg();
            int type = jsonObject.getInt("type",0);
            String content = jsonObject.getString("content");
            PrinterController.getInstance().init(getActivity(),content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
