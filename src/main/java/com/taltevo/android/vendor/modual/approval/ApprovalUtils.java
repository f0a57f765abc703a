/*
 * Helpers for approval form fields: a required-flag test, a lookup that fills a field's value from
 * the cached user, the current scene or the default group according to its data source type, and a
 * search of submitted form items by field name. They share no state, and getDynamicFieldContent
 * reads the user cache and SceneHelper anew on each call.
 */
package com.taltevo.android.vendor.modual.approval;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.general_approval.GeneralFormDataSourceType;
import com.taltevo.rest.general_approval.GeneralFormFieldDTO;
import com.taltevo.rest.general_approval.PostApprovalFormItem;
import com.taltevo.rest.user.UserInfo;

import java.util.List;

public class ApprovalUtils {

    /**
     * Only a non-null flag equal to 1 gives true; null, 0 or any other byte gives false.
     */
    public static boolean isRequired(Byte requiredFlag) {
        boolean isRequired = false;
        if (requiredFlag == null) {
            isRequired = false;
        } else if (requiredFlag.byteValue() == (byte) 1) {
            isRequired = true;
        } else {
            isRequired = false;
        }
        return isRequired;
    }


    /**
     * An unrecognized data source code, where fromCode returns null, gives "". A SOURCE_ID type or
     * a type without its own case keeps the initial "".
     */
    public static String getDynamicFieldContent(GeneralFormFieldDTO fieldDTO) {
        String fieldValue = "";
        GeneralFormDataSourceType type = GeneralFormDataSourceType.fromCode(fieldDTO.getDataSourceType());
        if (type == null) {
            return "";
        }

        switch (type) {
            case USER_NAME:
                fieldValue = UserCacheSupport.get(TaltevoApp.getContext()).getNickName();
                break;
            case USER_PHONE:
                // Takes the first phone number in the cached user's list.
                fieldValue = UserCacheSupport.get(TaltevoApp.getContext()).getPhones().get(0);
                break;
            case USER_COMPANY:
                fieldValue = SceneHelper.getDisplay();
                break;
            case USER_ADDRESS:
                fieldValue = UserCacheSupport.get(TaltevoApp.getContext()).getAddress();
                // 缓存中没有地址时，从当前场景的实体信息中读取
                if (Utils.isNullString(fieldValue)) {
                    // Parses the scene's entity content JSON as a UserInfo and uses its address.
                    String entityContent = SceneHelper.getEntityContent();
                    UserInfo userInfo = GsonHelper.fromJson(entityContent, UserInfo.class);
                    fieldValue = userInfo.getAddress();
                }
            // USER_ADDRESS has no break, so control falls into this case and leaves with the
            // address already set.
            case SOURCE_ID:
                break;
            case ORGANIZATION_ID:
                // Concatenating with "" turns the default group's context id into a string.
                fieldValue = SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()) + "";
                break;
            default:
                break;
        }
        return fieldValue;
    }

    /**
     * Returns the first item whose field name equals fieldName exactly, so with duplicates the
     * earliest wins. A null list, a name rejected by isNullString, or no match all give null.
     */
    public static PostApprovalFormItem getFormItemByFieldName(List<PostApprovalFormItem> itemList, String fieldName) {
        if (itemList == null) {
            return null;
        }
        if (Utils.isNullString(fieldName)) {
            return null;
        }
        for (PostApprovalFormItem postApprovalFormItem : itemList) {
            // Null items and items without a field name are skipped rather than failing the
            // search.
            if (postApprovalFormItem == null) {
                continue;
            }
            if (postApprovalFormItem.getFieldName() == null) {
                continue;
            }
            if (postApprovalFormItem.getFieldName().equals(fieldName)) {
                return postApprovalFormItem;
            }
        }
        return null;
    }

}
