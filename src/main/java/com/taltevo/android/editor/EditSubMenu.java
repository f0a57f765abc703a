/*
 * Builds one tappable editor row that shows a title and a chosen value, and keeps the ids behind
 * that value for the host to read. getView inflates the row once and wires its click to the host's
 * onClickListener, which is expected to start a picker. The picker's reply comes back through
 * onActivityResult, whose request code selects which fields are filled and what text is shown.
 * Every method that touches the row's text views needs getView to have run first. Drafts store
 * only the shown text and selectedId.
 */
package com.taltevo.android.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.rest.visibility.VisibleRegionType;

/**
 * Row fields stay null until getView runs; the scope, tag, address and category fields are set by
 * onActivityResult or setCurrentScope.
 */
public class EditSubMenu extends EditView {
    public static final int REQUEST_RENTING_RESULT = 1;
    private LinearLayout mLayout;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageButton mIbButton;

    private View view;
    private Context mContext;
    private String mTitle;
    private String mHint;

    private View dividerMargin;
    private View dividerNoMarin;
    private boolean hasMargin = false;
    private Bundle mBundle;
    private long selectedId;

    /**
     * The rows from this constructor show the divider without a margin and apply the default scope
     * text.
     */
    public EditSubMenu(int entryId, String tag,
                       Context context, String title, String hint) {
        super(tag);
        this.mContext = context;
        this.mTitle = title;
        this.mHint = hint;
        this.hasMargin = false;
    }

    public EditSubMenu(int entryId, String tag,
                       Context context, String title, String hint, boolean hasMargin) {
        super(tag);
        this.mContext = context;
        this.mTitle = title;
        this.mHint = hint;
        this.hasMargin = hasMargin;
    }

    /**
     * When true, getView shows a default value chosen by tagName; when false, it clears the scope
     * fields instead.
     */
    private boolean setDefaultScope = true;

    public EditSubMenu(int entryId, String tag,
                       Context context, String title, String hint,
                       boolean hasMargin, boolean setDefaultScope) {
        super(tag);
        this.mContext = context;
        this.mTitle = title;
        this.mHint = hint;
        this.hasMargin = hasMargin;
        this.setDefaultScope = setDefaultScope;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        // The view is built once and cached, so later calls return the same row without resetting
        // its text or scope.
        if (null == view) {
            view = inflater.inflate(R.layout.topic_editer_sub_menu, container, false);
            mLayout = (LinearLayout) view.findViewById(R.id.editer_sub_menu_layout);
            mTvTitle = (TextView) view.findViewById(R.id.editer_sub_menu_title);
            mTvContent = (TextView) view.findViewById(R.id.editer_sub_menu_content);
            mIbButton = (ImageButton) view.findViewById(R.id.editer_sub_menu_button);
            dividerMargin = view.findViewById(R.id.divider_margin);
            dividerNoMarin = view.findViewById(R.id.divider_no_margin);
            if (hasMargin) {
                dividerMargin.setVisibility(View.VISIBLE);
                dividerNoMarin.setVisibility(View.GONE);
            } else {
                dividerMargin.setVisibility(View.GONE);
                dividerNoMarin.setVisibility(View.VISIBLE);
            }
            mTvTitle.setText(mTitle);
            mTvContent.setHint(mHint);

            // Only the tags "category_constant" and "visible_scope" get default text; any other
            // tag leaves the content empty so the hint shows.
            if (setDefaultScope) {
                switch (tagName) {
                    case "category_constant":
                        mTvContent.setText(PostCategory.TOPIC.getCategory());
                        break;
                    case "visible_scope":
                        mTvContent.setText(scopeDisplay);
                        break;
                }

            } else {
                // Runs during inflation, so a scope set through setCurrentScope must come after
                // getView or it is wiped here.
                scopeId = 0;
                itemId = 0;
                scopeDisplay = "";
            }
            mLayout.setOnClickListener(mMildClickListener);
        }

        return view;
    }

    @Override
    public boolean checkValid() {
        // Before getView the row counts as valid; after it, empty content marks the field with an
        // error and fails the check.
        if (null == mTvContent) {

        } else {
            if (TextUtils.isEmpty(mTvContent.getText())) {
                mTvContent.setError(mTvContent.getResources().getString(R.string.toast_input_null_content));
                return false;
            }
        }
        return true;
    }

    @Override
    public String getString() {
        // Reads the view directly, so it needs getView to have run first.
        return mTvContent.getText().toString();
    }

    @Override
    public void useDraft(String tag, SparseArray<String> cachedList) {
        if (null != mTvContent) {
            if (tagName != null) {
                // Keys are hash codes of tag + tagName + suffix; for example, tag "d" and tagName
                // "visible_scope" give "dvisible_scopecontent".hashCode(). A missing selectedId
                // entry falls back to "0", so it parses to 0.
                mTvContent.setText(cachedList.get((tag + tagName + "content").hashCode()));
                selectedId = Long.valueOf(cachedList.get((tag + tagName + "selectedId").hashCode(), "0"));
            }
        }
    }

