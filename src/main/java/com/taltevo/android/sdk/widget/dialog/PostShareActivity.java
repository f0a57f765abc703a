/*
 * Runs one share of a forum post or a web page, then closes itself. The action type from the
 * launching intent picks the target. WeChat Moments, WeChat and QQ go through the Umeng social
 * SDK, and Sina Weibo needs an authorized account. In post mode, 0 opens a visibility-scope picker
 * that leads to forwarding, and other values open the system text share. The first onResume starts
 * the share. The activity finishes when the SDK reports completion, when a started activity
 * returns, when an unsupported SDK target is chosen, or when the user touches the screen.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.activity.PostTransferActivity;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.AttachmentDTO;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 帖子分享方式选择Activity
 */
public class PostShareActivity extends BaseFragmentActivity {

    private static final String TAG = PostShareActivity.class.getSimpleName();

    /**
     * Share payload handed to the share methods, built either from the post JSON by getItem or, in
     * web mode, straight from intent extras.
     */
    class Item {
        // 分享标题
        public String title;
        // 分享内容
        public String subContent;
        // 分享链接
        public String contentUrl;
        // 分享图片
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

    /**
     * 动作类型(代表分享到哪)
     *  1:朋友圈
     *  2:微信
     *  3:微薄
     *  4:QQ
     *  0:转发
     * -1:系统分享功能
     */
    private static final String KEY_ACTION_TYPE = "key_action_type";
    /**
     * Read with default 0, so a missing extra means forwarding in post mode and system share in
     * web mode, whose switch has no case 0.
     */
    private int                 mActionType;

    /**
     * 帖子对象
     */
    private static final String KEY_POST_JSON = "key_post_item";
    /**
     * The post serialized as JSON. It is parsed into an Item for shares and passed unchanged to
     * PostTransferActivity when forwarding.
     */
    private String              postJson;
	
	/**
	 * Set only when a Weibo or SDK share starts, and onDestroy uses it to unregister the share
	 * listener.
	 */
	private UMSocialService     mController;

    private final int REQUEST_CODE_FINISH = 1;
    private static final int REQUEST_CODE_TRANSFER = 2;

    /**
     * Starts the post path: only the action type and JSON are set, so isWeb reads false and mItem
     * stays null.
     */
    public static void action(Context context, int actoinType, String postJson) {
        Intent intent = new Intent(context, PostShareActivity.class);
        intent.putExtra(KEY_ACTION_TYPE, actoinType);
        intent.putExtra(KEY_POST_JSON, postJson);

        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        parseArgument();

        initViews();
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
        // Returning from the system share ends this activity whatever the result.
        case REQUEST_CODE_FINISH:
            finish();
            break;

        case REQUEST_CODE_TRANSFER:
            // Forwarding continues only on RESULT_OK with data. The chosen id comes from key_id,
            // falling back to the default forum id, and the activity finishes in every case.
            if(data != null && resultCode == Activity.RESULT_OK){
                long key = data.getLongExtra("key_id", ForumHelper.getDefaultForumId() );
                PostTransferActivity.actionActivity(this, postJson, key);
            }
            finish();
            break;
        }
    }

    private void parseArgument() {
        Intent intent = getIntent();

		mActionType = intent.getIntExtra(KEY_ACTION_TYPE, 0);

        postJson = intent.getStringExtra(KEY_POST_JSON);

        // Web mode takes the title, text, link and image URL from extras instead of from a post.
        isWeb = intent.getBooleanExtra(KEY_IS_WEB, false);
        if(isWeb){
            mItem = new Item();
            mItem.title = intent.getStringExtra(KEY_TITLE);
            mItem.subContent = intent.getStringExtra(KEY_SUBCONTENT);
            mItem.contentUrl = intent.getStringExtra(KEY_CONTENT_URL);
            mItem.imgUrl     = intent.getStringExtra(KEY_IMG_URL);
        }
    }
	
