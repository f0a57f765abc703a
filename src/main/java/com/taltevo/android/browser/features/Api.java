/*
 * Exposes native actions to the web page's JavaScript: picking images, scanning QR codes, entering
 * service addresses, locating the device, paying, printing and opening a conversation. Calls that
 * need another screen put their JsContext in caller under a random key, record the kind of request
 * in requestType under the same key, and launch with that key as the request code.
 * onActivityResult uses the key to find both entries and answer the page. Payments are keyed by
 * order number in order instead, and a local broadcast receiver answers them. onRecycle closes out
 * whatever is still pending and unregisters that receiver.
 */
package com.taltevo.android.browser.features;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.SparseArray;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.JsLocateErrorCode;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.browser.app.zlprinter.print.ZLPrinterController;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.gallery.picturepicker.PickerType;
import com.taltevo.android.gallery.picturepicker.PicturePickerWithoutCrop;
import com.taltevo.android.message.client.FileStorage;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.address4service.ServiceInfoListActivity;
import com.taltevo.android.pay.PayConstant;
import com.taltevo.android.pay.zuolin.JsZlPayCmd;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.support.qrcode.CaptureActivity;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Api extends Feature {

    private static final String TAG = Api.class.getName();

    /**
     * Kinds of pending activity request; each launch stores one of these in requestType so
     * onActivityResult knows which extras to read from the returned Intent.
     */
    private static final int REQUEST_TYPE_ADD_ADDRESS = -1; // 添加地址
    private static final int REQUEST_TYPE_CHOOSE_IMAGE = -2; // 选择图片
    private static final int REQUEST_TYPE_FILL_SERVICE_INFO = -3; // 填写服务地址
    private static final int REQUEST_TYPE_SERVICE_INFO_CONFRIM = -4; // 填写服务地址确认
    private static final int REQUEST_TYPE_PAY = -5;
    private static final int REQUEST_TYPE_QR_PARSE = -6; // 解析二维码

    /**
     * requestType and caller share keys: both entries are put before a launch and both are removed
     * when its result arrives.
     */
    private SparseArray<Integer> requestType = new SparseArray<>();
    private HashMap<Integer, JsContext> caller = new HashMap();
    /**
     * Pending payment callbacks keyed by out_trade_no; only mPaymentStatusReceiver resolves these,
     * not onActivityResult.
     */
    private HashMap<String, JsContext> order = new HashMap();

    public Api(FeatureProxy proxy) {
        super(proxy);
        // Registered for the whole life of the feature so payment results can reach pending
        // contexts; onRecycle unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mPaymentStatusReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.payment_notifier"));
    }

    @Override
    protected void onRecycle() {
        // Each pending activity request gets error(null, null, true) before the map is cleared, so
        // the page is answered even though no result will arrive.
        if (caller.size() > 0) {
            int length = caller.size();
            for (int i = 0; i < length; i++) {
                for(Map.Entry<Integer, JsContext> entry: caller.entrySet()) {
                    entry.getValue().error(null, null, true);
                }
            }
            caller.clear();
        }

        // Pending payments are closed out the same way, since the receiver is about to be
        // unregistered.
        if (order.size() > 0) {
            for(Map.Entry<String, JsContext> entry: order.entrySet()) {
                entry.getValue().error(null, null, true);
            }
            order.clear();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mPaymentStatusReceiver);
        super.onRecycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code with no pending caller returns below, leaving requestType unchanged.
        JsContext jsContext = caller.get(requestCode);
        if(jsContext == null){
            caller.remove(requestCode);
            return;
        }
        // The entries are removed before any checks, so each request is answered at most once.
        caller.remove(requestCode);

        int type = requestType.get(requestCode);
        requestType.remove(requestCode);

        // A non-OK result or a missing Intent is reported as cancel; fail is kept for a result
        // that arrived without its required extra.
        if(resultCode != Activity.RESULT_OK || data == null) {
            jsContext.cancel();
            return;
        }

        switch (type){
            // A result without service_address is a fail, not a cancel.
            case REQUEST_TYPE_ADD_ADDRESS: // 添加地址
                String address = data.getStringExtra("service_address");
                ELog.d(TAG, "address = " + address);
                if(address == null){
                    jsContext.fail();
                    return;
                }
                jsContext.success(packAddres(address));
                break;
            // A missing path or a file that no longer exists counts as cancel; otherwise the image
            // is re-encoded and sent inline by packImage.
            case REQUEST_TYPE_CHOOSE_IMAGE: // 选择图片
                    String picPath = data.getStringExtra("result-path");
                ELog.d(TAG, "picPath = " + picPath);
                if(picPath == null || !new File(picPath).exists()){
                    jsContext.cancel();
                    return;
                }
                jsContext.success(packImage(picPath));
                break;
            // Only the address is required; name and cellphone go into the result even when null.
            case REQUEST_TYPE_FILL_SERVICE_INFO: // 填写地址信息
                String name = data.getStringExtra("key_service_name");
                String cellphone = data.getStringExtra("key_service_cellphone");
                String serviceAddress = data.getStringExtra("service_address");
                if(serviceAddress == null){
                    jsContext.fail();
                    return;
                }
                jsContext.success(packServiceInfo(name, cellphone, serviceAddress));
                break;
            // The scan flag must be true and the data non-empty; either failing gives fail.
            case REQUEST_TYPE_QR_PARSE: // 扫二维码
                boolean isSuccess = data.getBooleanExtra("key_result_qr_scan", false);
                String qrdata = data.getStringExtra("key_result_qr_data");
                if (!isSuccess || Utils.isNullString(qrdata)) {
                    jsContext.fail();
                    return;
                }
                ELog.d(TAG, "qrdata = " + qrdata);
                jsContext.success(packQrCode(qrdata));
                break;
            default:
                break;

        }

    }

    @JsInterface(RunOnType.UI_THREAD)
    public void serviceAddressConfirm(JsContext context){
        // The context is registered under a fresh key before the launch so onActivityResult can
        // find it; if no activity handles the Intent, the page receives launchError's payload.
        Intent intent = ServiceInfoListActivity.buildIntent(getActivity());
        try {
            int key = key();
            caller.put(key, context);
            requestType.put(key, REQUEST_TYPE_FILL_SERVICE_INFO);
            startActivityForResult(key, intent);
        } catch (ActivityNotFoundException e) {
            launchError(context);
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void msgTo(JsContext context) {
        JSONObject arg = context.getArg();
        try {
            // Opens the conversation and sends nothing back to the page; a missing or bad id is
            // only logged.
            long id = arg.getLong("id");
            ConversationActivity.actionConversation(getActivity(), 5, id, false);

        } catch (JSONException e) {
            ELog.e(TAG, "param error");
        }
    }

    /**
     * Result shape for an added address, with a fixed success message in errMsg.
     */
    public JSONObject packAddres(String address){
        JSONObject ret = new JSONObject();
        ret.put("address", address);
        ret.put("errMsg", "addAddress:ok");
        return ret;
    }

    public JSONObject packServiceInfo(String name, String cellphone, String address){
        JSONObject ret = new JSONObject();
        ret.put("name", name);
        ret.put("cellphone", cellphone);
        ret.put("address", address);
        ret.put("errMsg", "fillServiceInfo:ok");
        return ret;
    }


    /**
     * Same as pay except that order_type is read as a number and converted with
     * PayConstant.OrderType.getCode; pay passes the string through unchanged.
     */
    @JsInterface(RunOnType.UI_THREAD)
    @Deprecated
    public void zlPay(JsContext context) {
        JsZlPayCmd cmd = new JsZlPayCmd();
        try {
            JSONObject arg = context.getArg();
            cmd.subject = arg.getString("subject");
            cmd.body = arg.getString("body");
            cmd.totalFee = arg.getString("total_fee");
            cmd.orderNo = arg.getString("out_trade_no");
            cmd.jsCode = arg.getInt("order_type");
            cmd.orderType = PayConstant.OrderType.getCode(cmd.jsCode);
            cmd.signature = arg.getString("signature");
            cmd.appKey = arg.getString("app_key");
            cmd.timestamp = arg.getLong("timestamp");
            cmd.randomNum = arg.getInt("random_num");
        } catch (JSONException e) {
            ELog.e(TAG, "param error");
        }
        // The page is answered later by mPaymentStatusReceiver; a second call with the same order
        // number replaces the earlier context.
        order.put(cmd.orderNo, context);
        ZLPayActivity.jsPay(getActivity(), cmd);

    }

    @JsInterface(RunOnType.UI_THREAD)
    public void pay(JsContext context) {
        JsZlPayCmd cmd = new JsZlPayCmd();
        try {
            JSONObject arg = context.getArg();
            cmd.subject = arg.getString("subject");
            cmd.body = arg.getString("body");
            cmd.totalFee = arg.getString("total_fee");
            cmd.orderNo = arg.getString("out_trade_no");
            cmd.orderType = arg.getString("order_type");
            cmd.signature = arg.getString("signature");
            cmd.appKey = arg.getString("app_key");
            cmd.timestamp = arg.getLong("timestamp");
            cmd.randomNum = arg.getInt("random_num");
        } catch (JSONException e) {
            ELog.e(TAG, "param error");
        }
        order.put(cmd.orderNo, context);
        ZLPayActivity.jsPay(getActivity(), cmd);
    }

    /**
     * type defaults to 0 when absent; the page gets no callback, and argument errors are only
     * logged.
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void print(JsContext context) {
        try {
            JSONObject arg = context.getArg();
            int type = arg.getInt("type", 0);
            String content = arg.getString("content");
            ZLPrinterController.print(getActivity(), type, content);
        } catch (JSONException e) {
            ELog.e(TAG, "param error");
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void chooseImage(JsContext jsContext){
        // The page is answered later, either by the dialog's cancel item or by onActivityResult
        // once a picker returns.
        showImageChoosenDialog(jsContext);
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void qrParse(JsContext jsContext) {
        Intent intent = CaptureActivity.buildIntent(getActivity(), true);
        try {
            int key = key();
            caller.put(key, jsContext);
            requestType.put(key, REQUEST_TYPE_QR_PARSE);
            startActivityForResult(key, intent);
        } catch (ActivityNotFoundException e) {
            launchError(jsContext);
        }
    }

    public JSONObject packQrCode(String qrdata){
        JSONObject ret = new JSONObject();
        ret.put("qrData", qrdata);
        return ret;
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void getLocation(JsContext jsContext) {

        // Coordinate type requested by the page, "wgs84" when absent.
        String gps = jsContext.getArg().getString("type", "wgs84");

        MapHelper mapHelper = new MapHelper(this.getActivity());

        // The progress indicator is hidden in the callback whatever the outcome.
        showProgress(Res.string(this.getContext(), "locating"));

        mapHelper.setCoorType(gps);

        mapHelper.locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                hideProgress();
                // These five locate types are treated as a usable fix; every other type is turned
                // into an errCode by JsLocateErrorCode and reported as fail.
                switch (locationMsg.getLocateType()) {
                    case 61:
                    case 65:
                    case 66:
                    case 68:
                    case 161:
                        jsContext.success(Api.this.packLocation(locationMsg.getLatitude(), locationMsg.getLongitude()));
                        break;
                    default:
                        jsContext.fail(Api.this.packLocateFailed(JsLocateErrorCode.generateErrorCode(locationMsg.getLocateType())));
                        break;
                }
            }
        });
    }

    /**
     * Success payload for getLocation, holding only latitude and longitude.
     */
    public JSONObject packLocation(double latitude, double longitude){
        JSONObject result = new JSONObject();
        result.put("latitude", latitude);
        result.put("longitude", longitude);
        return result;
    }

    public JSONObject packLocateFailed(int errCode){
        JSONObject result = new JSONObject();
        result.put("errCode", errCode);
        return result;
    }

    private BottomDialog imageChoosenDialog;

    /**
     * Item ids for the image dialog; they are matched by id, not by position, and the album item
     * is listed first.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CANCEL = 2;

    /**
     * 选择图片dialog
     */
    private void showImageChoosenDialog(final JsContext jsContext){
        ArrayList<BottomDialogItem> items = new ArrayList<>();
        items.add(new BottomDialogItem(INDEX_ALBUM, Res.string(getContext(), "picture_album")));
        items.add(new BottomDialogItem(INDEX_CAMERA, Res.string(getContext(), "picture_camera")));
        items.add(new BottomDialogItem(INDEX_CANCEL, Res.string(getContext(), "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
        imageChoosenDialog = new BottomDialog(getActivity(), items, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                // Cancel answers at once; camera or album registers a key and launches the picker,
                // and the path comes back through the REQUEST_TYPE_CHOOSE_IMAGE branch.
                if(item.id == INDEX_CANCEL){ // 取消
                    jsContext.cancel();
                }else{ // 拍照或相册
                    int key = key();
                    caller.put(key, jsContext);
                    requestType.put(key, REQUEST_TYPE_CHOOSE_IMAGE);
                    Intent intent = new Intent();
                    if(item.id ==INDEX_CAMERA){
                        intent = PicturePickerWithoutCrop.buildIntent(getActivity(), PickerType.TYPE_CAMERA);
                    }else if(item.id == INDEX_ALBUM){
                        intent = PicturePickerWithoutCrop.buildIntent(getActivity(), PickerType.TYPE_ALBUM);
                    }
                    startActivityForResult(key, intent);
                }
            }
        });

        imageChoosenDialog.show();
    }

    private static final int PORTRAIT_SIZE = 90;

    /**
     * 将图片转换为json对象，添加"base64"属性和"format"属性
     */
    private JSONObject packImage(String imageUri) {
        ELog.d(TAG, "packImage, path = " + imageUri);
        JSONObject object = new JSONObject();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Bitmap bitmap = ImageUtils.decodeFile(new File(imageUri));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            String avatar = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

            FileStorage fileStorage = new FileStorage(imageUri);

            object.put("base64", avatar);
            object.put("format", fileStorage.getJsFormat());
        } catch (NullPointerException e) {}
        return object;
    }


    /**
     * The fail payload echoes the page's own arguments in requestArg, next to a fixed error
     * description.
     */
    private void launchError(JsContext jsContext) {
        JSONObject object = new JSONObject();
        object.put("errDesc", "未能找到启动页面");
        object.put("requestArg", jsContext.getArg());
        jsContext.fail(object);
    }

    /**
     * A random int from a UUID's hash, used both as the activity request code and as the map key.
     */
    private int key() {
        return UUID.randomUUID().hashCode();
    }

    /**
     * Does nothing when the activity is gone, finishing, or not a BaseFragmentActivity.
     */
    private void showProgress(int resId) {
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing()){
            return;
        }
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgress(getContext().getString(resId));
        }
    }

    private void hideProgress() {
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing()){
            return;
        }
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideProgress();
        }
    }


    /**
     * Matches the payment action, finds the pending context by order number and removes it before
     * answering. Status 0 gives success with an empty object. A status other than 0, -1 or -2
     * removes the entry without answering the page.
     */
    protected BroadcastReceiver mPaymentStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!intent.getAction().equals("com.taltevo.park.xmtec.localaction.payment_notifier")) {
                    return;
                }

                Bundle extras = intent.getExtras();
                String orderNo = extras.getString("payment_order_no");
                int orderStatus = extras.getInt("payment_status_key");

                ELog.d(TAG, "orderNo = " + orderNo + ", orderStatus = " + orderStatus);

                if (orderNo == null) {
                    return;
                }

                JsContext orderContext = order.get(orderNo);
                if (orderContext == null) {
                    return;
                }

                order.remove(orderNo);

                switch (orderStatus) {
                    case 0:
                        orderContext.success(new JSONObject());
                        break;
                    case -1:
                        // 支付失败
                        orderContext.fail();
                        break;
                    case -2:
                        // 用户取消
                        orderContext.cancel();
                        break;
                }
            }
        }
    };


}