    @Override
    public void saveDraft(String tag, SparseArray<String> cachedList) {
        if (null != mTvContent) {
            if (tagName != null) {
                // selectedId is stored through String.valueOf, so useDraft can parse it back with
                // Long.valueOf; scope, tag and address fields are not part of the draft.
                cachedList.put((tag + tagName + "selectedId").hashCode(), String.valueOf(selectedId));
                cachedList.put((tag + tagName + "content").hashCode(), mTvContent.getText().toString());
            }
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * The listener is called on a row tap and is the host's hook for starting a picker with one of
     * the request codes below.
     */
    public void setOnClickListener(onClickListener listener) {
        this.mClickListener = listener;
    }

    onClickListener mClickListener;

    public interface onClickListener {
        void onClick();
    }

    /**
     * Request codes matched in onActivityResult; a code not listed there is ignored apart from
     * storing the extras.
     */
    public static final int REQUEST_VISIBLE_SCOPE = 3;
    public static final int REQUEST_TAGS = 4;
    public static final int REQUEST_LOCATION_BY_MAP = 5;
    public static final int REQUEST_ACTIVITY_TAG = 6;
    public static final int REQUEST_CONTENT_CATEGORY = 7;
    public static final int REQUEST_BULLETIN_VISIBLE_SCOPE = 8;

    private long scopeId;
    /**
     * Read from the app context when the object is built, so the shown default scope is this hint
     * until a scope is chosen.
     */
    private String scopeDisplay = TaltevoApp.getContext().getString(R.string.post_visible_scope_hint);
    private long itemId;
    private String tags = "";
    private long tagId = 0;
    private Address address;
    private long contentCategoryId = 1;
    private Long embedAppId = 0l;
    private long visibleRegionId;
    private byte visibleRegionType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns before any field or mBundle changes, so earlier
        // choices stay.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (null == data) {
            return;
        }
        // Stored before the switch, so getBundle returns these extras even when the request code
        // matches no case.
        mBundle = data.getExtras();

        switch (requestCode) {
            case REQUEST_RENTING_RESULT:
                selectedId = mBundle.getLong("key_community_id", 0);
                mTvContent.setText(mBundle.getString("city-communityName")
                        + mBundle.getString("key_community_name"));
                break;
            case REQUEST_VISIBLE_SCOPE:
                scopeId = data.getLongExtra("key_forum_id", 0);
                scopeDisplay = data.getStringExtra("key_display");
                itemId = data.getLongExtra("key_item_id", 0);

                visibleRegionId = data.getLongExtra("key_visible_region_id", 0);
                visibleRegionType = data.getByteExtra("key_visible_region_type", (byte) 0);
                mTvContent.setText(scopeDisplay);
                break;
            // Unlike REQUEST_VISIBLE_SCOPE, the id comes from "key_id" and itemId is left
            // unchanged.
            case REQUEST_BULLETIN_VISIBLE_SCOPE:
                scopeId = data.getLongExtra("key_id", 0);
                scopeDisplay = data.getStringExtra("key_display");

                visibleRegionId = data.getLongExtra("key_visible_region_id", 0);
                visibleRegionType = data.getByteExtra("key_visible_region_type", (byte) 0);
                mTvContent.setText(scopeDisplay);
                break;
            case REQUEST_ACTIVITY_TAG:
                tags = mBundle.getString("key_activity_category_name", "");
                mTvContent.setText(tags);
                // If the picker sends no id, tagId falls back to
                // ActivityTagChoosenFragment.ALL_CATEGORY_ID.
                tagId = mBundle.getLong("key_activity_category_id", ActivityTagChoosenFragment.ALL_CATEGORY_ID);
                break;
            // Only the tag name is updated; tagId keeps its earlier value.
            case REQUEST_TAGS:
                tags = mBundle.getString("key_activity_category_name", "");
                mTvContent.setText(tags);
                break;
            case REQUEST_LOCATION_BY_MAP:
                address = (Address) data.getSerializableExtra("key_poi_info");
                mTvContent.setText(address.getAddress());
                break;

            case REQUEST_CONTENT_CATEGORY:
                // A missing code reads as 0 through Bundle.getByte; the matching PostCategory
                // supplies both the content category and embed app ids.
                byte code = mBundle.getByte("key_post_category_code");
                PostCategory category = PostCategory.fromCode(code);
                contentCategoryId = category.getContentCategoryId();
                embedAppId = category.getEmbedAppId();
                mTvContent.setText(category.getCategory());
                break;
            default:
                break;
        }
    }

    /**
     * Needs getView first because it writes to the content view. Example: with scopeId already 7
     * and useDefaultScope false it returns unchanged; with scopeId 0, passing null scopeId,
     * regionId and regionType stores 1, 0 and the COMMUNITY code.
     */
    public void setCurrentScope(long itemId, Long scopeId, String scopeDisplay,
                                Long regionId, Byte regionType, boolean useDefaultScope) {
        // Unless forced, keep a scope that has already been chosen
        if (useDefaultScope) {

        } else if (this.scopeId != 0) {
            return;
        }
        this.itemId = itemId;
        this.scopeId = scopeId == null ? 1 : scopeId;
        this.scopeDisplay = scopeDisplay;
        this.visibleRegionId = regionId == null ? 0 : regionId;
        this.visibleRegionType = regionType == null ? VisibleRegionType.COMMUNITY.getCode() : regionType;
        mTvContent.setText(scopeDisplay);
    }

    /**
     * Holds the extras from the last OK result that carried data, or null before any.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    public long getSelectedId() {
        return selectedId;
    }

    public long getScopeId() {
        return scopeId;
    }

    public long getItemId() {
        return this.itemId;
    }

    public String getTags() {
        return tags;
    }

    public long getTagId() {
        return tagId;
    }

    public Address getAddress() {
        return address;
    }

    public long getContentCategoryId() {
        return contentCategoryId;
    }

    public long getEmbedAppId() {
        // Unboxes the stored Long into the return value.
        return embedAppId;
    }

    public long getVisibleRegionId() {
        return visibleRegionId;
    }

    public byte getVisibleRegionType() {
        return visibleRegionType;
    }

    @Override
    public String toString() {
        // Returns the shown text, so it only works once getView has run.
        return mTvContent.getText().toString();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Only taps on the row layout reach the host listener; when no listener is set, a tap
            // does nothing.
            switch (v.getId()) {
                case R.id.editer_sub_menu_layout:
                    if (null != mClickListener) {
                        mClickListener.onClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
