/*
 * Shows a centered dialog with a person's avatar, name and optional description plus a text field,
 * and sends the typed text as a private message to that person. initViews fills the views from
 * Item, loads the avatar with a default drawable, asks for the soft keyboard and ties OK's color
 * to whether the field is empty. On OK with non-empty text the dialog dismisses, notifies
 * OnHiDialogListener, then sends through a user-to-user message session for Item.uid. The stored
 * Activity is passed to the Console that performs the send.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.Console;
import com.taltevo.android.message.conversation.ConversationConfig;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;

public class HiDialog extends Dialog implements View.OnClickListener{
    /**
     * Colors are read once at class load from the application context, so TaltevoApp must be
     * initialized first.
     */
    private final static int sGrey = TaltevoApp.getContext().getResources().
            getColor(Res.color(TaltevoApp.getContext(),"text_grey"));
    private final static int sGreen = TaltevoApp.getContext().getResources().
            getColor(Res.color(TaltevoApp.getContext(),"sdk_text_color_theme"));
    private Activity context;
    private CircleImageView imgAvatar;
    private TextView tvDisplayName;
    private TextView tvDesc;
    private EditText etInput;
    private TextView tvCancel;
    private TextView tvOk;


    private OnHiDialogListener mListener;
    private Item mItem;

    /**
     * Plain data holder read directly by the dialog; uid selects the message recipient.
     */
    public static class Item {
        String avatar;
        String displayName;
        String desc;
        long uid;

        public Item(String avatar, String displayName, String desc, long uid) {
            this.avatar = avatar;
            this.displayName = displayName;
            this.desc = desc;
            this.uid = uid;
        }
    }

    public HiDialog(Activity context, Item item, OnHiDialogListener listener){
        super(context);
        this.context = context;
        mListener = listener;
        mItem = item;

        initViews();
    }

    private void initViews(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        Window w = getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(getContext(),"dialog_hi"));

        imgAvatar = (CircleImageView) findViewById(Res.id(getContext(),"img_avatar"));
        tvDisplayName = (TextView) findViewById(Res.id(getContext(),"tv_display_name"));
        tvDesc = (TextView) findViewById(Res.id(getContext(),"tv_desc"));
        etInput = (EditText) findViewById(Res.id(getContext(),"et_content"));

        tvCancel = (TextView) findViewById(Res.id(getContext(),"tv_cancel"));
        tvOk = (TextView) findViewById(Res.id(getContext(),"tv_ok"));

        tvDisplayName.setText(mItem.displayName);
        // A description that Utils.isNullString reports as empty hides its view instead of leaving
        // blank space.
        if (Utils.isNullString(mItem.desc))
            tvDesc.setVisibility(View.GONE);
        else
            tvDesc.setText(mItem.desc);

        RequestManager.applyPortrait(imgAvatar,Res.drawable(getContext(),"default_avatar_person"),mItem.avatar);

        // Asks for the soft keyboard to show when the dialog's window gains focus, so typing can
        // start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Green marks OK as usable and grey as not; clearing the error removes any error
                // message set on the field.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    etInput.setError(null);
                    tvOk.setTextColor(sGreen);
                    tvOk.setClickable(true);
                }else {
                    tvOk.setTextColor(sGrey);
                    tvOk.setClickable(false);
                }
            }
        });

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public interface OnHiDialogListener {
        /**
         * The callback carries no text; a listener can call getContent, which still reads the
         * field after dismissal.
         */
        void onEditDone();
    }

    public String getContent() {
        return etInput == null ? "" : etInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int mIdTvOk = Res.id(TaltevoApp.getContext(),"tv_ok");
        int mIdTvCancel = Res.id(TaltevoApp.getContext(),"tv_cancel");
        if (view.getId() == mIdTvOk) {
            // Repeats the watcher's emptiness rule, so an empty field never dismisses or sends.
            if (!TextUtils.isEmpty(etInput.getText())) {
                // Order is dismiss, then the listener, then the send; the text is read again from
                // the field after dismissal.
                dismiss();
                if (mListener != null)
                    mListener.onEditDone();

                privateMsg(mItem.uid, etInput.getText().toString());
            }
        }  else if (view.getId() == mIdTvCancel)
            dismiss();
    }

    /**
     * Takes the session for this user id from the app's message session manager, wraps it in a
     * ConversationConfig with back2main false and no title, and hands it with the Activity to a
     * Console whose conversation sends the text.
     */
    private void privateMsg(long targetId, String content) {
        MessageSessionManager sessionManager = TaltevoApp.getUserMessageApp().getMessageSessionManager();
        MessageSession messageSession = sessionManager.getUserToUserSession(targetId);
        ConversationConfig config = new ConversationConfig();
        config.messageSession = messageSession;
        config.back2main = false;
        config.title = null;
        Console console = new Console(context,config);
        console.getConversation().sendText(content);
    }
}
