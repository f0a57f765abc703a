/*
 * Lets the user type a company name and, on confirm, stores a new company entity through
 * ActivityCompanyUtils.addEntity and hands the returned long id back to the calling activity. A
 * caller starts it with actionActivityForResult and reads RESULT_DATA in its onActivityResult. The
 * activity listens to its own edit text, so the confirm view is enabled only while the field holds
 * text. initView must run after setContentView, because it looks its views up in that layout.
 */
package com.taltevo.android.modual.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.activity.ActivityCompanyUtils;
import com.taltevo.android.modual.activity.entity.ActivityCompanyEntity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.ValidatorUtil;

public class ActivityAddCompanyActivity extends BaseFragmentActivity implements TextWatcher{
    /**
     * Extra key for the long id from addEntity; callers read the result with this constant.
     */
    public final static String RESULT_DATA = "result_data";
    private Toolbar mToolbar;

    private TextView mConfirmTv;
    EditText mAddCompanyEditText;

    /**
     * The requestCode comes back unchanged in the caller's onActivityResult, so the caller can
     * tell this result apart from others.
     */
    public static void actionActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActivityAddCompanyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_company_activity);
        initView();
    }

    private void initView(){
        mAddCompanyEditText = (EditText) findViewById(R.id.add_company_edit_text);
        mAddCompanyEditText.addTextChangedListener(this);

        ValidatorUtil.lengthFilter(this, mAddCompanyEditText, 40, "最多输入20字");

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setElevation(0.3f);
        mToolbar.setTitle("添加公司");

        mConfirmTv = (TextView)findViewById(R.id.confirm_tv);
        mConfirmTv.setOnClickListener(mMildClickListener);
        // Starts disabled because the field starts empty; afterTextChanged enables it once text
        // appears.
        mConfirmTv.setEnabled(false);
    }

    private MildClickListener mMildClickListener= new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    // With empty text nothing happens and the screen stays open.
                    if (TextUtils.isEmpty(mAddCompanyEditText.getText())) {

                    } else {
                        ActivityCompanyEntity entity = new ActivityCompanyEntity();
                        // The id is the negated current time in milliseconds: at 1700000000000 ms
                        // it becomes -1700000000000.
                        entity.setId(-1 * System.currentTimeMillis());
                        entity.setName(mAddCompanyEditText.getText().toString());
                        // The id sent back is whatever addEntity returns, which is not necessarily
                        // the id set above.
                        long id = ActivityCompanyUtils.addEntity(ActivityAddCompanyActivity.this, entity);

                        Intent intent = new Intent();
                        intent.putExtra(RESULT_DATA, id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables confirm, including text of only spaces, since isEmpty checks
        // length alone.
        mConfirmTv.setEnabled(!TextUtils.isEmpty(s));
    }
}
