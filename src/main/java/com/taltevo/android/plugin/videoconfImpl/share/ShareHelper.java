/*
 * Sends text, and for social targets an image and link, out of the app by two routes: plain
 * Android intents for SMS, email and the system chooser, and the Umeng social SDK for WeChat,
 * WeChat Moments, QQ and Weibo. The intent methods do nothing when the content is null and treat
 * requestCode 0 as a plain startActivity instead of startActivityForResult. The SDK methods fetch
 * a UMSocialService under one shared descriptor string, register the platform, fill a
 * share-content object and post it, reporting results to the caller's SnsPostListener.
 */
package com.taltevo.android.plugin.videoconfImpl.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
 * 分享帮助类,有关分享的操作应该集中去这个类统一处理
 */
public class ShareHelper{

    private final String TAG = ShareHelper.class.getSimpleName();

    /**
     * 分享到短信
     * @param shareContent  分享的内容
     * @param requestCode   不为0时以startActivityForResult方式启动
     */
    public void share2Sms(Activity activity, String shareContent, int requestCode) {
        // Null content skips the share entirely; an empty string still starts the messaging intent
        // with an empty body.
        if (shareContent != null) {
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            sendIntent.putExtra("sms_body", shareContent);
            sendIntent.setType("vnd.android-dir/mms-sms");
            try {
                // Example: requestCode 7 starts the activity so its result returns to
                // activity.onActivityResult with code 7; 0 just starts it with no result expected.
                if (requestCode != 0) {
                    activity.startActivityForResult(sendIntent, requestCode);
                } else {
                    activity.startActivity(sendIntent);
                }
            } catch (ActivityNotFoundException ignored) {
                // No app on the device sends messages, as on a tablet.
            }
        }
    }

    /**
     * 分享到系统默认分享页面
     * @param title         标题
     * @param shareContent  分享的内容
     * @param requestCode   不为0时以startActivityForResult方式启动
     */
    public void share2SystemDefault(Activity activity, String title, String shareContent, int requestCode) {
        // Only content is checked; a null title still goes in as EXTRA_SUBJECT.
        if (shareContent != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.setType("text/plain");
            // createChooser shows the picker even when one app handles text/plain, titled with the
            // fixed string passed here; the requestCode rule matches share2Sms.
            if (requestCode != 0) {
                activity.startActivityForResult(Intent.createChooser(shareIntent, "分享到"), requestCode);
            } else {
                activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
            }
        }
    }

    /**
     * 分享到邮件
     * @param title         标题
     * @param shareContent  分享的内容
     * @param requestCode   不为0时以startActivityForResult方式启动
     */
    public void share2Mail(Activity activity, String title, String shareContent, int requestCode) {
        // Null content means nothing is started; requestCode follows the same 0-means-no-result
        // rule as the other intent methods.
        if (shareContent != null) {
            Intent email = new Intent(android.content.Intent.ACTION_SEND);
            // 设置邮件格式
            email.setType("plain/text");
            // 设置邮件默认标题
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            // 设置要默认发送的内容
            email.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
            // 调用系统的邮件系统
            if (requestCode != 0) {
                activity.startActivityForResult(email, requestCode);
            } else {
                activity.startActivity(email);
            }
        }
    }

    /**
     * 分享到微信
     * @param title         title分享的标题，在微信分享中是一分消息的标题加粗部分
     * @param shareContent  description对分享内容的一个描述，一个消息的描述部分
     * @param imgUrl        iconUrl消息的头上小图片的图片，现在微信中网页用的是网站的头图片，app用的是app的icon
     * @param contentUrl    targetUrl分享内容的具体URL当用户点击消息时会跳转到的URL
     * @param mSnsPostListener 分享回调
     */
    public void share2Wechat(Context context, String title, String shareContent, String imgUrl,
                             String contentUrl, SocializeListeners.SnsPostListener mSnsPostListener) {
        // The same descriptor string is used in all four SDK methods, so they all ask the factory
        // for the same service name.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("andoid_post_share");

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, TaltevoApp.getBuildConfigs().appIdWechat);
        // Registering the handler on every call puts WeChat into the SDK before postShare runs;
        // the app id comes from the build configuration.
        wxHandler.addToSocialSDK();

        final SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;

