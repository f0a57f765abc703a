/*
 * Builds the activity post editor. After the shared layout is inflated, it finds date pickers,
 * check boxes and three sub menus by tag name, records picked start and end times in fields
 * through listeners, and hooks the sub menus to chooser screens for scope, tags and map location.
 * getEmbedJson later turns subject, content, location, times, tags and two flags into an activity
 * command serialized as JSON. checkValid adds a start-not-after-end rule to the inherited checks.
 * inflateSubLayout must run before either of them, since both read the views and fields it sets
 * up.
 */
package com.taltevo.android.forum.editor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.editor.subunit.EditCheckBox;
import com.taltevo.android.forum.editor.subunit.EditDateTimePicker;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.browser.app.LocateByMapActivity;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityPostCommand;

public class PostEditorOfActivities extends PostEditor {
    /**
     * Tag names used to look up each sub view in the inflated layout; they must match the tags the
     * layout declares.
     */
    public static final String TAG_NAME_START_TIME = "startTime";
    public static final String TAG_NAME_END_TIME = "endTime";
    public static final String TAG_NAME_NEED_CONFIRM = "need_confirm";
    public static final String TAG_NAME_SUPPORT_SIGN = "support_sign";
    public static final String TAG_NAME_LOTTERY_FLAG = "lotteryFlag";
    public static final String TAG_NAME_GUEST = "guest";
    public static final String TAG_NAME_LOCATION = "location";

    /**
     * Filled by inflateSubLayout; the sign and confirm boxes are read again when the JSON is
     * built.
     */
    public EditDateTimePicker startTimePicker;
    public EditDateTimePicker endTimePicker;
    public EditCheckBox confirmCheckBox;
    public EditCheckBox signCheckBox;
    public EditCheckBox lotteryCheckBox;
    public EditCheckBox guestCheckBox;

    public EditSubMenu mSubMenuOfVisibleScope;
    public EditSubMenu mSubMenuOfLocation;
    public EditSubMenu mSubMenuOfTags;

    public Context mContext;

    public PostEditorOfActivities(Context context) {
        mContext = context;
    }

    /**
     * Written only by the picker listeners, so each holds 0 until its picker reports a change;
     * getEmbedJson and checkValid read these fields, not the pickers.
     */
    public long startTime;
    public long endTime;

    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup container) {
        super.inflateSubLayout(onRequest, inflater, container);

        // Both pickers are dereferenced right away without a null check, so the layout must
        // contain the startTime and endTime tags.
        startTimePicker = (EditDateTimePicker) findEditViewByTagName(TAG_NAME_START_TIME);
        startTimePicker.setOnDateValueChangeListener(new EditDateTimePicker.onDateValueChangeListener() {
            @Override
            public void onDateValueChange(long dateValue) {
                    ELog.e("tag", "startTime" + ", onDateValueChange, dateValue = "+dateValue);
                // Keeps the last value the picker delivered; later calls see this stored value.
                startTime = dateValue;
            }
        });

        endTimePicker = (EditDateTimePicker) findEditViewByTagName(TAG_NAME_END_TIME);
        endTimePicker.setOnDateValueChangeListener(new EditDateTimePicker.onDateValueChangeListener() {
            @Override
            public void onDateValueChange(long dateValue) {
                ELog.e("tag", "endTime" + ", onDateValueChange, dateValue = "+dateValue);
                endTime = dateValue;
            }
        });

        // These check boxes are found by tag; sign and confirm are later read in getEmbedJson
        // without null checks.
        confirmCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_NEED_CONFIRM);
        signCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_SUPPORT_SIGN);
        lotteryCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_LOTTERY_FLAG);
        guestCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_GUEST);


        // The three sub menus are optional: each gets a click listener only if its tag is present.
        mSubMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (null != mSubMenuOfVisibleScope) {
            mSubMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(mContext, getScopeId());
                    mSubMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }

        mSubMenuOfTags = (EditSubMenu) findEditViewByTagName("tag");
        if (null != mSubMenuOfTags) {
            mSubMenuOfTags.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The tag chooser is passed the tag id that the sub menu currently holds, and
                    // its result returns under REQUEST_ACTIVITY_TAG.
                    Intent intent = ActivityTagChoosenFragment.buildIntent(mContext, mSubMenuOfTags.getTagId(), 2, "活动标签");
                    mSubMenuOfTags.startActivityForResult(intent, EditSubMenu.REQUEST_ACTIVITY_TAG);
                }
            });
        }

        mSubMenuOfLocation = (EditSubMenu) findEditViewByTagName(TAG_NAME_LOCATION);
        if (null != mSubMenuOfLocation) {
            mSubMenuOfLocation.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The map screen is opened with the current city and community names taken
                    // from EntityHelper.
                    Intent intent = LocateByMapActivity.buildIntent(mContext, EntityHelper.getMyCityName(), EntityHelper.getCurrentCommunityName());
                    mSubMenuOfLocation.startActivityForResult(intent, EditSubMenu.REQUEST_LOCATION_BY_MAP);
                }
            });
        }

    }

    @Override
    public Long getEmbedAppId() {
        return 3L;
    }

    @Override
    public String getEmbedJson() {
        ActivityPostCommand cmd = new ActivityPostCommand();
        cmd.setSubject(getSubject());
        cmd.setDescription(getContent());
        // Location and coordinates are set only when the location sub menu exists and an address
        // was chosen; tags are read without a null check, so the tag sub menu must exist.
        if (null != mSubMenuOfLocation && null != mSubMenuOfLocation.getAddress()) {
            cmd.setLocation(mSubMenuOfLocation.getAddress().getAddress());
            cmd.setLatitude(mSubMenuOfLocation.getAddress().getLatitude());
            cmd.setLongitude(mSubMenuOfLocation.getAddress().getLongitude());
        }
        // Both times come from the listener-set fields, so an untouched picker contributes 0.
        cmd.setStartTime(DateUtils.getTime(startTime));
        cmd.setEndTime(DateUtils.getTime(endTime));
        cmd.setTag(mSubMenuOfTags.getTags());
        // Flags are sent as bytes, 1 when the box is checked and 0 otherwise; confirm follows the
        // same pattern.
        if (signCheckBox.isChecked()) {
            cmd.setCheckinFlag((byte) 1); // 1, true
        } else {
            cmd.setCheckinFlag((byte) 0);
        }

        if (confirmCheckBox.isChecked()) {
            cmd.setConfirmFlag((byte) 1); // 1, true
        } else {
            cmd.setConfirmFlag((byte) 0);
        }
        // The creator family id comes from the current entity context, and the change version is
        // fixed at 1.
        cmd.setCreatorFamilyId(EntityHelper.getEntityContextId());
        cmd.setChangeVersion(1);
        return GsonHelper.toJson(cmd);
    }

    @Override
    public boolean checkValid() {
        // Inherited checks run first, and the time order is checked only if they pass. Equal times
        // pass: start 2000 with end 1000 shows the end-time hint toast and returns false, while
        // start 1000 with end 1000 returns true.
        if (super.checkValid()) {
            if (startTime > endTime) {
                ToastManager.showToastLong(mContext, Res.string(mContext, "forum_editor_end_time_hint"));
            } else {
                return true;
            }
        }
        return false;
    }
}
