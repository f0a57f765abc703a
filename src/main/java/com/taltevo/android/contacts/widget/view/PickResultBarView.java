/*
 * Maintains a horizontally scrolling bar of avatar images for picked items and a confirm button
 * whose label and enabled state follow the number of avatars shown. addElement inflates an avatar,
 * tags it with the caller's key and appends it to the container. Tapping an avatar or calling
 * delElement(key) removes the view found by that tag, but only a tap removal is reported through
 * OnPickBarListener.onDelElement. The container's child views are the only record of what is
 * currently picked, and the confirm count is read from them.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

public class PickResultBarView {
    private static int neChoosenContainerLayout = R.layout.ne_choosen_container;
    private static int containerLayoutId = R.id.container_layout;
    OnPickBarListener mOnPickBarListener;
    private Context mContext;
    private View mView;
    private HorizontalScrollView mLayoutHorizontalScrollView;
    private LinearLayout mContainerLayout;
    private TextView mTvConfirm;
    /**
     * Tag looked up in addElement; a child carrying it is removed once a real avatar has been
     * added.
     */
    private String TAG_DEFAULT = "default";

    /**
     * Fallback avatar used when a caller passes 0 as the default image resource.
     */
    private int defaultImage = R.drawable.default_avatar_person;

    public PickResultBarView(Context context) {
        this.mContext = context;
        initViews();
        initListeners();
    }

    public View getView() {
        return mView;
    }
    
    private void initViews() {
        mView = LayoutInflater.from(mContext).inflate(neChoosenContainerLayout, null);
        mLayoutHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.
                layout_horizontalscrollview);
        mContainerLayout = (LinearLayout) mView.findViewById(containerLayoutId);
        mTvConfirm = (TextView) mView.findViewById(R.id.tv_confirm);

        addDefaultItem();
    }

    private void initListeners() {
        mTvConfirm.setOnClickListener(mMildClickListener);
    }

    private void addDefaultItem() {
    }

    /**
     * Sizes the avatar as a square of contacts_avatar_height with horizontal margins, starts its
     * image load, and tags it with the key so delElement can find it later. A tap on the avatar
     * removes it as a click removal, so the listener is told.
     */
    private void setImageView(NetworkImageView imageView, final Object object, String avatar,
                              int
            loadingImage, int defaultImage) {
        // 0 is not a valid resource id, so it is taken to mean the caller gave no default image.
        if (defaultImage == 0) {
            defaultImage = this.defaultImage;
        }
        RequestManager.applyPortrait(imageView, loadingImage, defaultImage,avatar);
        int dimension = TaltevoApp.getContext().getResources().getDimensionPixelSize(R.dimen.contacts_avatar_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.conversation_transmit_image_margin);
        layoutParams.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                delElement(object, true);
            }
        });
        imageView.setTag(object);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Only the confirm button is wired to this listener; with no listener set, a confirm
            // tap does nothing.
            switch (v.getId()) {
                case R.id.tv_confirm:
                    if(mOnPickBarListener == null){
                        return;
                    }
                    mOnPickBarListener.onConfirm();
                    break;
            }
        }
    };

    /**
     * With count 3 the button is enabled, gets the theme color and reads the confirm label
     * followed by "(3)". With 0 it is disabled, gets the transparent green color and shows the
     * bare label.
     */
    private void updateConfirmView(int count) {
        if(count > 0){
            mTvConfirm.setEnabled(true);
            mTvConfirm.setBackgroundColor(ContextCompat.getColor(TaltevoApp.getContext(), R.color.sdk_color_theme));
        }else {
            mTvConfirm.setEnabled(false);
            mTvConfirm.setBackgroundColor(ContextCompat.getColor(TaltevoApp.getContext(), R.color.bg_green_transparent));
        }
        if(count > 0){
            mTvConfirm.setText(TaltevoApp.getContext().getResources().getString(R.string.button_confirm) + "(" + count + ")");
        }else {
            mTvConfirm.setText(TaltevoApp.getContext().getResources().getString(R.string.button_confirm));
        }
    }

    public void setOnPickBarListener(OnPickBarListener onPickBarListener) {
        mOnPickBarListener = onPickBarListener;
    }

    /**
     * A null key is ignored, since a null tag could not be found again by findViewWithTag.
     */
    public void addElement(Object avatarKey, String avatarUri, int loadingImage, int defaultImage) {
        if (avatarKey == null) {
            return;
        }
        CircleImageView imageView = (CircleImageView) LayoutInflater.from(mContext).inflate
                (R.layout.merge_image_view, null);
        setImageView(imageView, avatarKey, avatarUri, loadingImage, defaultImage);
        mContainerLayout.addView(imageView);

        // The placeholder is removed after the new avatar is added, so it is never counted in the
        // child count passed to updateConfirmView.
        View viewWithTag = mContainerLayout.findViewWithTag(TAG_DEFAULT);
        if (null != viewWithTag) {
            mContainerLayout.removeView(viewWithTag);
        }
        updateConfirmView(mContainerLayout.getChildCount());
    }

    /**
     * findViewWithTag matches tags with equals, so with duplicate keys only the first matching
     * avatar is removed on each call. Unknown keys return early and leave the bar and listener
     * untouched.
     */
    final void delElement(Object key, boolean isByClick) {
        if (null == mContainerLayout.findViewWithTag(key)) {
            return;
        }
        mContainerLayout.removeView(mContainerLayout.findViewWithTag(key));

        int childCount = mContainerLayout.getChildCount();
        updateConfirmView(childCount);
        if (childCount == 0) {
            addDefaultItem();
        }

        if (null == mOnPickBarListener) {
            return;
        }
        // Programmatic removals are not reported, so a caller that removes an item itself is not
        // called back about it.
        if (!isByClick) {
            return;
        }
        mOnPickBarListener.onDelElement(key);
    }

    public void delElement(Object key) {
        delElement(key, false);
    }

    public void clearElements() {
        mContainerLayout.removeAllViews();
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mView.setVisibility(View.GONE);
    }

    /**
     * Receives click removals by key and confirm taps; set through setOnPickBarListener, and may
     * be left unset.
     */
    public interface OnPickBarListener {
        void onDelElement(Object key);
        void onConfirm();
    }
}
