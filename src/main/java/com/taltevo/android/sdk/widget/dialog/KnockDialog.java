/*
 * Shows a centered note dialog, reusing the generic input layout, and posts the typed text as a
 * message tied to an address. initViews sets title and button labels from string resources, shows
 * the address text as the field's hint, and keeps OK's color in step with whether the field is
 * empty. On send with text it dismisses and calls knockMsg, which builds a SendMessageCommand and
 * queues it as a REST request; there is no listener, so callers get no result from this dialog.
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
import com.taltevo.android.message.conversation.data.BodyType;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.SendMessageRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.user.MessageChannelType;
import com.taltevo.rest.user.SendMessageCommand;

import java.util.ArrayList;

public class KnockDialog extends Dialog implements View.OnClickListener {
    private final static int sGrey = TaltevoApp.getContext().getResources().
            getColor(Res.color(TaltevoApp.getContext(),"text_grey"));
    private final static int sGreen = TaltevoApp.getContext().getResources().
            getColor(Res.color(TaltevoApp.getContext(),"sdk_text_color_theme"));

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvOk;
    private EditText etInput;
    private String address;
    /**
     * Id placed in the address channel token and used as the message context.
     */
    private long addressId;



    public KnockDialog(Activity context, String address, long addressId) {
        super(context);
        this.address = address;
        this.addressId = addressId;

        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        Window w = getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(getContext(),"dialog_input"));

        tvTitle = (TextView) findViewById(Res.id(getContext(),"tv_title"));
        tvCancel = (TextView) findViewById(Res.id(getContext(),"tv_cancel"));
        tvOk = (TextView) findViewById(Res.id(getContext(),"tv_ok"));
        etInput = (EditText) findViewById(Res.id(getContext(),"et_content"));

        tvTitle.setText(Res.string(getContext(),"menu_leave_note"));
        // The address string appears only as hint text, so it disappears once the user starts
        // typing.
        etInput.setHint(address);
        tvCancel.setText(Res.string(getContext(),"button_cancel"));
        tvOk.setText(Res.string(getContext(),"button_send"));


        // OK starts grey because the field starts empty; the watcher below changes it as text is
        // typed.
        tvOk.setTextColor(sGrey);
        tvOk.setClickable(false);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int idTvOk = Res.id(TaltevoApp.getContext(),"tv_ok");
        int idTvCancel = Res.id(TaltevoApp.getContext(),"tv_cancel");
        if (view.getId() == idTvOk) {
            if (!TextUtils.isEmpty(etInput.getText())) {
                // The dialog closes before the request is built; the text is read from the field
                // after dismissal.
                dismiss();
                knockMsg(addressId, etInput.getText().toString());
            }
        }  else if (view.getId() == idTvCancel)
            dismiss();
    }

    private void knockMsg(long addressId, String content) {
        // The address channel is created first because it also supplies the command's context type
        // and token below.
        MessageChannel addressChannels = new MessageChannel(MessageChannelType.ADDRESS.getCode(), String.valueOf(addressId));

        ArrayList<MessageChannel> channels = new ArrayList<>();
        // Channels go in the order user, then address; the user channel's token is the local user
        // id from LocalPreferences, which is also the sender uid.
        MessageChannel userChannel = new MessageChannel(MessageChannelType.USER.getCode(), String.valueOf(LocalPreferences.getUid(getContext())));
        channels.add(userChannel);
        channels.add(addressChannels);

        SendMessageCommand cmd = new SendMessageCommand();
        cmd.setAppId(1l);
        cmd.setDeliveryOption(7);
        cmd.setChannels(channels);
        cmd.setSenderUid(LocalPreferences.getUid(getContext()));
        cmd.setBody(content);
        // Body type is the TEXT code from BodyType, matching the plain string body.
        cmd.setBodyType(BodyType.TEXT.getCode());
        cmd.setContextType(addressChannels.getChannelType());
        cmd.setContextToken(addressChannels.getChannelToken());

        SendMessageRequest request = new SendMessageRequest(getContext(), cmd);
        // The result of request.call() is queued with RestRequestManager along with this dialog;
        // the dialog itself does nothing with the response.
        RestRequestManager.addRequest(request.call(), this);
    }
}
