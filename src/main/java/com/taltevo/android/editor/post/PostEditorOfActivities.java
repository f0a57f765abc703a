/*
 * Builds an activity-post editor on top of PostEditor. After the base layout is inflated,
 * inflateSubLayout looks up its fields by tag name, records start and end times from picker
 * callbacks, and wires up to three optional sub-menus that launch chooser screens. getEmbedJson
 * then reads these fields into an ActivityPostCommand serialized to JSON, and checkValid adds a
 * time-order check after the base checks. inflateSubLayout must run before getEmbedJson, which
 * dereferences the check boxes and the tag sub-menu that it assigns.
 */
package com.taltevo.android.editor.post;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.editor.EditCheckBox;
import com.taltevo.android.editor.EditDateTimePicker;
import com.taltevo.android.editor.EditSubMenu;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.fragment.PostVisibleScopeChosenFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.browser.app.LocateByMapActivity;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityPostCommand;

/**
 * <p>活动编辑器</p>
 */
public class PostEditorOfActivities extends PostEditor {

    /**
     * findEditViewByTagName looks up edit views in the PostEditor layout by these strings, so each
     * must match a tag used there.
     */
    public static final String TAG_NAME_START_TIME = "startTime";
    public static final String TAG_NAME_END_TIME = "endTime";
    public static final String TAG_NAME_NEED_CONFIRM = "need_confirm";
    public static final String TAG_NAME_SUPPORT_SIGN = "support_sign";
    public static final String TAG_NAME_LOTTERY_FLAG = "lotteryFlag";
    public static final String TAG_NAME_GUEST = "guest";
    public static final String TAG_NAME_LOCATION = "location";

    public Context mContext;
    /**
     * These hold the values last reported by the pickers and stay 0 until the matching picker
     * reports a change.
     */
    public long startTime = 0;
    public long endTime = 0;

    public EditDateTimePicker startTimePicker;
    public EditDateTimePicker endTimePicker;
    public EditCheckBox confirmCheckBox;
    public EditCheckBox signCheckBox;
    public EditCheckBox lotteryCheckBox;
    public EditCheckBox guestCheckBox;

    public EditSubMenu mSubMenuOfVisibleScope;
    public EditSubMenu mSubMenuOfTags;
    public EditSubMenu mSubMenuOfLocation;

    public PostEditorOfActivities(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup parent) {
        // The base layout is inflated first so that the tagged edit views exist before they are
        // looked up.
        super.inflateSubLayout(onRequest, inflater, parent);

        startTimePicker = (EditDateTimePicker) findEditViewByTagName(TAG_NAME_START_TIME);
        startTimePicker.setOnDateValueChangeListener(new EditDateTimePicker.onDateValueChangeListener() {
            @Override
            public void onDateValueChange(long dateValue) {
                ELog.e("tag", "startTime, onDateValueChange, dateValue = " + dateValue);
                startTime = dateValue;
            }
        });

        endTimePicker = (EditDateTimePicker) findEditViewByTagName(TAG_NAME_END_TIME);
        endTimePicker.setOnDateValueChangeListener(new EditDateTimePicker.onDateValueChangeListener() {
            @Override
            public void onDateValueChange(long dateValue) {
                ELog.e("tag", "endTime, onDateValueChange, dateValue = " + dateValue);
                endTime = dateValue;
            }
        });

        // getEmbedJson calls isChecked on signCheckBox and confirmCheckBox unconditionally, so
        // those two tags must be present in the layout.
        confirmCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_NEED_CONFIRM);
        signCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_SUPPORT_SIGN);
        lotteryCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_LOTTERY_FLAG);
        guestCheckBox = (EditCheckBox) findEditViewByTagName(TAG_NAME_GUEST);

        // Each sub-menu is optional and gets a listener only when its tag is found; the request
        // codes 3, 6 and 5 keep the three chooser results apart.
        mSubMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (mSubMenuOfVisibleScope != null) {
            mSubMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The current scope id and item id from PostEditor are passed to the
                    // visibility chooser.
                    Intent intent = PostVisibleScopeChosenFragment.buildIntent(mContext, getScopeId(), getItemId());
                    mSubMenuOfVisibleScope.startActivityForResult(intent, 3);
                }
            });
        }

        mSubMenuOfTags = (EditSubMenu) findEditViewByTagName("tag");
        if (mSubMenuOfTags != null) {
            mSubMenuOfTags.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    Intent intent = ActivityTagChoosenFragment.buildIntent(mContext, mSubMenuOfTags.getTagId(), 2, "活动标签");
                    mSubMenuOfTags.startActivityForResult(intent, 6);
                }
            });
        }

        mSubMenuOfLocation = (EditSubMenu) findEditViewByTagName(TAG_NAME_LOCATION);
        if (mSubMenuOfLocation != null) {
            mSubMenuOfLocation.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The map screen is opened with the user's city name and the current community
                    // name.
                    Intent intent = LocateByMapActivity.buildIntent(mContext, EntityHelper.getMyCityName(), EntityHelper.getCurrentCommunityName());
                    mSubMenuOfLocation.startActivityForResult(intent, 5);
                }
            });
        }
    }

    @Override
    public Long getEmbedAppId() {
        // Always 3 for this editor.
        return 3l;
    }

    @Override
    public String getEmbedJson() {
        // The subject and description come from PostEditor; the remaining fields come from the
        // views held here.
        ActivityPostCommand command = new ActivityPostCommand();
        command.setSubject(getSubject());
        command.setDescription(getContent());
        // The location is sent only when the location sub-menu exists and an address was chosen;
        // the tag sub-menu is read without a null check, so it must be present.
        if (mSubMenuOfLocation != null && mSubMenuOfLocation.getAddress() != null) {
            command.setLocation(mSubMenuOfLocation.getAddress().getAddress());
            command.setLatitude(mSubMenuOfLocation.getAddress().getLatitude());
            command.setLongitude(mSubMenuOfLocation.getAddress().getLongitude());
        }
        // A time whose picker never reported a change is passed on as 0.
        command.setStartTime(DateUtils.getTime(startTime));
        command.setEndTime(DateUtils.getTime(endTime));
        command.setTag(mSubMenuOfTags.getTags());

        // Each check box maps to a byte flag: checked gives 1, unchecked gives 0.
        if (signCheckBox.isChecked()) {
            command.setCheckinFlag((byte) 1);
        } else {
            command.setCheckinFlag((byte) 0);
        }

        if (confirmCheckBox.isChecked()) {
            command.setConfirmFlag((byte) 1);
        } else {
            command.setConfirmFlag((byte) 0);
        }

        command.setCreatorFamilyId(EntityHelper.getEntityContextId());
        // The change version is always sent as 1.
        command.setChangeVersion(1);

        return GsonHelper.toJson(command);
    }

    @Override
    public boolean checkValid() {
        // The base checks run first, and their failure is returned unchanged.
        boolean flag = super.checkValid();
        if (!flag) {
            return flag;
        }

        // Only a start strictly after the end fails; equal times pass, and so do two untouched
        // pickers (both 0). For example, start 1000 and end 500 shows the toast and returns false.
        if (this.startTime > this.endTime) {
            ToastManager.showToastLong(mContext, R.string.forum_editor_end_time_hint);
            return false;
        }

        return true;
    }
}
