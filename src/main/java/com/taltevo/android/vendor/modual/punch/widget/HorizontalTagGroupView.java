/*
 * Shows a horizontally scrolling row of checkable tag chips, one CheckedTextView per Tag, plus an
 * optional trailing custom chip. setTags rebuilds every chip, and each chip carries its Tag as the
 * view tag, so findViewWithTag maps a Tag back to its view. mCheckedViewTags records which tags
 * are checked and must stay in step with the views. In single-check mode, checking one tag clears
 * the rest. Every click goes through one listener to onCustomTagClick or onNormalTagClick, which
 * report to OnTagListener.
 */
package com.taltevo.android.vendor.modual.punch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class HorizontalTagGroupView extends HorizontalScrollView {

    private LinearLayout mLayoutGroup;

    private LayoutInflater mLayoutInflater;

    private boolean mMultiCheckable = false;

    private boolean mAddCustomEnable = false;
    private boolean mMultiCustomEnable = false;

    private OnTagListener mOnTagListener;

    /**
     * Checked tags, matched with contains/remove; Tag does not override equals, so only the same
     * instance matches.
     */
    private List<Tag> mCheckedViewTags = new ArrayList<>();
    private List<Tag> mTags = new ArrayList<>();

    private int mItemRightMargin = 0;

    private String mCustomTagText = "自定义";
    /**
     * Built with id -1 and not checkable, so clicking it only fires onTagCustomClick until
     * addCustomTag supplies a checkable tag.
     */
    private Tag mCustomTag = new Tag(Long.valueOf(-1), mCustomTagText, false);
    CheckedTextView mCustomTagView;
    /**
     * Routes a click by view identity: the reused custom view goes to onCustomTagClick, every
     * other chip to onNormalTagClick. The Tag comes from the view tag set in generateTagItemView.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            CheckedTextView view = (CheckedTextView) v;
            Tag tag = (Tag) view.getTag();
            if (view == mCustomTagView) {
                onCustomTagClick(mCustomTagView, tag);
            } else {
                onNormalTagClick(view, tag);
            }
        }
    };

    public HorizontalTagGroupView(Context context) {
        this(context, null);
    }

    public HorizontalTagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first, because setAttributes ends in setAddCustomEnable, which reads
        // mLayoutGroup.
        init();
        setAttributes(attrs, defStyleAttr);
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(this.getContext());
        mLayoutInflater.inflate(R.layout.layout_horizontal_tag_group_view, this, true);
        mLayoutGroup = findViewById(R.id.layout_group);

        mItemRightMargin = getResources().getDimensionPixelSize(R.dimen.sdk_spacing_medium);
    }

    private void setAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalTagGroupView, defStyle, 0);
        // Indices 0 to 3 follow the order of the HorizontalTagGroupView styleable array, so
        // reordering that declaration changes which value lands where.
        mMultiCheckable = a.getBoolean(0, false);
        mMultiCustomEnable = a.getBoolean(1, false);
        mAddCustomEnable = a.getBoolean(2, false);

        // The custom text may be a string resource reference or a literal. If it is neither,
        // getString gives null and the check below keeps the default name.
        int resId = a.getResourceId(3, 0);
        if (resId > 0) {
            mCustomTagText = a.getResources().getText(resId).toString();
        } else {
            mCustomTagText = a.getString(3);
        }
        a.recycle();

        if (!TextUtils.isEmpty(mCustomTagText)) {
            mCustomTag.setName(mCustomTagText);
        }

        // Applies the flag now that the layout exists. No tags are set yet, so the custom chip
        // becomes the only child.
        setAddCustomEnable(mAddCustomEnable);
    }

    private void addTagViews() {
        int index = 0;
        // Also detaches the custom view. configCustomItemView re-adds it only if at least one tag
        // is present, because the empty-list returns skip that call.
        mLayoutGroup.removeAllViews();

        if (mTags == null) {
            return;
        }

        if (mTags.size() == 0) {
            return;
        }

        for (Tag tag : mTags) {
            if (tag == null) continue;
            addTagItemView(tag, index++);
        }

        configCustomItemView();
    }

    /**
     * Every chip gets mItemRightMargin except the last, which keeps it only when a custom chip
     * follows. With 3 tags and custom disabled, indices 0 and 1 get the margin and index 2 gets 0.
     */
    private void addTagItemView(Tag tag, int index) {
        int rightMargin = 0;
        if (index != mTags.size() - 1) {
            rightMargin = mItemRightMargin;
        } else {
            if (mAddCustomEnable) {
                rightMargin = mItemRightMargin;
            } else {
                rightMargin = 0;
            }
        }

        LinearLayout.LayoutParams itemLayoutParams = getItemLayoutParams(rightMargin);

        CheckedTextView itemView = generateTagItemView(tag);

        mLayoutGroup.addView(itemView, itemLayoutParams);
    }

    private CheckedTextView generateTagItemView(Tag tag) {
        CheckedTextView tagView = (CheckedTextView) mLayoutInflater.inflate(R.layout.layout_custom_tag, null);
        tagView.setTag(tag);
        tagView.setText(tag.getName());
        tagView.setOnClickListener(mMildClickListener);
        // Restores checked state from mCheckedViewTags, so a rebuild keeps the selection for the
        // same Tag instances.
        tagView.setChecked(mCheckedViewTags.contains(tag));

        return tagView;
    }

    /**
     * Adds or removes the trailing custom chip and fixes the right margin of the chip before it.
     * The custom view is created once and reused across rebuilds.
     */
    private void configCustomItemView() {
        if (mAddCustomEnable) {
            if (mCustomTag == null) {
                return;
            }

            if (mCustomTagView == null) {
                mCustomTagView = generateTagItemView(mCustomTag);
            }
            mCustomTagView.setTag(mCustomTag);
            mCustomTagView.setText(mCustomTag.getName());

            // Every configuration resets the custom chip to unchecked with the add icon and drops
            // its tag from mCheckedViewTags.
            setCustomTagCheckStatus(false);

            // Already attached, so stop here; otherwise the reused view would be added a second
            // time.
            if (mLayoutGroup.indexOfChild(mCustomTagView) != -1) {
                return;
            }
            mLayoutGroup.addView(mCustomTagView, mLayoutGroup.getChildCount());

            if (mLayoutGroup.getChildCount() < 2) {
                return;
            }
            // The chip just before the custom one needs a gap. With 2 tags plus custom, the child
            // count is 3 and index 1 gets mItemRightMargin.
            View preView = mLayoutGroup.getChildAt(mLayoutGroup.getChildCount() - 2);

            preView.setLayoutParams(getItemLayoutParams(mItemRightMargin));
            mLayoutGroup.requestLayout();

        } else {
            //remove
            if (mLayoutGroup.indexOfChild(mCustomTagView) == -1) {
                return;
            }
            mLayoutGroup.removeView(mCustomTagView);


            if (mLayoutGroup.getChildCount() <= 0) {
                return;
            }

            // After the removal the previous chip is last, so its right margin drops to 0.
            CheckedTextView preView = (CheckedTextView) mLayoutGroup.getChildAt(mLayoutGroup.getChildCount() - 1);
            preView.setLayoutParams(getItemLayoutParams(0));
            mLayoutGroup.requestLayout();
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams(int rightMargin) {
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.rightMargin = rightMargin;
        return itemLayoutParams;
    }

    /**
     * Sets the custom chip's checked state and left icon (selected or add), and adds or removes
     * its tag in mCheckedViewTags.
     */
    private void setCustomTagCheckStatus(boolean checked) {
        if (mCustomTagView == null) {
            return;
        }

        if (mCustomTagView.getTag() == null) {
            return;
        }

        Tag tag = (Tag) mCustomTagView.getTag();

        Drawable drawable = null;

        if (checked) {
            mCustomTagView.setChecked(true);

            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_custom_tag_selected);
            mCheckedViewTags.add(tag);
        } else {
            mCustomTagView.setChecked(false);

            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_custom_tag_add);
            mCheckedViewTags.remove(tag);
        }

        if (drawable == null) {
            return;
        }

        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCustomTagView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 将所有的选中状态都清空
     */
    private void clearChecked() {
        // Resetting the custom chip first also removes its tag from the list before the loop
        // below.
        setCustomTagCheckStatus(false);

        if (mCheckedViewTags == null) {
            return;
        }

        if (mCheckedViewTags.size() <= 0) {
            return;
        }

        for (Tag tag : mCheckedViewTags) {
            CheckedTextView view = (CheckedTextView) mLayoutGroup.findViewWithTag(tag);
            if (view == null) continue;

            view.setChecked(false);
        }

        // Cleared after the loop; removing entries while iterating the list would throw
        // ConcurrentModificationException.
        mCheckedViewTags.clear();
    }

    /**
     * 获取所有标签
     */
    public List<Tag> getTags() {
        // Returns the live list held by the view, not a copy.
        return mTags;
    }

    /**
     * 设置标签
     */
    public void setTags(List<Tag> tags) {
        // Keeps the caller's list itself; addCustomTag in multi-custom mode appends to this same
        // list.
        mTags = tags;

        addTagViews();
    }

    /**
     * Affects only later clicks and checks; chips already checked stay checked.
     */
    public void setMultiCheckable(boolean multiCheckable) {
        mMultiCheckable = multiCheckable;
    }

    public void setMultiCustomEnable(boolean customMultiEnable) {
        mMultiCustomEnable = customMultiEnable;
    }

    public void setAddCustomEnable(boolean enable) {
        // Takes effect at once by adding or removing the custom chip.
        mAddCustomEnable = enable;
        configCustomItemView();
    }

    /**
     * 添加自定义标签
     */
    public void addCustomTag(Tag tag) {
        // Here the tag becomes an ordinary chip and the row is rebuilt, so its clicks go through
        // onNormalTagClick.
        if (mMultiCustomEnable) {
            mTags.add(tag);
            addTagViews();
            return;
        }

        //只支持添加一个自定义标签
        mCustomTag = tag;
        // Rebinds the reused custom view to the new tag and name, and also resets it to unchecked.
        configCustomItemView();
    }

    /**
     * A null list or an out-of-range position is ignored silently.
     */
    public void checkTag(int position) {
        if (mTags == null) return;

        if (position < 0) {
            return;
        }

        if (position >= mTags.size()) {
            return;
        }

        Tag tag = mTags.get(position);
        checkTag(tag);
    }

    /**
     * Checks a tag from code. Unlike a click, it never calls OnTagListener.
     */
    public void checkTag(Tag tag) {
        if (tag == null) return;

        if (!mMultiCheckable) {
            //单选：清空之前的选项
            clearChecked();
        }

        // Compared by identity, so only the instance held in mCustomTag takes this branch.
        if (tag == mCustomTag) {
            setCustomTagCheckStatus(true);

            mCheckedViewTags.add(tag);
        } else {
            CheckedTextView tagView = (CheckedTextView) mLayoutGroup.findViewWithTag(tag);
            if (tagView == null) return;

            // Already checked means return without adding, which keeps duplicates out of
            // mCheckedViewTags.
            if (tagView.isChecked()) {
                return;
            }

            tagView.setChecked(true);
            mCheckedViewTags.add(tag);
        }
    }

    /**
     * Mirrors checkTag: a tag with no view or already unchecked is ignored, and no listener is
     * called.
     */
    public void unCheckTag(Tag tag) {
        if (tag == null) return;

        if (tag == mCustomTag) {
            setCustomTagCheckStatus(false);
            mCheckedViewTags.remove(tag);
        } else {
            CheckedTextView tagView = (CheckedTextView) mLayoutGroup.findViewWithTag(tag);
            if (tagView == null) return;

            if (!tagView.isChecked()) {
                return;
            }

            tagView.setChecked(false);
            mCheckedViewTags.remove(tag);
        }
    }

    public void setOnTagListener(OnTagListener onTagListener) {
        mOnTagListener = onTagListener;
    }

    /**
     * onTagCustomClick fires on every click, before the checkable and state tests. In single mode,
     * clicking a checked custom chip does nothing more.
     */
    final void onCustomTagClick(CheckedTextView view, Tag tag) {
        if (mOnTagListener != null) {
            mOnTagListener.onTagCustomClick();
        }

        if (!mMultiCheckable) {
            //单选,被选中直接返回
            if (view.isChecked()) {
                return;
            }
        }

        if (!tag.isCheckable()) {
            return;
        }

        if (!mMultiCheckable) {
            //单选:清空之前选中的
            clearChecked();
        }

        // In single mode clearChecked has just unchecked this view, so checked becomes true; in
        // multi mode the state flips.
        boolean checked = view.isChecked() == false;
        setCustomTagCheckStatus(checked);

        if (mOnTagListener == null) {
            return;
        }

        mOnTagListener.onTagCheckedChanged(tag);
    }

    /**
     * In single mode, clicking the checked chip is ignored, so one tag stays selected. The
     * listener runs after the toggle but before mCheckedViewTags is updated, so inside the
     * callback the list still holds the old selection.
     */
    final void onNormalTagClick(CheckedTextView view, Tag tag) {
        if (!tag.isCheckable()) {
            return;
        }

        if (!mMultiCheckable) {
            //单选,被选中直接返回
            if (view.isChecked()) {
                return;
            }
        }

        view.toggle();

        if (mOnTagListener != null) {
            mOnTagListener.onTagCheckedChanged(tag);
        }

        if (view.isChecked()) {
            // clearChecked unchecks the earlier chips only. This chip is not in the list yet, so
            // it stays checked and is then added.
            if (!mMultiCheckable) {
                //单选:清空之前选中的
                clearChecked();
            }

            mCheckedViewTags.add(tag);
        } else {
            mCheckedViewTags.remove(tag);
        }
    }

    /**
     * Plain holder. With no equals override, list and view-tag lookups match only the same
     * instance.
     */
    public static class Tag {
        Long id;
        String name;
        boolean checkable = true;//是否可点击
        String dataJson;   //预留json数据

        public Tag(Long id, String name) {
            this.id = id;
            this.name = name;
        }

        public Tag(Long id, String name, String dataJson) {
            this.id = id;
            this.name = name;
            this.dataJson = dataJson;
        }

        public Tag(Long id, String name, boolean checkable) {
            this.id = id;
            this.name = name;
            this.checkable = checkable;
        }

        public Tag(Long id, String name, boolean checkable, String dataJson) {
            this.id = id;
            this.name = name;
            this.checkable = checkable;
            this.dataJson = dataJson;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheckable() {
            return checkable;
        }

        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        public String getDataJson() {
            return dataJson;
        }

        public void setDataJson(String dataJson) {
            this.dataJson = dataJson;
        }

        @Override
        public String toString() {
            // Serializes the tag with GsonHelper.toJson.
            return GsonHelper.toJson(this);
        }
    }

    /**
     * onTagCustomClick fires for every custom chip click. onTagCheckedChanged fires after a click
     * has changed a chip's checked state.
     */
    public interface OnTagListener {
        void onTagCustomClick();

        void onTagCheckedChanged(Tag tag);
    }
}
