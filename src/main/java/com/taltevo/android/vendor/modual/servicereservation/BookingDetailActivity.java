/*
 * Displays one rental bill passed in as JSON, with the introduction and notice rendered as HTML in
 * two web views. A flag extra picks the mode: 1 after a booking has just been confirmed, 0
 * otherwise. In mode 1 the action bar shows the completion title, and leaving sends a local
 * broadcast that makes the reservation screen close too. The on-screen back button, the home
 * button and the system back key all go through onBackPressed.
 */
package com.taltevo.android.vendor.modual.servicereservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.rental.RentalBillDTO;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 预约场所详情
 */
public class BookingDetailActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    /**
     * Read in initData with a default of 0, so a missing extra or any value other than 1 is
     * treated as the quick-entry mode.
     */
    private int flag;  //预约完成进入预约详情标志:1，预约完成  0,快速入口进入
    private String ownerName;

    /**
     * Start shows date and time and end shows only hour and minute; a single H leaves hours
     * unpadded, as in 9:05.
     */
    private static final SimpleDateFormat YYYYMMDDHMM_FORMAT = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA);
    private static final SimpleDateFormat HMM_FORMAT         = new SimpleDateFormat("H:mm", Locale.CHINA);

    private TextView mTvSiteName;
    private TextView mTvSiteType;
    private TextView mTvAppointmentTime;
    private TextView mTvAppointmentPhoneNum;
    private TextView mTvAddress;
    private TextView mTvTel;
    private Button   mBtnBack;//返回
    private WebView  mWebIntro, mWebNotice;

    /**
     * AppointmentConfirmActivity passes 1 after a confirmation succeeds.
     */
    public static void actionActivity(Context context, String json, String ownerName, int flag) {
        Intent intent = new Intent(context, BookingDetailActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("ownerName", ownerName);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_booking_detail"));

        // initView must come first, because initData fills the views it finds.
        initView();

        initData();

        initListener();
    }

    private void initView() {
        mTvSiteName = (TextView) this.findViewById(Res.id(this, "tv_site_name"));
        mTvSiteType = (TextView) this.findViewById(Res.id(this, "tv_site_type"));
        mTvAppointmentTime = (TextView) this.findViewById(Res.id(this, "tv_appointment_time"));
        mTvAppointmentPhoneNum = (TextView) this.findViewById(Res.id(this, "tv_site_phone_num"));
        mWebIntro = (WebView) this.findViewById(Res.id(this, "web_intro"));
        mWebNotice = (WebView) this.findViewById(Res.id(this, "web_notice"));
        mTvAddress = (TextView) this.findViewById(Res.id(this, "tv_address"));
        mTvTel = (TextView) this.findViewById(Res.id(this, "tv_tel"));
        mBtnBack = (Button) findViewById(Res.id(this, "btn_back"));
    }

    private void initData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        flag = intent.getIntExtra("flag", 0);
        ownerName = intent.getStringExtra("ownerName");

        // The title is set here rather than in onCreate because it depends on the flag extra read
        // just above.
        if (getActionBar() != null) {
            if(flag == 1)
                getActionBar().setTitle(Res.string(this, "title_appointment_complete"));
            else
                getActionBar().setTitle(Res.string(this, "title_booking_details"));
        }

        RentalBillDTO rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);
        mTvSiteName.setText(ownerName);
        mTvSiteType.setText(rentalBillDTO.getSiteName());
        mTvAppointmentTime.setText(getString(Res.string(this, "tilde"), YYYYMMDDHMM_FORMAT.format(rentalBillDTO.getStartTime()), HMM_FORMAT.format(rentalBillDTO.getEndTime())));
        mTvAppointmentPhoneNum.setText(rentalBillDTO.getContactPhonenum());
        // The introduction is inserted as raw HTML into a body styled as grey, 12px, justified
        // text; Java concatenation turns a null introduction into the text "null".
        String content_decrip = "<html><head><style type=\"text/css\">body{color: #6d6d72; font-size:12px;text-align:justify;}</style></head><body>"
                + rentalBillDTO.getIntroduction() + "</body></html>";
        String content_notice = "<html><head><style type=\"text/css\">body{color: #6d6d72; font-size:12px;text-align:justify;}</style></head><body>"
                + rentalBillDTO.getNotice() + "</body></html>";
        // Both pages are loaded from in-memory strings as UTF-8 HTML, with no base or history URL.
        mWebIntro.loadDataWithBaseURL(null, content_decrip, "text/html", "UTF-8", null);
        mWebNotice.loadDataWithBaseURL(null, content_notice, "text/html", "UTF-8", null);
        mWebIntro.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebIntro.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mWebNotice.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebNotice.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mTvAddress.setText(rentalBillDTO.getAddress());
        // Both the appointment phone field and this field show the bill's contact phone number.
        mTvTel.setText(rentalBillDTO.getContactPhonenum());
    }

    private void initListener() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The button routes through onBackPressed, so it gets the same broadcast behaviour as the
        // back key.
        if (view.getId() == Res.id(this, "btn_back")) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if(flag == 1) {
            // This action must match the one ReservationAvtivity registers for; its receiver
            // finishes that screen, so a completed booking also closes the reservation screen it
            // came from.
            Intent intent = new Intent("com.taltevo.park.xmtec.localaction.service_reserve_update");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // The broadcast goes out before the default back handling finishes this activity.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // Home is handled exactly like the back key, including the broadcast in completed mode.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else
            res = super.onOptionsItemSelected(item);
        return res;
    }
}
