/*
 * Hosts a ForumInputView in a title-less dialog at the bottom of the screen, with no dimming, and
 * keeps it above the soft keyboard. Both constructors record the owning activity and the anchor
 * view, plus the fragment when there is one, and then build the window and input view in
 * initViews. The view's send callbacks forward typed text and voice recordings to the
 * OnForumInputListener set on the dialog. On API 23 and later, show() adds a layout listener that
 * lifts the window by the keyboard's height. dismiss() closes the input panels and the keyboard
 * before the dialog closes.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.forum.widget.ForumInputView;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.tools.DensityUtils;

public class ForumInputDialog extends Dialog {

    /**
     * Used for the keyboard helpers and for measuring the visible display frame in the layout
     * listener.
     */
    private Activity mActivity;
    ForumInputView mInputView;
    private BaseFragment mFragment;
    private View mView;
    OnForumInputListener mOnForumInputListener;

    public ForumInputDialog(BaseFragmentActivity activity, View view) {
        super(activity);

        mActivity = activity;
        mView = view;
        initViews();
    }

    /**
     * The fragment must be attached, because its context and activity are read here and used for
     * the whole life of the dialog.
     */
    public ForumInputDialog(BaseFragment fragment, View view) {
        super(fragment.getContext());

        mFragment = fragment;
        mActivity = fragment.getActivity();
        mView = view;
        initViews();
    }

    private void initViews() {

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;// 新位置X坐标
        layoutParams.y = 0;// 新位置Y坐标
        layoutParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(layoutParams);// 执行改变
        setCanceledOnTouchOutside(true);// 点击外面区域让dialog消失
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.drawable.shape_transparent);
        // A dim amount of zero leaves the screen behind the input bar fully visible.
        window.setDimAmount(0.0f);

        // The callbacks read mOnForumInputListener when a send happens, so the listener may be set
        // after construction. With none set, a send does nothing.
        mInputView = new ForumInputView(mActivity) {

            @Override
            public void sendText() {
                if (mOnForumInputListener == null){

                } else {
                    mOnForumInputListener.sendText(mInputView.getTextContent());
                }
            }

            @Override
            public void sendRecord(String objectPath,int voiceTime) {
                if (mOnForumInputListener == null){

                } else {
                    mOnForumInputListener.sendRecord(objectPath,voiceTime);
                }
            }

        };

        // A fragment-built dialog sets up the view against the fragment, and an activity-built one
        // against the activity.
        if(mFragment != null){
            mInputView.init(mFragment,mView, TaltevoApp.getPlayVoice(),false);
        } else {
            mInputView.init(mActivity,mView, TaltevoApp.getPlayVoice(),false);
        }
        mInputView.setEditHintText("评论点什么");
        mInputView.setMinimumWidth(10000);
        setContentView(mInputView);

    }

    public String getTextContent(){
        return mInputView.getTextContent();
    }

    /**
     * Replaces the text, focuses the field and puts the cursor at the end: for "abc" the selection
     * becomes 3.
     */
    public void setTextContent(String s) {
        mInputView.getEditText().setText(s);
        mInputView.getEditText().setFocusable(true);
        mInputView.getEditText().requestFocus();
        mInputView.getEditText().setSelection(mInputView.getEditText().length());
    }

    /**
     * Only the text changes; focus and the keyboard stay as they were.
     */
    public void clearInput(){
        mInputView.getEditText().setText("");
    }

    /**
     * Reads the path straight from the input view's attachment panel.
     */
    public String getCameraPicturePath(){
        return mInputView.mConversationAttachView.getCameraPicturePath();
    }

    public OnForumInputListener getOnForumInputListener() {
        return mOnForumInputListener;
    }

    public void setOnForumInputListener(OnForumInputListener mOnForumInputListener) {
        this.mOnForumInputListener = mOnForumInputListener;
    }

    @Override
    public void show() {
        // The window must exist before layout callbacks can reposition it, so super.show() runs
        // first.
        super.show();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

        } else {
            mInputView.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    public void dismiss() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mInputView.getEditText().getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        } else {
            mInputView.getEditText().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        // Collapses the input panels and hides the keyboard while the window still exists, and
        // only then closes it.
        needInput(false);
        super.dismiss();
    }

    /**
     * true opens the keyboard on the content field. false hides every panel, reverts the input and
     * hides the keyboard only if it is showing.
     */
    private void needInput(boolean need){
        if(need){
            SmileyUtils.showKeyBoard(mActivity, mInputView.mEtContent);
        } else {
            mInputView.hideAll();
            mInputView.inputRevert();
            if(!SmileyUtils.isKeyBoardShow(mActivity)){

            }else{
                SmileyUtils.hideSoftInput(mActivity, mInputView.mEtContent);
            }
        }
    }

    public void inputRevert(){
        if(null == mInputView){

        } else {
            mInputView.inputRevert();
        }
    }

    public void showKeyBoard(){
        SmileyUtils.showKeyBoard(mActivity, mInputView.mEtContent);
    }

    public void hideKeyBoard(){
        SmileyUtils.hideSoftInput(mActivity, mInputView.mEtContent);
    }

    /*
    soft input slide
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {

            // Lifts the window by the keyboard height minus the navigation bar. Example: screen
            // 2000, visible bottom 1200 and navigation bar 100 give 2000-1200-100 = 700. Once the
            // keyboard closes, a visible bottom of 1900 gives 2000-1900-100 = 0.
            WindowManager.LayoutParams layoutParams = ForumInputDialog.this.getWindow().getAttributes();
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            int realSoftHeight = screenHeight - r.bottom;
            int y = realSoftHeight - DensityUtils.getNavigationBarHeight(mActivity);
            if (layoutParams.y != y) { // setting them lays the window out again: only a new height is set
                layoutParams.y = y;
                ForumInputDialog.this.onWindowAttributesChanged(layoutParams);
            }
        }

    };

    /**
     * sendText receives the view's current text, and sendRecord receives the recording's path and
     * duration as the input view reports them.
     */
    public interface OnForumInputListener {
        void sendText(String content);
        void sendRecord(String objectPath,int voiceTime);
    }
}
