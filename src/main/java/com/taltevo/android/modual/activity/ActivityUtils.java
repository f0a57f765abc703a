/*
 * Static helpers that answer status questions about an ActivityDTO (unpaid, charged, check-in,
 * confirmation, full, signup closed, achievement link), open live-stream screens through the
 * router, start the detail and attachment screens, and turn category DTOs into tab items. Each
 * status check reads only the DTO it is given and keeps no state, but needCheckin, needConfirm and
 * isFull require a non-null DTO. The navigation helpers either build a Route from a path plus
 * named params and pass it to Router, or start a screen directly with an Intent.
 */
package com.taltevo.android.modual.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.modual.activity.activity.ActivityAttachmentInfoActivity;
import com.taltevo.android.modual.activity.activity.AddActivityDetailActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.sdk.widget.zltablayout.TabItem;
import com.taltevo.android.tools.AttachmentUtils;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.activity.ActivityAttachmentDTO;
import com.taltevo.rest.activity.ActivityCategoryDTO;
import com.taltevo.rest.activity.ActivityChargeFlag;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivityRosterPayFlag;
import com.taltevo.rest.activity.VideoState;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.richtext.RichTextContentType;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    /**
     * true 未缴费 false 已缴费或者免费活动
     */
    public static boolean isUnPay(ActivityDTO dto){
        // Boxing the code lets equals accept a null pay flag, which then counts as not unpaid.
        byte unpay = ActivityRosterPayFlag.UNPAY.getCode();
        if(dto == null){
            return false;
        }else if(Byte.valueOf(unpay).equals(dto.getUserPayFlag())){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isCharge(ActivityDTO dto) {
        if (dto == null) {
            return false;
        }

        // Calling equals on the enum code means a null charge flag counts as free instead of
        // throwing.
        if (!ActivityChargeFlag.CHARGE.getCode().equals(dto.getChargeFlag())) {
            return false;
        }

        if (dto.getChargePrice() == null) {
            return false;
        }

        // A charge flag with a zero or negative price still counts as free: a price of 0.00 gives
        // compareTo 0, so this returns false.
        if (dto.getChargePrice().compareTo(BigDecimal.ZERO) > 0) {
            return true;
        }

        return false;
    }

    /**
     * false means check_flag = 0
     */
    public static boolean needCheckin(ActivityDTO dto){
        // A null flag is read as 0, so only an explicit TRUE code means check-in is required.
        int checkFlag = dto.getCheckinFlag() == null ? 0 : dto.getCheckinFlag().intValue();
        if(checkFlag == TrueOrFalseFlag.TRUE.getCode()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * false means confirm_flag = 0
     */
    public static boolean needConfirm(ActivityDTO dto){
        // As in needCheckin, a missing flag is read as 0.
        int confirmFlag = (dto.getConfirmFlag() == null ? 0 : dto.getConfirmFlag().intValue());
        if(confirmFlag == TrueOrFalseFlag.TRUE.getCode()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isFull(ActivityDTO dto){
        // No maximum means unlimited places, so the activity is never full.
        if(dto.getMaxQuantity() == null){
            return false;
        }else if(dto.getEnrollUserCount().compareTo(dto.getMaxQuantity()) >= 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Signup counts as open when the DTO, its end time or its system time is missing. The
     * comparison uses the DTO's system time, not the device clock, and after is strict, so an end
     * time equal to the system time is still open.
     */
    public static boolean isClosed(ActivityDTO dto){
        if(dto == null){
            return false;
        }else if(dto.getSignupEndTime() == null){
            return false;
        }else if(dto.getSystemTime() == null){
            return false;
        }else if(DateUtils.changLong2Date(dto.getSystemTime())
                .after(
                        DateUtils.changeString2DateDetail(dto.getSignupEndTime())
                )
                ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * true means achievement is empty;
     */
    public static boolean isAchievementEmpty(ActivityDTO dto){
        String url = getAchievementUrl(dto);
        return Utils.isNullString(url);
    }

    public static String getAchievementUrl(ActivityDTO dto){
        if(dto == null){
            return "";
        }

        if(Utils.isNullString(dto.getAchievementType())){
            return "";
        }

        // An unrecognised type code maps to null, and its achievement is treated as empty.
        RichTextContentType type = RichTextContentType.fromCode(dto.getAchievementType());
        if(type == null){
            return "";
        }

        String url = "";
        // Only RICHTEXT and LINK produce a URL. For LINK, the achievement field itself is the
        // link, and any other type leaves the result "".
        switch (type){
            case RICHTEXT:
                url = dto.getAchievementRichtextUrl();
                break;
            case LINK:
                url = dto.getAchievement();
                break;
        }

        return url;
    }

    /**
     * Returns silently without a network, without a cached user, or when the cached user has an
     * empty nickname. Otherwise it opens the live-prepare route with the stored account and the
     * nickname.
     */
    public static void livePrepare(Activity act) {
        if (act == null) {
            return;
        }
        if (!NetHelper.isNetworkConnected(act)) {
            return;
        }
        boolean login = !(UserCacheSupport.get(act) == null);
        boolean hasNickName = login && !TextUtils.isEmpty(UserCacheSupport.get(act).getNickName());
        if (login && hasNickName) {
            // Uses the application context, so the route does not depend on this activity's
            // context.
            Route route = new Route.Builder(act.getApplicationContext())
                    .path("zl://internal/live/prepare")
                    .withParam("phone", LocalPreferences.getAccount(act))
                    .withParam("nickName", UserCacheSupport.get(act).getNickName())
                    .build();
            Router.open(route);
        }
    }

    /**
     * Returns the router's result only for a LIVE or RECORDING state with a non-empty video URL.
     * Every other case returns false without opening anything.
     */
    public static boolean livePlayBack(Activity act, ActivityDTO mActivityDTO) {
        if (mActivityDTO == null) {
            return false;
        }
        String liveTitle = mActivityDTO.getSubject();
        String vid = mActivityDTO.getVideoUrl();
        Byte videoState = mActivityDTO.getVideoState();
        if (videoState == null) {
            return false;
        }
        String uri = null;
        if (VideoState.fromCode(videoState) == VideoState.LIVE ||
                VideoState.fromCode(videoState) == VideoState.RECORDING) {
            if (!TextUtils.isEmpty(vid)) {
                uri = vid.substring("yzb://".length());
                // isLive tells the player whether this is a live stream (true) or a recording
                // (false).
                Route route = new Route.Builder(act)
                        .path("zl://internal/live/playback")
                        .withParam("vid", uri)
                        .withParam("liveTitle", liveTitle)
                        .withParam("isLive", VideoState.fromCode(videoState) == VideoState.LIVE)
                        .build();
                return Router.open(route);
            }
        }
        return false;
    }

    public static void live(Activity act, int requestCode, ActivityDTO mActivityDTO, String code, String uri) {
        // mActivityDTO must be non-null. The code argument is passed as the vid param, next to the
        // raw uri and the stored uid.
        Route route = new Route.Builder(act)
                .path("zl://live")
                .withParam("liveTitle", mActivityDTO.getSubject())
                .withParam("vid", code)
                .withParam("uri", uri)
                .withParam("uid", LocalPreferences.getUid(act))
                .build();
        Router.openForResult(route, requestCode);
    }

    public static void liveAuth(Activity act, int requestCode) {
        Route route = new Route.Builder(act)
                .path("zl://internal/live/auth")
                .build();
        // Failures only show a short toast through the application context. beforeOpen and
        // afterOpen do nothing.
        Router.openForResult(route, requestCode, new RouterCallback() {
            @Override
            public void notFound(Context context, Uri uri) {
                Toast.makeText(TaltevoApp.getContext(), "Not Found:" + uri.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void beforeOpen(Context context, Uri uri) {

            }

            @Override
            public void afterOpen(Context context, Uri uri) {

            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {
                Toast.makeText(TaltevoApp.getContext(), "Error:" + uri.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void addDetail(Activity act, String content, String attaches, int requestCode) {
        Intent intent = new Intent(act, AddActivityDetailActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("attaches", attaches);
        // The result comes back to act's onActivityResult under requestCode.
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Never returns null, and a null input gives an empty list. Each tab's position equals its
     * index in the input, and every category must have a non-null id, which is narrowed to int.
     */
    public static List<TabItem> wrap(List<ActivityCategoryDTO> originals) {
        List<TabItem> items = new ArrayList<>();
        if (originals == null)
            return items;

        int i;
        if (originals.size() > 0) {
            for (i = 0; i < originals.size(); i++) {
                TabItem tabItem = new TabItem();
                ActivityCategoryDTO activityCategoryDTO = originals.get(i);

                tabItem.setId(activityCategoryDTO.getId().intValue());
                tabItem.setPosition(i);
                tabItem.setName(activityCategoryDTO.getName());
                tabItem.setNormalIconUrl(activityCategoryDTO.getIconUrl());

                // A blank selected icon falls back to the normal icon, so the tab always has
                // something to show when selected.
                if (Utils.isNullString(activityCategoryDTO.getSelectedIconUrl())) {
                    tabItem.setSelectedIconUrl(activityCategoryDTO.getIconUrl());
                } else {
                    tabItem.setSelectedIconUrl(activityCategoryDTO.getSelectedIconUrl());
                }
                items.add(tabItem);
            }
        }
        return items;
    }

    public static boolean showAttachmentInfo(Context context, ActivityAttachmentDTO attachmentDTO) {
        if (attachmentDTO == null)
            return false;

        // Attachments whose name is not an image, or is empty, always open the info screen.
        if (!AttachmentUtils.isAttachmentImage(attachmentDTO.getName())
                || Utils.isNullString(attachmentDTO.getName())) {
            ActivityAttachmentInfoActivity.actionActivity(context, attachmentDTO);
            return true;
        }

        // An image opens in the viewer only if a file with the attachment's name already exists in
        // the app's files directory. Otherwise the info screen is shown, and any non-null
        // attachment returns true.
        File targetFile = new File(FileManager.getFilesDir(context), attachmentDTO.getName());
        if (targetFile.exists()) {
            ImageViewerActivity.activeActivity(context, new Image(attachmentDTO.getName(), targetFile.getPath()));
        } else {
            ActivityAttachmentInfoActivity.actionActivity(context, attachmentDTO);
        }
        return true;
    }
}
