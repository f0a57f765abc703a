/*
 * Fixed LaunchAdDTO samples for exercising the launch ad screen, plus a holder pairing a Route
 * with a LaunchAdType. Each factory builds a new DTO with the same content URL, URI and
 * official-URL action. They differ only in content type, skip flag and duration.
 */
package com.taltevo.android.ads;

import com.taltevo.android.router.Route;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.launchad.LaunchAdDTO;
import com.taltevo.rest.launchad.LaunchAdType;
import com.taltevo.rest.launchpad.ActionType;

/**
 * desc: 用于模拟各种形式广告界面
 */

public class AdsRepo {

    /**
     * Public, unvalidated fields; the constructor stores whatever it gets, including null.
     */
    public Route route;
    public LaunchAdType adType;

    public AdsRepo(Route route, LaunchAdType adType) {
        this.route = route;
        this.adType = adType;
    }

    // 无视频，跳过时间为默认
    public static LaunchAdDTO img() {
        LaunchAdDTO dto = new LaunchAdDTO();
        dto.setContentType(LaunchAdType.IMAGE.getCode());
        dto.setContentUrl("https://www.vendor.example/web/index/images/left.jpg");
        dto.setContentUri("xxxxxxxxxx01");
        dto.setActionType(ActionType.OFFICIAL_URL.getCode());
        dto.setActionData("https://vendor.example");
        // No duration is set, so the DTO keeps whatever default LaunchAdDTO gives it.
        dto.setSkipFlag(TrueOrFalseFlag.FALSE.getCode());
        return dto;
    }

    // 无视频，跳过时间为6s
    public static LaunchAdDTO imgSkip() {
        LaunchAdDTO dto = new LaunchAdDTO();
        dto.setContentType(LaunchAdType.IMAGE.getCode());
        dto.setContentUrl("https://www.vendor.example/web/index/images/left.jpg");
        dto.setContentUri("xxxxxxxxxx01");
        dto.setActionType(ActionType.OFFICIAL_URL.getCode());
        dto.setActionData("https://vendor.example");
        dto.setSkipFlag(TrueOrFalseFlag.TRUE.getCode());
        // Skippable image case, lasting 6 seconds.
        dto.setDurationTime(6);
        return dto;
    }

    // 有视频，时长为10s
    public static LaunchAdDTO video() {
        LaunchAdDTO dto = new LaunchAdDTO();
        dto.setContentType(LaunchAdType.VIDEO.getCode());
        dto.setContentUrl("https://www.vendor.example/web/index/images/left.jpg");
        dto.setContentUri("xxxxxxxxxx01");
        dto.setActionType(ActionType.OFFICIAL_URL.getCode());
        dto.setActionData("https://vendor.example");
        // Not skippable; the video case still uses the same content URL as the image samples.
        dto.setSkipFlag(TrueOrFalseFlag.FALSE.getCode());
        dto.setDurationTime(10);
        return dto;
    }

    /**
     * Same as video() but with the skip flag TRUE: a skippable 10-second video.
     */
    public static LaunchAdDTO videoSkip() {
        LaunchAdDTO dto = new LaunchAdDTO();
        dto.setContentType(LaunchAdType.VIDEO.getCode());
        dto.setContentUrl("https://www.vendor.example/web/index/images/left.jpg");
        dto.setContentUri("xxxxxxxxxx01");
        dto.setActionType(ActionType.OFFICIAL_URL.getCode());
        dto.setActionData("https://vendor.example");
        dto.setSkipFlag(TrueOrFalseFlag.TRUE.getCode());
        dto.setDurationTime(10);
        return dto;
    }
}
