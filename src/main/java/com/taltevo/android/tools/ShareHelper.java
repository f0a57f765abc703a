/*
 * Builds the share menu items and routes a chosen share target either to ShareActivity or straight
 * to a system intent or the Umeng WeChat SDK. Callers take the list from shareItems, then pass the
 * picked item's platform code to one of the two share methods. Those methods turn the code into a
 * channel name and a numeric post code. The postJson field is the only state: the three-argument
 * share sets it for one call so that the nine-argument share picks the JSON overload of
 * ShareActivity.action.
 */
package com.taltevo.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.dialog.ShareActivity;
import com.taltevo.android.sdk.widget.dialog.model.Item;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

public class ShareHelper {
    private final String TAG = ShareHelper.class.getSimpleName();

    public static final int POST_OTHER = -1;
    public static final int POST_TRANSPOND = 0;
    public static final int POST_SHARE_TO_WEIBO = 3;
    public static final int POST_SHARE_TO_QQ = 4;
    public static final int POST_SHARE_TO_MOMENTS = 256;
    public static final int POST_SHARE_TO_WECHAT = 512;
    public static final int POST_SHARE_TO_CONTACTS = 768;

    /**
     * Every list holds WeChat, Moments and Other in that order; only when both official and
     * permission are true is Contacts added, placed before Other, giving four items.
     */
    public ArrayList<Item> shareItems(boolean official, boolean permission){
        ArrayList<Item> items = new ArrayList<Item>();
        if(official) {
            if (permission) {
                items.add(new Item(ShareHelper.POST_SHARE_TO_WECHAT, R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat));
                items.add(new Item(ShareHelper.POST_SHARE_TO_MOMENTS, R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments));
                items.add(new Item(ShareHelper.POST_SHARE_TO_CONTACTS, R.drawable.selector_logo_contacts, R.string.dialog_share_to_contacts));
                items.add(new Item(ShareHelper.POST_OTHER, R.drawable.selector_logo_other, R.string.dialog_share_to_other));
            } else {
                items.add(new Item(ShareHelper.POST_SHARE_TO_WECHAT, R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat));
                items.add(new Item(ShareHelper.POST_SHARE_TO_MOMENTS, R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments));
                items.add(new Item(ShareHelper.POST_OTHER, R.drawable.selector_logo_other, R.string.dialog_share_to_other));
            }
        } else {
            items.add(new Item(ShareHelper.POST_SHARE_TO_WECHAT, R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat));
            items.add(new Item(ShareHelper.POST_SHARE_TO_MOMENTS, R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments));
            items.add(new Item(ShareHelper.POST_OTHER, R.drawable.selector_logo_other, R.string.dialog_share_to_other));
        }
        return items;
    }

    /**
     * Sets postJson only for this one call so the nine-argument share takes the JSON path, passing
     * zero and nulls for the unused fields, then clears it so later direct calls use the
     * field-by-field path again.
     */
    public void share(Context context, int platform, String postJson){
        this.postJson = postJson;
        share(context, platform, 0, null, null, null, null, null, false);
        this.postJson = null;
    }

    public void share(Context context, int platform, int id, String channel, String title, String content, String image, String link, boolean ext) {
        // postCode stays 0 and share stays false for Weibo, QQ, transpond and any unknown code, so
        // those return below without starting anything.
        int postCode = 0;
        boolean share = false;
        // Known platforms overwrite the caller's channel; for example POST_SHARE_TO_WECHAT (512)
        // gives channel "wechatMessage" and post code 2, while POST_OTHER gives "other" and -1.
        switch (platform) {
            case ShareHelper.POST_OTHER:
                channel = "other";
                postCode = -1;
                share = true;
                break;
            case ShareHelper.POST_SHARE_TO_MOMENTS:
                channel = "wechatTimeline";
                postCode = 1;
                share = true;
                break;
            case ShareHelper.POST_SHARE_TO_WECHAT:
                channel = "wechatMessage";
                postCode = 2;
                share = true;
                break;
            case ShareHelper.POST_SHARE_TO_WEIBO:
                break;
            case ShareHelper.POST_SHARE_TO_QQ:
                break;
            case ShareHelper.POST_SHARE_TO_CONTACTS:
                channel = "contacts";
                postCode = 5;
                share = true;
                break;
            case ShareHelper.POST_TRANSPOND:
            default:
                break;
        }

        if (!share){
            return;
        }

        // A non-null postJson means the call came through the three-argument share, so only the
        // post code and the JSON are passed on; channel, title and the other fields are not used
        // then.
        if(null != postJson){
            ShareActivity.action(context, postCode, postJson);
        } else {
            ShareActivity.action(context, ext, id, postCode, channel, title, content, image, link);
        }
    }


