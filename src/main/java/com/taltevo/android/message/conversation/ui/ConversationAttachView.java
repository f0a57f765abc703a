/*
 * Attach panel that inflates album, camera and phone-number items and gives all three one
 * AttachClickListener. It holds the state that listener uses: the host activity or fragment, the
 * handle EditText and the last camera file path. A host must call attachActivity, and
 * setHandleView for the text items, before any tap; attachFragment is optional. The phone item
 * stays hidden until setItemVisibility(true).
 */
package com.taltevo.android.message.conversation.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

public class ConversationAttachView extends LinearLayout {
    private static final int IMG_MAX_NUM = 1;
    /**
     * Request codes passed to startActivityForResult; the host's result handling tells album and
     * camera results apart by them.
     */
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final int REQUEST_CODE_ALBUM = 1002;
    private LinearLayout mLlAlbum ;
    private LinearLayout mLlCamera ;
    private LinearLayout mLlPhoneNum ;
    private MildClickListener mMildClickListener;
    Activity mActivity;
    Fragment mFragment;
    String cameraPicturePath;
    EditText mHandleView ;
    boolean phoneFlag ;

    public ConversationAttachView(Context context) {
        super(context);
        // The listener is created before init because init attaches it to the items.
        mMildClickListener = new AttachClickListener(this);
        init();
    }

    public ConversationAttachView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mMildClickListener = new AttachClickListener(this);
        init();
    }

    public ConversationAttachView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMildClickListener = new AttachClickListener(this);
        init();
    }

    // 初始化view
    private void init() {
        // attachToRoot is true, so the inflated items become children of this view itself.
        LayoutInflater.from(getContext()).inflate(R.layout.conversation_fragment_others, this, true);
        mLlAlbum = (LinearLayout) findViewById(R.id.conversation_ll_album);
        mLlCamera = (LinearLayout) findViewById(R.id.conversation_ll_camera);
        mLlPhoneNum = (LinearLayout) findViewById(R.id.conversation_ll_phone_num);
        mLlAlbum.setOnClickListener(mMildClickListener);
        mLlCamera.setOnClickListener(mMildClickListener);
        mLlPhoneNum.setOnClickListener(mMildClickListener);
        // init runs from the constructor while phoneFlag still has its default false, so the phone
        // item always starts GONE.
        if (phoneFlag) {
            mLlPhoneNum.setVisibility(View.VISIBLE);
        } else {
            mLlPhoneNum.setVisibility(View.GONE);
        }
    }

    /**
     * Path set by the last camera tap, or null if the camera was never used and no path was set.
     */
    public String getCameraPicturePath() {
        return cameraPicturePath;
    }

    public void setCameraPicturePath(String cameraPicturePath) {
        this.cameraPicturePath = cameraPicturePath;
    }

    public void attachActivity(Activity activity) {
        mActivity = activity;
    }
    public void attachFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setHandleView(EditText mHandleView) {
        this.mHandleView = mHandleView;
    }

    /**
     * Sets the flag and applies the phone item's visibility at once, since init has already run.
     */
    public void setItemVisibility(boolean newFlag) {
        phoneFlag = newFlag;
        if (phoneFlag) {
            mLlPhoneNum.setVisibility(View.VISIBLE);
        } else {
            mLlPhoneNum.setVisibility(View.GONE);
        }
    }
}
