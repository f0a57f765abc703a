/*
 * Shows door-access keys as swipeable QR codes and keeps the selected code fresh. layout()
 * inflates the view and gives a Gallery a display callback, which draws each key's QR image
 * according to that key's driver type. For one driver type, the callback also lets the user pick
 * an elevator floor, which is written into the shared key list and sent to the server. onResume
 * and onPause start and stop a handler timer that redraws the selected key's code once a minute.
 * The server's reply to a floor change is turned into a new key list and handed to CacheDoorKey.
 * layout() must run before notifySetDataChanged or the timer, because both use the gallery it
 * assigns.
 */
package com.taltevo.android.plugin.accesscontrol.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.common.AccessControlQrDisplayType;
import com.taltevo.android.plugin.accesscontrol.model.DoorAccessQRKey;
import com.taltevo.android.plugin.accesscontrol.model.QrKeyExtra;
import com.taltevo.android.plugin.accesscontrol.rest.UpdateAndQueryQRResquest;
import com.taltevo.android.plugin.accesscontrol.rest.temporary.UpdateAndQueryQRCmd;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.plugin.accesscontrol.utils.QrCodeUtil;
import com.taltevo.android.plugin.accesscontrol.view.Gallery;
import com.taltevo.android.plugin.accesscontrol.view.dialog.ChoosenDialog;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.support.qrcode.Encoder;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.DoorAccessDriverType;
import com.taltevo.rest.aclink.DoorAccessQRKeyDTO;
import com.taltevo.rest.aclink.ListDoorAccessQRKeyResponse;
import com.taltevo.rest.aclink.ListDoorAccessQRKeyRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the RestCallback for its own floor-update requests, so their replies arrive in
 * onRestComplete below.
 */
public class QrLayoutController implements RestCallback {
    Context mContext;
    Gallery mGallery;
    private final String TAG = QrLayoutController.class.getSimpleName();
    /**
     * Refresh period in milliseconds: 60*1000 = 60000, so one regenerated code per minute while
     * refresh is on.
     */
    private final int QR_REFRESH_INTERVAL = 60*1000;
    /**
     * Id stamped on the floor-update request and matched in onRestComplete to route its reply.
     */
    private final int REQUEST_UPDATE_CHOOSEN = 1;
    /**
     * Never null after the constructor, so code below calls getCode on it without checks.
     */
    private AccessControlQrDisplayType mQrType;
    /**
     * The caller's own list object, not a copy, read by position by both the gallery callback and
     * the timer.
     */
    ArrayList<DoorAccessQRKey> mData;
    private RelativeLayout viewLayout;
    /**
     * True while the refresh chain is meant to run; it blocks double scheduling and tells run()
     * whether to post itself again.
     */
    private boolean isResfreshQr;
    /**
     * new Handler() binds to the constructing thread's Looper, so the timer task runs on that
     * thread and the constructor needs a Looper thread.
     */
    private Handler mHandler = new Handler();

    /**
     * A null display type falls back to ZUOLIN before initConfig runs.
     */
    public QrLayoutController(Context context,ArrayList<DoorAccessQRKey> list,AccessControlQrDisplayType type){
        this.mContext = context;
        this.mQrType = type;
        this.mData = list;
        if(mQrType != null){
        }else{
            this.mQrType = AccessControlQrDisplayType.QR_DISPLAY_ZUOLIN;
        }
        initConfig();
    }




    /**
     * Only the LINGLING display type initialises QrCodeUtil, compared by code value; other types
     * skip it.
     */
    public void initConfig() {
        if (mQrType.getCode() == AccessControlQrDisplayType.QR_DISPLAY_LINGLING.getCode()) {
            QrCodeUtil.init();
        }
    }


    /**
     * Pushes the current mData into the gallery and redraws; mGallery is set only by layout().
     */
    public void notifySetDataChanged(){
        mGallery.setData(mData);
        mGallery.refresh();
    }


    /**
     * The first regeneration happens one full interval after resume, not at once. The flag stops a
     * second resume from posting a second copy of the task, which would run it twice per interval.
     */
    public void onResume() {
        if(isResfreshQr){
            return;
        }
        isResfreshQr = true;
        mHandler.postDelayed(mImageTimerTask,QR_REFRESH_INTERVAL);
    }


    /**
     * Removes pending posts and clears the flag, so a run() already under way also ends without
     * posting itself again.
     */
    public void onPause() {
        isResfreshQr = false;
        mHandler.removeCallbacks(mImageTimerTask);
    }


