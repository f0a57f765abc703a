/*
 * Offers to email the screen material before moving on to the booking summary. The site id and
 * bill JSON from the intent are kept only to forward them. The next-step button opens
 * ElecScreenMaterialActivity with empty input text, which puts that screen in email mode, and then
 * closes this one. Tapping the email text opens a mail app with a prefilled body.
 */
package com.taltevo.android.vendor.modual.elecscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;

public class EmailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvSendEmail;
    private Button btnNextStep;
    private Long rentalSiteId;
    private String json;

    public static void actionActivity(Context context, Long rentalSiteId, String json) {
        Intent intent = new Intent(context, EmailActivity.class);
        intent.putExtra("rentalSiteId", rentalSiteId);
        intent.putExtra("json",json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_email"));

        if(getActionBar() != null){
            getActionBar().setTitle(Res.string(this, "title_mailing"));
        }

        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvSendEmail = (TextView) findViewById(Res.id(this,"tv_send_email"));
        btnNextStep = (Button) findViewById(Res.id(this,"btn_next_step"));

    }

    private void initData() {
        Intent intent = getIntent();
        // Read back as a Serializable because the Long was stored through that overload.
        rentalSiteId = (Long) intent.getSerializableExtra("rentalSiteId");
        json = intent.getStringExtra("json");
    }

    private void initListener() {
        tvSendEmail.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this,"btn_next_step")) {
            // The empty string selects the email attachment type there. Finishing means back from
            // the summary does not return here.
            ElecScreenMaterialActivity.actionActivity(this, rentalSiteId, "",json);
            finish();
        } else if (v.getId() == Res.id(this,"tv_send_email")) {
            sendEmail();
        }
    }

    private void sendEmail() {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The subject is blank
        // and the body comes from the tips string.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:materials@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT,"");
        intent.putExtra(Intent.EXTRA_TEXT,getString(Res.string(this,"mail_input_tips")));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No email app is installed; there is nothing to open.
        }
    }


}