    private String postJson;

    /**
     * A null content returns without starting anything; a requestCode of 0 starts the SMS composer
     * without asking for a result, while any other value uses startActivityForResult with that
     * code.
     */
    public void share2Sms(Activity activity, String content, int requestCode){
        if(null == content){
            return;
        }

        Uri uri = Uri.parse("smsto:");
        Intent i = new Intent(Intent.ACTION_VIEW,uri);
        i.putExtra("sms_body",content);
        i.setType("vnd.android-dir/mms-sms");

        if(0 != requestCode){
            activity.startActivityForResult(i, requestCode);
        } else {
            activity.startActivity(i);
        }
    }

    /**
     * Only a null title stops the share; a null link is still put as the text. The intent is
     * wrapped in a chooser so the user picks the target app, with the same requestCode rule as
     * share2Sms.
     */
    public void share2SystemDefault(Activity activity, String link, String title, int requestCode){
        if(null == title){
            return;
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, link);
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.setType("text/plain");

        if(0 != requestCode){
            activity.startActivityForResult(Intent.createChooser(i, "分享到"), requestCode);
        } else {
            activity.startActivity(Intent.createChooser(i, "分享到"));
        }
    }

    /**
     * Returns on null content, though subject may be null; sends the ACTION_SEND intent directly,
     * without a chooser, following the requestCode rule of share2Sms.
     */
    public void share2Mail(Activity activity, String subject, String content, int requestCode){
        if(null == content){
            return;
        }

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        i.putExtra(android.content.Intent.EXTRA_TEXT, content);

        if(0 != requestCode){
            activity.startActivityForResult(i, requestCode);
        } else {
            activity.startActivity(i);
        }
    }

    /**
     * Registers a WeChat handler with the app id from StaticUtils on the Umeng service, fills the
     * share content and posts it to WeChat; the result is reported through snsPostListener.
     */
    public void share2Wechat(Context context, String title, String content, String picture, String link, SocializeListeners.SnsPostListener snsPostListener){
        String appId = StaticUtils.getAppIdWechat();
        String app = "andoid_post_share";
        UMSocialService mController = UMServiceFactory.getUMSocialService(app);
        UMWXHandler wxHandler = new UMWXHandler(context, appId);
        wxHandler.addToSocialSDK();
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;

        // Each field is set only when given, so a null title, content or link and a null or empty
        // picture leave that part of the content unset.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        if(null == title){
        } else {
            weixinContent.setTitle(title);
        }
        if(null == content){
        } else {
            weixinContent.setShareContent(content);
        }
        if(TextUtils.isEmpty(picture)){
        } else {
            weixinContent.setShareMedia(new UMImage(context, picture));
        }
        if(null == link){
        } else {
            weixinContent.setTargetUrl(link);
        }
        mController.setShareMedia(weixinContent);
        mController.postShare(context, shareMedia, snsPostListener);
    }

    public void share2Weibo(Context context, String title, String content, SocializeListeners.SnsPostListener snsPostListener){
        // Not supported.
    }

    public void share2QQ(Context context, String title, String content, String picture, String link, SocializeListeners.SnsPostListener snsPostListener){
        // Not supported.
    }

    /**
     * Same flow as share2Wechat, except the handler is switched to Moments with setToCircle before
     * it is added, and the media type is WEIXIN_CIRCLE.
     */
    public void share2WechatMoments(Context context, String title, String content, String link, String picture, SocializeListeners.SnsPostListener snsPostListener){
        String appId = StaticUtils.getAppIdWechat();
        String app = "andoid_post_share";
        UMSocialService mController = UMServiceFactory.getUMSocialService(app);
        UMWXHandler wxHandler = new UMWXHandler(context, appId);
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;

        CircleShareContent circleMedia = new CircleShareContent();
        // Title, content and link are passed even when null; only the picture is skipped when null
        // or empty.
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        if(TextUtils.isEmpty(picture)){
        } else {
            circleMedia.setShareMedia(new UMImage(context, picture));
        }
        circleMedia.setTargetUrl(link);
        mController.setShareMedia(circleMedia);
        mController.postShare(context, shareMedia, snsPostListener);
    }
}