        // Null title, content and target URL are skipped, and an image is attached only for a
        // non-empty imgUrl, so missing fields are simply not set.
        BaseShareContent shareBaseContent = new WeiXinShareContent();
        if (title != null) {
            shareBaseContent.setTitle(title);
        }
        if (shareContent != null) {
            shareBaseContent.setShareContent(shareContent);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            shareBaseContent.setShareMedia(new UMImage(context, imgUrl));
        }
        if (contentUrl != null) {
            shareBaseContent.setTargetUrl(contentUrl);
        }
        mController.setShareMedia(shareBaseContent);
        // The outcome reaches the caller only through mSnsPostListener.
        mController.postShare(context, shareMedia, mSnsPostListener);
    }

    /**
     * 分享到微博
     * @param shareContent  description对分享内容的一个描述，一个消息的描述部分
     * @param imgUrl        iconUrl消息的头上小图片的图片
     * @param mSnsPostListener  分享回调
     */
    public void share2Weibo(final Context context, String shareContent, String imgUrl, final SocializeListeners.SnsPostListener mSnsPostListener) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("andoid_post_share");
        // Content and image go straight onto the controller here, not into a platform
        // share-content object as in the other SDK methods.
        mController.setShareContent(shareContent);
        mController.setShareMedia(new UMImage(context, imgUrl));
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 授权
        if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
            // Already authorized: share at once. Otherwise run OAuth first and share only from
            // onComplete; on error or cancel a toast is shown and mSnsPostListener is never
            // called, so callers cannot rely on it firing.
            mController.directShare(context, SHARE_MEDIA.SINA, mSnsPostListener);
        } else {
            mController.doOauthVerify(context, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    ToastManager.showToastShort(context, Res.string(context, "toast_oauth_verify_error"));
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    mController.directShare(context, SHARE_MEDIA.SINA, mSnsPostListener);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ToastManager.showToastShort(context, Res.string(context, "toast_oauth_verify_cancel"));
                }
            });
        }
    }

    /**
     * 分享到QQ
     * @param title         title分享的标题，在微信分享中是一分消息的标题加粗部分
     * @param shareContent  description对分享内容的一个描述，一个消息的描述部分
     * @param contentUrl    targetUrl分享内容的具体URL当用户点击消息时会跳转到的URL
     * @param imgUrl        iconUrl消息的头上小图片的图片，现在微信中网页用的是网站的头图片，app用的是app的icon
     * @param mSnsPostListener 分享回调
     */
    public void share2QQ(Context context, String title, String shareContent, String contentUrl,
                         String imgUrl, SocializeListeners.SnsPostListener mSnsPostListener) {
        // Callers must pass an Activity as context, since the QQ handler below is built from a
        // cast to Activity; note that contentUrl comes before imgUrl here, unlike share2Wechat.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("andoid_post_share");
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, TaltevoApp.getBuildConfigs().appIdQQ, TaltevoApp.getBuildConfigs().appKeyQQ);
        qqSsoHandler.addToSocialSDK();
        final SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
        // Same null and empty checks as share2Wechat before posting to SHARE_MEDIA.QQ.
        BaseShareContent shareBaseContent = new QQShareContent();
        if (title != null) {
            shareBaseContent.setTitle(title);
        }
        if (shareContent != null) {
            shareBaseContent.setShareContent(shareContent);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            shareBaseContent.setShareMedia(new UMImage(context, imgUrl));
        }
        if (contentUrl != null) {
            shareBaseContent.setTargetUrl(contentUrl);
        }
        mController.setShareMedia(shareBaseContent);
        mController.postShare(context, shareMedia, mSnsPostListener);
    }

    /**
     * 分享到微信朋友圈
     * @param title         title分享的标题，在微信分享中是一分消息的标题加粗部分
     * @param shareContent  description对分享内容的一个描述，一个消息的描述部分
     * @param imgUrl        iconUrl消息的头上小图片的图片，现在微信中网页用的是网站的头图片，app用的是app的icon
     * @param contentUrl    targetUrl分享内容的具体URL当用户点击消息时会跳转到的URL
     * @param mSnsPostListener 分享回调
     */
    public void share2WechatMoments(Context context, String title, String shareContent, String contentUrl,
                                    String imgUrl, SocializeListeners.SnsPostListener mSnsPostListener) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("andoid_post_share");
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, TaltevoApp.getBuildConfigs().appIdWechat);
        // setToCircle(true) points this WeChat handler at Moments instead of a chat; that is its
        // only handler difference from share2Wechat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        final SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        // 设置朋友圈title
        BaseShareContent shareBaseContent = new CircleShareContent();
        // Title, content and target URL are set without the null checks the WeChat and QQ methods
        // use; only the image still depends on a non-empty imgUrl.
        shareBaseContent.setTitle(title);
        shareBaseContent.setShareContent(shareContent);
        if (!TextUtils.isEmpty(imgUrl)) {
            shareBaseContent.setShareMedia(new UMImage(context, imgUrl));
        }
        shareBaseContent.setTargetUrl(contentUrl);
        mController.setShareMedia(shareBaseContent);
        mController.postShare(context, shareMedia, mSnsPostListener);
    }

}
