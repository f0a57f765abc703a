/*
 * Runs one invitation flow chosen by an int key in the launch intent: 0 picks a phone contact and
 * sends an SMS, and 1 to 3 share to WeChat, WeChat Moments or Sina Weibo. On the first onResume,
 * handleKey records the invite type and either opens the contact picker or asks the server for an
 * invitation code. The server response goes to sms or doShare, which build the message text from
 * string resources. The activity finishes when the picker is cancelled, when the SMS screen
 * returns, or when the content view is touched.
 */
package com.taltevo.android.modual.invitation;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.CreateInvitationCodeRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.CreateInvitationCommand;
import com.taltevo.user.CreateInvitationCodeRestResponse;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class InvitationActivity extends BaseFragmentActivity{
    private static final String TAG = InvitationActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell the contact-picker result from the SMS
     * screen's return.
     */
    private final int REQUEST_CONTACT_INFO = 1;
    private final int REQUEST_FINISH = 2;

    private static final String KEY = "key";
    /**
     * Read from the KEY extra in onCreate; a missing extra gives 0, the SMS path.
     */
    private int mKey;

    /**
     * Shared between handleKey and onActivityResult, which reuses it to request the code after a
     * contact is picked.
     */
    private Byte mInvitationType = InviteType.SMS.getCode();

    static public class ContactInfo{
        public String name;
        public String phoneNum;
    }

    /**
     * Filled in onActivityResult and read by sms and by doShare's SMS case to build the smsto URI.
     */
    private ContactInfo mContactInfo;

    /**
     * Lets handleKey run only on the first onResume. Coming back from the contact picker or the
     * SMS app resumes this activity again and would otherwise restart the flow.
     */
    private boolean isRun = false;

    /**
     * InvitationDialog passes one of its SHARE_TO constants here, so the values 0 to 3 must stay
     * in step with the cases in handleKey.
     */
    public static void action(Context context, int key){
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra(KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mKey = getIntent().getIntExtra(KEY, 0);

        ELog.d(TAG, "onCreate mKey=" + mKey);
        // The view may be absent from the layout, hence the null check. A touch anywhere on it
        // closes the activity.
        View view = findViewById(Res.id(this, "content"));
        if(view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finish();
                    return true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!isRun) {
            isRun = true;
            handleKey();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void handleKey(){
        // Keys outside 0 to 3 match no case, so nothing starts and the activity stays open until
        // it is touched.
        switch (mKey){
            case 0:
                mInvitationType = InviteType.SMS.getCode();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                // The picked contact comes back in onActivityResult under REQUEST_CONTACT_INFO,
                // and the code request follows there.
                startActivityForResult(intent, REQUEST_CONTACT_INFO);
                break;
            case 1:
                // 微信
                mInvitationType = InviteType.WECHAT.getCode();
                requestInvitationCode(mInvitationType, null);
                break;
            case 2:
                // 朋友圈
                mInvitationType = InviteType.FRIEND_CIRCLE.getCode();
                requestInvitationCode(mInvitationType, null);
                break;
            case 3:
                // 新浪微博
                mInvitationType = InviteType.WEIBO.getCode();
                requestInvitationCode(mInvitationType, null);
                break;
        }
    }


    private void requestInvitationCode(Byte inviteType, String identifier){
        CreateInvitationCommand cmd = new CreateInvitationCommand();
        cmd.setInviteType(inviteType);
        cmd.setIdentifiers(identifier);
        cmd.setTargetEntityType("EhUsers");
        CreateInvitationCodeRequest request = new CreateInvitationCodeRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

                // The cast relies on CreateInvitationCodeRequest answering with a
                // CreateInvitationCodeRestResponse.
                CreateInvitationCodeRestResponse restResponse = (CreateInvitationCodeRestResponse)response;
                String inviteCode = restResponse.getResponse().getInviteCode();
                // The primitive bytes are compared, because == on two Byte objects compares
                // references.
                if(inviteType.byteValue() == InviteType.SMS.getCode().byteValue()){
                    sms(inviteCode);
                }else {
                    doShare(inviteType, inviteCode);
                }
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }
        });
        // The callback above runs when the response arrives, after this method has returned.
        executeRequest(request.call());
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONTACT_INFO:
                // A cancelled picker or an empty result ends the activity.
                if(resultCode == RESULT_OK && data != null) {
                    Uri result = data.getData();
                    mContactInfo = new ContactInfo();
                    ContentResolver cr = getContentResolver();
                    // Queries the picked contact's URI for all columns and reads only the first
                    // row.
                    Cursor cursor = cr.query(result, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

                        mContactInfo.name = cursor.getString(nameFieldColumnIndex);

                        final String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // The contact's _ID selects its phone rows. The first number found is
                        // kept, and phoneNum stays null if the contact has none.
                        final Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                        if (phone != null && phone.moveToFirst()) {
                            mContactInfo.phoneNum = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }

                        Utils.close(phone);

                        cursor.close();
                    } else {
                        // When the contact query returns null, name and number stay null, but the
                        // code is still requested below.
                        ELog.d(TAG, "get Contacts is fail");
                    }

                    // mInvitationType still holds SMS from handleKey, so the response leads to
                    // sms.
                    requestInvitationCode(mInvitationType, null);
                }else{
                    finish();
                }
                break;
            case REQUEST_FINISH:
                // Any return from the SMS app, whether or not a message was sent, closes the
                // activity.
                finish();
                break;
        }

    }

    /**
     * Builds the SMS body and opens the messaging app addressed to the picked contact. Without a
     * code the body is the slogan followed by the website. With a code it is the formatted
     * invite-code line, a space, then the slogan and the website. For a number 5551234 the URI
     * becomes smsto:5551234.
     */
    private void sms(String inviteCode){
        String smsContent = null;
        if(inviteCode == null){
            smsContent = getString(Res.string(this, "app_invite_slogan")) + getString(Res.string(this, "app_official_website"));
        }else{
            smsContent = String.format(getResources().getString(Res.string(this, "app_invite_code")), inviteCode) + " "
                    + getString(Res.string(this, "app_invite_slogan")) + getString(Res.string(this, "app_official_website"));
        }

        Uri smsToUri = Uri.parse("smsto:" + mContactInfo.phoneNum);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);
        sendIntent.putExtra("sms_body",smsContent);
        try {
            // Started for a result so that its return reaches REQUEST_FINISH and closes this
            // activity. If no app handles the intent, a warning is logged and the activity stays
            // open.
            startActivityForResult(sendIntent, REQUEST_FINISH);
        } catch (ActivityNotFoundException e) {
            ELog.w(TAG, "sms no activity for intent: " + sendIntent);
        }
    }

    /**
     * Shares the invite through the social SDK for the given type code, which fromCode turns back
     * into an InviteType. Each branch builds its title and text from string resources and puts the
     * code into the title when the server returned one. PHONE matches no case, so nothing is
     * shared for it.
     */
    private void doShare( Byte type, String inviteCode) {
        ELog.d(TAG, "doShare type=" + type + ", inviteCode=" + inviteCode);
        // Each branch below puts its own content on this service before posting or sharing.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("android share");
        UMImage logoBitmap=new UMImage(this, Res.drawable(this, "ic_launcher"));

        InviteType inviteType = InviteType.fromCode(type);
        switch (inviteType) {
            // Builds the same body as sms and reads mContactInfo, which is set only after a
            // contact has been picked.
            case SMS:{
                String smsContent;
                if(inviteCode == null){
                    smsContent = getString(Res.string(this, "app_invite_slogan")) + getString(Res.string(this, "app_official_website"));
                }else{
                    smsContent = String.format(getResources().getString(Res.string(this, "app_invite_code"), inviteCode) + " "
                            + getString(Res.string(this, "app_invite_slogan")) + getString(Res.string(this, "app_official_website")));
                }

                Uri smsToUri = Uri.parse("smsto:" + mContactInfo.phoneNum);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);
                sendIntent.putExtra("sms_body",smsContent);
                startActivityForResult(sendIntent, REQUEST_FINISH);
            }
            break;
            case WECHAT:{
                String shareTitle;
                if(inviteCode == null){
                    shareTitle =getResources().getString(Res.string(this, "app_slogan"));
                }else{
                    // The WeChat title carries the formatted code line; the description is the
                    // slogan plus the website, and the share links to the official website.
                    shareTitle = String.format(getResources().getString(Res.string(this, "app_invite_code")), inviteCode);
                }

                String shareDescription =getString(Res.string(this, "app_invite_slogan")) + getString(Res.string(this, "app_official_website"));


                // 微信
                UMWXHandler wxHandler=new UMWXHandler(this, TaltevoApp.getBuildConfigs().appIdWechat);
                // The WeChat handler is created with the app's WeChat id and added to the SDK
                // before anything is posted.
                wxHandler.addToSocialSDK();
                WeiXinShareContent textContent = new WeiXinShareContent();
                textContent.setTitle(shareTitle);
                textContent.setShareContent(shareDescription);
                textContent.setTargetUrl(TaltevoApp.getBuildConfigs().officialWebsite);
                textContent.setShareImage(logoBitmap);


                mController.setShareMedia(textContent);

                mController.postShare(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeEntity) {
                    }
                });

            }
            break;
            case FRIEND_CIRCLE:{

                String shareTitle;
                if(inviteCode == null){
                    // For Moments the title starts with the invite slogan, and the code line
                    // follows after a space.
                    shareTitle = getResources().getString(Res.string(this, "app_invite_slogan"));
                }else{
                    shareTitle = getResources().getString(Res.string(this, "app_invite_slogan")) + " " + String.format(getResources().getString(Res.string(this, "app_invite_code")), inviteCode);
                }
                String shareDescription = getString(Res.string(this, "app_invite_slogan")) + getString(Res.string(this, "app_official_website"));

                // 微信朋友圈
                UMWXHandler wbCircleHandler=new UMWXHandler(this, TaltevoApp.getBuildConfigs().appIdWechat);
                // setToCircle(true) sends this WeChat handler's share to Moments instead of a
                // chat.
                wbCircleHandler.setToCircle(true);
                wbCircleHandler.addToSocialSDK();

                CircleShareContent circleShareContent =new CircleShareContent();
                circleShareContent.setTitle(shareTitle);
                circleShareContent.setShareContent(shareDescription);
                circleShareContent.setShareImage(logoBitmap);
                circleShareContent.setTargetUrl(TaltevoApp.getBuildConfigs().officialWebsite);
                mController.setShareMedia(circleShareContent);

                mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeEntity) {
                    }
                });
            }
            break;
            case WEIBO:
                String shareTitle;
                if(inviteCode == null){
                    shareTitle = getResources().getString(Res.string(this, "app_invite_slogan"));
                }else{
                    shareTitle = getResources().getString(Res.string(this, "app_invite_slogan")) + " " + String.format(getResources().getString(Res.string(this, "app_invite_code")), inviteCode);
                }

                // Weibo takes plain text and the logo set on the service itself, not a content
                // object as in the WeChat branches.
                mController.setShareContent(shareTitle);
                mController.setShareMedia(logoBitmap);
                // A Sina sign-on handler is set on the service's config before the authorization
                // check below.
                mController.getConfig().setSsoHandler(new SinaSsoHandler());

                // When a Sina authorization already exists it shares at once. Otherwise it first
                // runs the OAuth flow and shares from that flow's onComplete.
                if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA)) {

                    mController.directShare(this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeEntity) {
                        }
                    });

                } else {
                    mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {


                            mController.directShare(InvitationActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeEntity) {
                                }
                            });

                        }

                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA share_media) {
                            // A failed or cancelled authorization only shows a short toast, and no
                            // share is made.
                            ToastManager.showToastShort(InvitationActivity.this, Res.string(InvitationActivity.this, "toast_oauth_verify_error"));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastManager.showToastShort(InvitationActivity.this, Res.string(InvitationActivity.this, "toast_oauth_verify_cancel"));
                        }
                    });
                }
                break;
        }
    }

}