    /**
     * Each call inflates a fresh view and replaces mGallery. LINGLING shows the floor chooser,
     * while ZUOLIN and HUARUN hide it. Both branches centre the gallery vertically at full width.
     * A type matching neither branch keeps the inflated layout's own params and floor visibility.
     */
    public View layout() {
        int LINGLING_TYPE = AccessControlQrDisplayType.QR_DISPLAY_LINGLING.getCode();
        int ZUOLIN_TYPE = AccessControlQrDisplayType.QR_DISPLAY_ZUOLIN.getCode();
        int HuaRun_TYPE = AccessControlQrDisplayType.QR_DISPLAY_HUARUN.getCode();
        // The context is cast to Activity to reach its inflater, so the controller must be built
        // with an Activity.
        viewLayout = (RelativeLayout)((Activity)mContext).getLayoutInflater().inflate(R.layout.layout_accesscontrol_qr, null);
        mGallery = (Gallery) viewLayout.findViewById(R.id.gallery);
        // The display listener is set before the gallery is placed, so every page it draws goes
        // through bindView's callback.
        bindView();
        if(mQrType.getCode() == LINGLING_TYPE){
            mGallery.showChoosenFloor(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            mGallery.setLayoutParams(params);
        }else if(mQrType.getCode() == ZUOLIN_TYPE || mQrType.getCode() == HuaRun_TYPE ){
            mGallery.showChoosenFloor(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            mGallery.setLayoutParams(params);
        }
        return viewLayout;
    }


    /**
     * Chooses the encoding from the selected key's own driver, not from mQrType, so a list that
     * mixes driver types is handled key by key.
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            // 定时重新生成当前选中的二维码，并在刷新开启时重新调度
            if(mData == null || mData.size() == 0)
                return;
            // This return, like the empty-list and null-driver returns, ends the chain without
            // posting again. The flag stays true, so onResume ignores further calls until onPause
            // clears it.
            View view = mGallery.getCurView(mGallery.getCurSelectIndex());
            if(view == null){
                ELog.i(TAG, "mImageTimerTask...view...null");
                return;
            }
            ImageView qrImageView = (ImageView)view.findViewById(R.id.qr_iv);
            // The selected gallery index is used directly as the mData position, so gallery pages
            // and list entries must stay in the same order.
            int index = mGallery.getCurSelectIndex();
            String qrDriver = mData.get(index).getQrType();
            if(qrDriver == null ){
                ToastManager.showToastShort(mContext,"qrDriver is null");
                return;
            }

            // A LINGLING code is rebuilt from the whole key, including its chosen floor. A ZUOLIN
            // code is built from the stored code, and a HUARUN_ANGUAN code is shown exactly as
            // stored.
            if(qrDriver.equalsIgnoreCase(DoorAccessDriverType.LINGLING.getCode())){
                String qr = QrCodeUtil.createLinglingQrCode(mData.get(index));
                displayQrImage(qr , qrImageView);
            }else if(qrDriver.equalsIgnoreCase(DoorAccessDriverType.ZUOLIN.getCode())){
                String qr = QrCodeUtil.createZlQrCode(mData.get(index).getQrCode());
                displayQrImage(qr,qrImageView);
            }else if(qrDriver.equalsIgnoreCase(DoorAccessDriverType.HUARUN_ANGUAN.getCode())){
                String qrCode = mData.get(index).getQrCode();
               displayQrImage(qrCode,qrImageView);
            }else{
                ToastManager.showToastShort(mContext,"未知门禁二维码类型");
            }
            // Redraws after the image is set, then posts again only while the flag is still true.
            mGallery.refresh();
            if (!isResfreshQr){
                //do nothing
                return;
            }else{
                mHandler.postDelayed(mImageTimerTask, QR_REFRESH_INTERVAL);
            }
        }
    };

    /**
     * The gallery passes views in a fixed order: QR image, title, explain text, floor-picker
     * layout, floor label. The casts below depend on that order.
     */
    private void bindView(){
        mGallery.setDisplayContentListener(new Gallery.DisplayContentListener(){
            @Override
            public void displayContent(final int position, View... views) {
                if(null == mData || mData.size() == 0){
                    return;
                }
                final ImageView qrImageVew = (ImageView)views[0];
                final TextView titleTextView = (TextView)views[1];
                final TextView tvExplain = (TextView)views[2];
                final LinearLayout selectFloorLayout = (LinearLayout)views[3];
                final TextView showFloor = (TextView)views[4];

                // Driver strings are compared without regard to case; a null driver shows a toast
                // and leaves the page's views untouched.
                String qrDriver = mData.get(position).getQrType();
                if(qrDriver == null ){
                    ToastManager.showToastShort(mContext,"qrDriver is null");
                    return;
                }
                if(qrDriver.equalsIgnoreCase(DoorAccessDriverType.LINGLING.getCode())){
                    //------------------------------------------------------------------------------------------------------//
                    // 功能说明:灵领二维码类型 需要对二维码进行重新生成
                    //------------------------------------------------------------------------------------------------------//
                    String qr = QrCodeUtil.createLinglingQrCode(mData.get(position));
                    displayQrImage(qr , qrImageVew);

                    // The label shows the key's stored chosen floor, which the dialog below can
                    // change.
                    showFloor.setText("呼梯楼层："+ mData.get(position).getChoosenFloor()+"楼");
                    // The click lists the key's permitted floors and returns early when there are
                    // none.
                    selectFloorLayout.setOnClickListener(new MildClickListener() {

                        @Override
                        public void onMildClick(View v) {
                            if(mData.get(position).getFloors() == null || mData.get(position).getFloors().size() == 0){
                                return;
                            }

                            ArrayList<ChoosenDialog.ChoosenItem> items = new ArrayList<ChoosenDialog.ChoosenItem>();
                            for(int i=0 ; i<mData.get(position).getFloors().size(); i++){
                                ChoosenDialog.ChoosenItem item = new ChoosenDialog.ChoosenItem();
                                // Marks an item as chosen when its floor equals the stored chosen
                                // floor. If no floor matches, the dialog opens with nothing
                                // preselected.
                                if(mData.get(position).getFloors().get(i).intValue() == mData.get(position).getChoosenFloor()){
                                    item.setChoosen(true);
                                }else{
                                    item.setChoosen(false);
                                }
                                item.setFloor(mData.get(position).getFloors().get(i));
                                item.setObj(mData.get(position));
                                items.add(item);
                            }
                            // The dialog calls back with the picked floor. The callback updates
                            // the label, the stored floor and the gallery, then sends the change
                            // to the server.
                            new ChoosenDialog(mContext,"请选择您的呼梯楼层", items,new ChoosenDialog.ChoosenCallback() {
                                @Override
                                public void choosenChange(int newSelectedFloor) {
                                    //update UI
                                    showFloor.setText("呼梯楼层："+ newSelectedFloor +"楼");
                                    // The label and the stored chosen floor on mData are updated
                                    // locally, so the next regenerated Lingling code uses it.
                                    mData.get(position).setChoosenFloor(newSelectedFloor);
                                    mGallery.refresh();
                                    //update cloud
                                    syncChoosenFloor(newSelectedFloor,mData.get(position).getAuthId());
                                }
                            }).show();

                        }
                    });
                }else if(qrDriver.equalsIgnoreCase(DoorAccessDriverType.ZUOLIN.getCode())){
                    String qr = QrCodeUtil.createZlQrCode(mData.get(position).getQrCode());
                    displayQrImage(qr,qrImageVew);
                }else if(qrDriver.equalsIgnoreCase(DoorAccessDriverType.HUARUN_ANGUAN.getCode())){
                  //----------------------------------------------------------//
                  //  1.此处加入华润安冠二维码内容对对应的二维码进行设置显示
                  //----------------------------------------------------------//
                    String qrCode = mData.get(position).getQrCode();
                    displayQrImage(qrCode,qrImageVew);
                }else{
                    ToastManager.showToastShort(mContext,"未知门禁二维码类型");
                }

                // A null door name is replaced by a fixed placeholder, which is used both as the
                // title and inside the explain dialog text.
                String doorName = mData.get(position).getDoorName()==null?"无名":mData.get(position).getDoorName();

                if(titleTextView != null){
                    titleTextView.setText(doorName);
                }

                // The explain text opens an informational dialog naming this door. The positive
                // button's listener is empty, so the button only closes the dialog through
                // AlertDialog's default behaviour.
                if(tvExplain != null){
                    tvExplain.setOnClickListener(new MildClickListener() {

                        @Override
                        public void onMildClick(View v) {
                            String message = "1、在对应门禁机上，通过扫码窗口扫描二维码;\n 2、该二维码可用的门禁："+ doorName
                                    + ";\n 3、VIP可以开全部的门禁，请跟物业联系办理吧！";
                            new AlertDialog.Builder(mContext).setTitle("提示")
                                    .setMessage(message)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create().show();
                        }
                    });
                }
            }
        });
    }

    /**
     * A null content string, a null view or a null bitmap returns early and leaves the previous
     * image in place. Encoder exceptions are logged and swallowed, so a failed render never
     * reaches the gallery or the timer.
     */
    final void displayQrImage(String qrContent,ImageView imageView){
        try{
            if(qrContent == null ){
                return ;
            }
            if(imageView == null){
                return ;
            }
            // Encodes the content as black modules on a white background; the result replaces the
            // view's current bitmap.
            Bitmap bitmap = Encoder.createQRCodeBitmap(qrContent, 400, Color.BLACK, Color.WHITE, 10, false, null, 0);
            if(bitmap == null){
                return ;
            }
            imageView.setImageBitmap(bitmap);
        }catch(Exception e){
            ELog.i(TAG, "displayQrImage.." + e.toString());
        }
    }


    /**
     * 功能说明:客户端呼梯时候 可以修改呼梯楼层
     */
    final void syncChoosenFloor(int newSelectedFloor, long authId){
        // The command carries the key's auth id and the new floor. The request is tagged with
        // REQUEST_UPDATE_CHOOSEN and uses this object as its callback, so the reply is parsed in
        // onRestComplete.
        UpdateAndQueryQRCmd cmd = new UpdateAndQueryQRCmd();
        cmd.setAuthId(authId);
        cmd.setNewStorey(newSelectedFloor);
        UpdateAndQueryQRResquest resquest = new UpdateAndQueryQRResquest(mContext, cmd);
        resquest.setId(REQUEST_UPDATE_CHOOSEN);
        resquest.setRestCallback(this);
        RestRequestManager.addRequest(resquest.call(), this);
    }




    /**
     * Builds one DoorAccessQRKey per server entry and passes the list to CacheDoorKey. mData and
     * the gallery are not changed here, so the screen keeps showing the old list until new data is
     * set.
     */
    private void parseData(ListDoorAccessQRKeyResponse response){
        if(response == null){
            return ;
        }

        ArrayList<DoorAccessQRKey> qRKeys = new ArrayList<DoorAccessQRKey>();

        List<DoorAccessQRKeyDTO> keys = response.getKeys();
        for(int i=0 ; i<keys.size() ; i++){
            DoorAccessQRKey qrKey = new DoorAccessQRKey();
            DoorAccessQRKeyDTO qrKeyDTO = keys.get(i);
            // every entry is cached, even when it could not be filled in
            if(qrKeyDTO != null && qrKeyDTO.getQrDriver() != null){
                if(qrKeyDTO.getQrDriver().equalsIgnoreCase(DoorAccessDriverType.LINGLING.getCode())){

                    // A missing timeout becomes 0. It is set on every LINGLING entry, even when
                    // the steps below leave the rest of the key empty.
                    long timeout = response.getQrTimeout()==null?0:response.getQrTimeout().longValue();
                    qrKey.setQrTimeout(timeout);

                    if(qrKeyDTO.getExtra() != null && qrKeyDTO.getQrCodeKey() != null){
                        // The extra field is JSON parsed with Gson into QrKeyExtra. The key is
                        // filled only when that JSON and the key code are present and the parse
                        // result is non-null.
                        QrKeyExtra extra = GsonHelper.fromJson(qrKeyDTO.getExtra(), QrKeyExtra.class);
                        if(extra != null){
                            qrKey.setAuthId(qrKeyDTO.getId());
                            qrKey.setQrType(qrKeyDTO.getQrDriver());
                            qrKey.setDoorName(qrKeyDTO.getDoorName());
                            qrKey.setQrCode(qrKeyDTO.getQrCodeKey());
                            qrKey.setKeys(extra.getKeys());
                            qrKey.setFloors(extra.getStoreyAuthList());
                            qrKey.setChoosenFloor(extra.getAuthStorey());
                            qrKey.setAuthLevel(extra.getAuthLevel());
                        }
                    }
                }else if(qrKeyDTO.getQrDriver().equalsIgnoreCase(DoorAccessDriverType.ZUOLIN.getCode()) ||
                        qrKeyDTO.getQrDriver().equalsIgnoreCase(DoorAccessDriverType.HUARUN_ANGUAN.getCode())){
                    // ZUOLIN and HUARUN_ANGUAN entries keep only driver, code and door name. They
                    // get no auth id or floors, so their floor picker has nothing to list.
                    qrKey.setQrType(qrKeyDTO.getQrDriver());
                    qrKey.setQrCode(qrKeyDTO.getQrCodeKey());
                    qrKey.setDoorName(qrKeyDTO .getDoorName());
                }
            }
            qRKeys.add(qrKey);
        }
        CacheDoorKey.cacheQrkey(mContext, qRKeys);
    }



    /**
     * State changes are ignored; only completion is acted on.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    /**
     * Returns false for every error and shows nothing. The local floor change made in the dialog
     * stays in place.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String msg) {
        return false;
    }

    /**
     * Only the floor-update id is handled, and any other id returns false. The reply is cast to
     * the list response type. The method returns true even when the inner response is null and
     * nothing was cached.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean result = false;
        switch (request.getId()) {
            case REQUEST_UPDATE_CHOOSEN:
                if(request == null || response == null){
                    return result;
                }
                if(((ListDoorAccessQRKeyRestResponse) response).getResponse() != null){
                    ListDoorAccessQRKeyResponse data = ((ListDoorAccessQRKeyRestResponse) response).getResponse();
                    parseData(data);
                }
                result = true;
                break;
        }
        return result;
    }

}
