/*
 * Shares either a forum post, passed as JSON, or a web item, passed as separate fields, through a
 * dialog-style activity that closes once the share is handed off or reported. Callers start it
 * through one of the static action methods, which pack the extras; onCreate reads them back in
 * parseArgument, and onResume dispatches once on the action type. Action types 1 and 2 go to
 * WeChat circle or friend through the Umeng social SDK, 5 opens ShareToContactsActivity, 3 starts
 * nothing, and any other value opens the system ACTION_SEND chooser with plain text. Results
 * return through onActivityResult or through mSnsPostListener, which broadcasts the share status
 * locally before finishing.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.activity.PostTransferActivity;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.AttachmentDTO;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareActivity extends BaseFragmentActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * Byte limit passed to UMImage.setImageSizeLimit for remote share images; the bundled fallback
     * drawable gets no limit.
     */
    public static final int IMAGE_SIZE = 32768;
    private static final String KEY_ACTION_TYPE = "key_action_type";
    private static final String KEY_POST_JSON = "key_post_item";
    private static final String KEY_IS_WEB = "key_is_web";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUBCONTENT = "key_subcontent";
    private static final String KEY_CONTENT_URL = "key_content_url";
    private static final String KEY_IMG_URL = "key_img_url";
    /**
     * KEY_ID, KEY_CHANNEL and KEY_STATUS are public because shareNotifier uses them as extras in
     * the local broadcast that receivers read.
     */
    public static final String KEY_ID = "share_id_key";
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_STATUS = "share_status_key";
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int STATUS_CODE_ERROR = -1;
    public static final int STATUS_CODE_CANCEL = -3;
    private static final int REQUEST_CODE_TRANSFER = 2;
    private final int REQUEST_CODE_FINISH = 1;

    private UMSocialService mController;
    private int mActionType;
    /**
     * Set on the first onResume so the share is dispatched only once per activity instance.
     */
    private boolean isRun = false;

    /**
     * Holds the four share fields for either source; toString exists only for the debug log in
     * umengShare.
     */
    class Item {
        public String title;
        public String subContent;
        public String contentUrl;
        public String imgUrl;

        @Override
        public String toString() {
            return "Item{" +
                    "title='" + title + '\'' +
                    ", subContent='" + subContent + '\'' +
                    ", contentUrl='" + contentUrl + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

    private String postJson;
    private Item mItem;
    private boolean isWeb = false;
    private int id;
    private String channel;

    /**
     * Post entry point: only the action type and post JSON are sent, so isWeb stays false and id
     * and channel keep their defaults, 0 and null, in any later broadcast.
     */
    public static void action(Context context, int actionType, String postJson) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_POST_JSON, postJson);
        context.startActivity(intent);
    }

    /**
     * Web entry point: isWeb true makes parseArgument build mItem from the separate fields instead
     * of parsing post JSON.
     */
    public static void action(Context context, boolean isWeb, int id, int actionType, String channel, String title, String subContent, String contentUrl, String imgUrl) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_IS_WEB, isWeb);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUBCONTENT, subContent);
        intent.putExtra(KEY_CONTENT_URL, contentUrl);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the no-title feature is requested before any content
        // is attached to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        parseArgument();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_FINISH results close the activity whatever the result code, so a cancelled
        // chooser or contacts screen also dismisses it.
        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                finish();
                break;
            case REQUEST_CODE_TRANSFER:
                // Only an OK result carrying data starts the transfer; key_forum_id falls back to
                // ForumHelper's default forum. The activity finishes either way.
                if (data != null && resultCode == RESULT_OK) {
                    long forumId = data.getLongExtra("key_forum_id", ForumHelper.getDefaultForumId());
                    PostTransferActivity.actionActivity(this, postJson, forumId);
                }
                finish();
                break;
        }
    }

    private void parseArgument() {
        Intent intent = getIntent();
        // A missing action type reads as 0, which matches no case and so falls to the ACTION_SEND
        // default branch in onResume or doPostShare.
        mActionType = intent.getIntExtra(KEY_ACTION_TYPE, 0);
        postJson = intent.getStringExtra(KEY_POST_JSON);//获取帖子的json字符串
        isWeb = intent.getBooleanExtra(KEY_IS_WEB, false);
        // id, channel and the Item fields are read only for web shares; for posts the Item is
        // built later from postJson in getItem.
        if (isWeb) {
            mItem = new Item();
            id = intent.getIntExtra(KEY_ID, 0);
            mItem.title = intent.getStringExtra(KEY_TITLE);
            mItem.subContent = intent.getStringExtra(KEY_SUBCONTENT);
            mItem.contentUrl = intent.getStringExtra(KEY_CONTENT_URL);
            mItem.imgUrl = intent.getStringExtra(KEY_IMG_URL);
            channel = intent.getStringExtra(KEY_CHANNEL);
        }
    }

    private void initViews() {
        // The content root fills the window, so touching anywhere that a child view does not
        // consume closes the activity like a dialog dismissed from outside.
        View rootView = findViewById(android.R.id.content);
        if(rootView == null) {
            return;
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                // Returning true consumes the event so nothing else handles the touch that closed
                // the activity.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards both paths so returning from the share target, which calls onResume again, does
        // not start a second share.
        if (isRun) {
            // 如果已经处理过，则直接返回。
            return;
        }

        isRun = true;
        // Web shares with a built mItem return inside this block; every other case falls through
        // to doPostShare using postJson.
        if (isWeb) {
            if (mItem != null) {
                switch (mActionType) {
                    case 1:
                    case 2:
                        //微信朋友圈 / 微信好友
                        umengShare(mItem, mActionType);
                        break;
                    case 3:
                        break;
                    case 5:
                        ShareToContactsActivity.actionActivityForResult(this, REQUEST_CODE_FINISH, mItem);
                        break;
                    default:
                        // With actionType 0 the shared text is the formatted string from
                        // getShareContent, sent as text/plain; the chooser result code is ignored
                        // and only triggers finish.
                        String content = getShareContent(mItem.title, mItem.contentUrl);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");// 纯文本
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        startActivityForResult(intent, REQUEST_CODE_FINISH);
                        break;
                }
                return;
            }
        }
        doPostShare(mActionType);
    }

    private void doPostShare(int actionType) {
        // With no post JSON there is nothing to share, so the activity closes at once.
        if(postJson == null) {
            finish();
            return;
        }

        switch (actionType) {
            case 1:
            case 2:
                //微信朋友圈 / 微信好友
                umengShare(getItem(postJson), actionType);
                break;
            case 3:
                break;
            case 5:
                ShareToContactsActivity.actionActivityForResult(this, REQUEST_CODE_FINISH, getItem(postJson));
                break;
            default:
                // getItem can return an Item with null title and URL if the JSON does not parse,
                // and those nulls are passed straight into the formatted text.
                Item item = getItem(postJson);
                String content = getShareContent(item.title, item.contentUrl);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");// 纯文本
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivityForResult(intent, REQUEST_CODE_FINISH);
                break;
        }
    }

    private void umengShare(final Item item, int actionType) {
        ELog.d(TAG, "umengShare, item = " + item.toString());
        final SHARE_MEDIA media;
        final BaseShareContent shareContent;

        // mController is assigned only here, which is why onDestroy checks it for null before
        // unregistering the listener.
        mController = UMServiceFactory.getUMSocialService("andoid_post_share");
        //umeng share circle or wechat set
        switch (actionType) {
            case 1:
                //支持微信朋友圈
                UMWXHandler wxCircleHandler = new UMWXHandler(this, StaticUtils.getAppIdWechat());
                // setToCircle(true) is the only difference from the friend handler in case 2; it
                // routes the share to the timeline, paired with CircleShareContent.
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                wxCircleHandler.showCompressToast(false);
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareContent = new CircleShareContent();
                break;
            case 2:
                //支持微信
                UMWXHandler wxFriendHandler = new UMWXHandler(this, StaticUtils.getAppIdWechat());
                wxFriendHandler.addToSocialSDK();
                wxFriendHandler.showCompressToast(false);
                media = SHARE_MEDIA.WEIXIN;
                shareContent = new WeiXinShareContent();
                break;
            default:
                // Any other action type has no WeChat target, so the activity closes without
                // sharing.
                finish();
                return;
        }


        shareContent.setTitle(item.title);
        shareContent.setShareContent(item.subContent);
        // A remote poster image is capped at IMAGE_SIZE bytes; with no image URL, for example a
        // post without a poster, the bundled link icon is shared instead.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            UMImage image = new UMImage(this, item.imgUrl);
            image.setImageSizeLimit((float) IMAGE_SIZE);
            shareContent.setShareMedia(image);
        } else {
            UMImage image = new UMImage(this, R.drawable.ic_link_default);
            shareContent.setShareMedia(image);
        }

        //set share url
        shareContent.setTargetUrl(item.contentUrl);
        mController.setShareMedia(shareContent);
        // The SDK's own toasts are turned off; the outcome is reported only through the local
        // broadcast in mSnsPostListener.
        mController.getConfig().closeToast();
        // Returns before the share finishes; the outcome arrives later in
        // mSnsPostListener.onComplete, which also closes the activity.
        mController.postShare(this, media, mSnsPostListener);
    }

    @Override
    protected void onDestroy() {
        if (mController != null) {
            mController.unregisterListener(mSnsPostListener);
        }
        super.onDestroy();
    }

    /**
     * Shared by postShare and onDestroy so the same instance that was registered can be
     * unregistered.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener  = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
            ELog.d(TAG, "SnsPostListener.onStart ");
            //正在跳转到分享
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                               SocializeEntity entity) {
            ELog.d(TAG, "SnsPostListener.onRestComplete ");
            // Maps SDK result codes to the public status codes: 200 gives STATUS_CODE_SUCCESS (0),
            // 40000 gives STATUS_CODE_CANCEL (-3), and anything else, say 500, gives
            // STATUS_CODE_ERROR (-1).
            if (eCode == 200) {
                //分享成功
                shareNotifier(id, channel, STATUS_CODE_SUCCESS);
            } else if (eCode == 40000){
                //取消分享
                shareNotifier(id, channel, STATUS_CODE_CANCEL);
            } else {
                //出错
                shareNotifier(id, channel, STATUS_CODE_ERROR);
            }
            finish();
        }
    };

    /**
     * Degrades step by step: unparsable JSON or a post with no PostDTO leaves every field null,
     * and a post with no poster attachment keeps title, content and URL but leaves imgUrl null.
     */
    private Item getItem(String json) {
        Item item = new Item();
        //根据帖子的json字符串获取详细数据
        Post post = GsonHelper.fromJson(json, Post.class);
        if (post == null) {
            return item;
        }

        if (post.getPostDTO() == null) {
            return item;
        }

        item.title = post.getPostDTO().getSubject();//帖子标题
        item.subContent = post.getPostDTO().getContent();//帖子内容
        item.contentUrl = post.getPostDTO().getShareUrl();//分享链接

        //get poster
        AttachmentDTO poster = Post.getPoster(post.getPostDTO());
        if (poster == null) {
            return item;
        }

        item.imgUrl = poster.getContentUrl();

        return item;
    }

    //发送本地广播，通知分享结果
    private void shareNotifier(int id, String channel, int status) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for this action get the id, channel and status.
        Intent actionIntent = new Intent("com.taltevo.park.xmtec.localaction.wx_share");
        actionIntent.putExtra(KEY_ID, id);
        actionIntent.putExtra(KEY_CHANNEL, channel);
        actionIntent.putExtra(KEY_STATUS, status);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(actionIntent);
    }

    private String getShareContent(String title, String url) {
        // Fills the dialog_share_item_content format with the flavor_vi string, then the title,
        // then the URL, in that argument order.
        return getString(R.string.dialog_share_item_content, getString(R.string.flavor_vi), title, url);
    }

}