	private void initViews(){
	    View v = this.findViewById(android.R.id.content);
	    if(null != v) {
	        // Touching the content area closes the activity and consumes the event.
	        v.setOnTouchListener(new View.OnTouchListener() {
	            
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

        // Web shares and post shares both run once, since the flag is set before the share starts.
        if(isWeb && null != mItem) {
            if(isRun){
                return;
            }
            isRun = true;
            // Web mode maps 1, 2 and 4 to the SDK and 3 to Weibo. Every other value, including 0,
            // goes to the system share.
            switch (mActionType) {
                case 1:
                case 2:
                case 4:
                    umengShare(mItem, mActionType);
                    break;

                case 3:
                    share2Weibo(mItem);
                    break;

                default:
                    //系统的分享功能
                    String content = String.format(getString(Res.string(PostShareActivity.this, "dialog_share_item_content")), mItem.title, mItem.contentUrl);
                    Intent shareAll = new Intent(Intent.ACTION_SEND);
                    shareAll.setType("text/plain");
                    shareAll.putExtra(Intent.EXTRA_TEXT, content);
                    startActivityForResult(shareAll, REQUEST_CODE_FINISH);
                    break;
            }
        }else {
            if(false == isRun){
                isRun = true;
                doPostShare(mActionType);
            }
        }
    }
	
	private void doPostShare(int actionType){
        // With no post JSON there is nothing to share, so the activity closes at once.
        if(null == postJson){
            finish();
            return;
        }

		switch (actionType) {
        case 1:
        case 2:
        case 4:
            //友盟分享
            umengShare(getItem(postJson), actionType);
        	break;
        case 3:
            share2Weibo(getItem(postJson));
            break;
        case 0:
            //转发
            Intent intent = PostVisibleScopeChoosenFragment.buildIntent(this, null);
            startActivityForResult(intent, REQUEST_CODE_TRANSFER);
            break;
        default:
        	Item item = getItem(postJson);
          //系统的分享功能
            String content = String.format(getString(Res.string(PostShareActivity.this, "dialog_share_item_content")), item.title, item.contentUrl);
            Intent shareAll = new Intent(Intent.ACTION_SEND);
            shareAll.setType("text/plain");
            shareAll.putExtra(Intent.EXTRA_TEXT, content);
            startActivityForResult(shareAll, REQUEST_CODE_FINISH);
        	break;
		}
	}
    
    private void share2Weibo(Item item){
    	// Gets the SDK service under the descriptor andoid_post_share, the same one umengShare
    	// uses.
    	mController = UMServiceFactory.getUMSocialService("andoid_post_share");
    	// Builds one text line; for example, title Hi, text Body and link L give #Hi# Body >>L.
    	String content = "#" + item.title + "# " + item.subContent + " >>" + item.contentUrl;
        mController.setShareContent(content);
        mController.setShareMedia(new UMImage(this, item.imgUrl));

        // Registers the Sina single-sign-on handler before the authorization check and the share
        // below.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

    	// An authorized Sina account shares at once. Otherwise authorization runs first: success
    	// starts the same direct share, while an error or cancel only shows a toast.
    	if(OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA)){
    		mController.directShare(this, SHARE_MEDIA.SINA, mSnsPostListener);
    	}else{
    		mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}
				
				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					ToastManager.showToastShort(PostShareActivity.this, Res.string(PostShareActivity.this, "toast_oauth_verify_error"));
				}
				
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					mController.directShare(PostShareActivity.this, SHARE_MEDIA.SINA, mSnsPostListener);
				}
				
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					ToastManager.showToastShort(PostShareActivity.this, Res.string(PostShareActivity.this, "toast_oauth_verify_cancel"));
				}
			});
    	}
    }
    
    private void umengShare(Item item, int actionType){
        ELog.d(TAG, "umengShare, item = " + item.toString());

        // The controller is kept in a field so onDestroy can unregister the listener from it.
        mController = UMServiceFactory.getUMSocialService("andoid_post_share");
        String appId = null;
        SHARE_MEDIA share_media = null;
        BaseShareContent shareContent = null;

        // Each SDK target needs its handler added to the SDK plus a matching content type. Moments
        // uses the WeChat handler with setToCircle(true) and CircleShareContent, and WeChat uses
        // that handler without the flag. QQ uses the QQ SSO handler with the app id and key from
        // the build configs.
        switch (actionType) {
            case 1:
                //朋友圈
                appId = TaltevoApp.getBuildConfigs().appIdWechat;
                UMWXHandler wxCircleHandler = new UMWXHandler(this, appId);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                wxCircleHandler.showCompressToast(false);

                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareContent = new CircleShareContent();
                break;
            case 2:
                //微信
                appId = TaltevoApp.getBuildConfigs().appIdWechat;
                UMWXHandler wxHandler = new UMWXHandler(this, appId);
                wxHandler.addToSocialSDK();
                wxHandler.showCompressToast(false);

                share_media = SHARE_MEDIA.WEIXIN;
                shareContent = new WeiXinShareContent();
                break;
            case 4:
                //QQ
                appId = TaltevoApp.getBuildConfigs().appIdQQ;
                String appKey = TaltevoApp.getBuildConfigs().appKeyQQ;
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
                qqSsoHandler.addToSocialSDK();

                share_media = SHARE_MEDIA.QQ;
                shareContent = new QQShareContent();
                break;

            default:
                // Any other type is not handled here: a toast informs the user and the activity
                // closes before any content is built.
                ToastManager.showToastShort(this, Res.string(PostShareActivity.this, "toast_share_unrealized_function"));
                finish();
                return;
        }

            shareContent.setTitle(item.title);
            shareContent.setShareContent(item.subContent);
            // With no image URL, for example a post without a poster attachment, the default link
            // icon drawable is shared instead.
            if(!TextUtils.isEmpty(item.imgUrl)){
                shareContent.setShareMedia(new UMImage(this, item.imgUrl));
            }else{
                shareContent.setShareMedia(new UMImage(this, Res.drawable(this, "ic_link_default")));
            }
            shareContent.setTargetUrl(item.contentUrl);

        mController.setShareMedia(shareContent);
        //关闭友盟的分享完成后toast的提示
        mController.getConfig().closeToast();
        // Completion is reported to mSnsPostListener, which closes this activity.
        mController.postShare(this, share_media, mSnsPostListener);
    }

    /**
     * Finishes on any completion whatever the status code, so success and failure both close the
     * activity.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
            ELog.d(TAG, "SnsPostListener.onStart ");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int statusCode,
                SocializeEntity entity) {
            ELog.d(TAG, "SnsPostListener.onRestComplete ");
            finish();
        }
    };
	

	@Override
	protected void onDestroy() {
		// mController stays null when no SDK or Weibo share started, for example after forwarding
		// or a system share.
		if(null != mController){
			mController.unregisterListener(mSnsPostListener);
		}
		super.onDestroy();
	}

    /**
     * Parses the post JSON through GsonHelper into a Post and copies the subject, content and
     * share URL from its DTO. imgUrl is the poster attachment's content URL, or null when
     * Post.getPoster returns none.
     */
    private Item getItem(String postJson){
        Item item = new Item();
        Post post = GsonHelper.fromJson(postJson, Post.class);

        item.title      = post.getPostDTO().getSubject();
        item.subContent = post.getPostDTO().getContent();
        item.contentUrl = post.getPostDTO().getShareUrl();

        AttachmentDTO attachmentDTO = Post.getPoster(post.getPostDTO());

        if (null != attachmentDTO){
            item.imgUrl = attachmentDTO.getContentUrl();
        }

        return item;
    }

    /********************传递进来的值*********************/
    private boolean isWeb = false;
    /**
     * Extra keys for web mode, read by parseArgument. The other keys are read only when KEY_IS_WEB
     * is true.
     */
    private static final String KEY_IS_WEB       = "key_is_web";
    private static final String KEY_TITLE       = "key_title";
    private static final String KEY_SUBCONTENT   = "key_subcontent";
    private static final String KEY_CONTENT_URL  = "key_content_url";
    private static final String KEY_IMG_URL      = "key_img_url";
    /**
     * Payload for web mode, built in parseArgument and null in post mode.
     */
    private Item                mItem;

    /**
     * Set by the first onResume that starts a share and never cleared, so later resumes do
     * nothing.
     */
    private boolean isRun = false;

}
