/*
 * Collects a car brand and series from two text fields and hands them back to whichever screen
 * launched it. Both fields are limited to 16 characters, and any newline typed or pasted into them
 * is stripped. On confirm, both trimmed values must be non-empty. They are then posted on the
 * default EventBus as a GetBrandEvent, and the screen finishes with RESULT_OK.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.vendor.modual.park.event.GetBrandEvent;

import org.greenrobot.eventbus.EventBus;

/*
*  添加品牌和车系
* */
public class AddModelActivity extends BaseFragmentActivity {
    private static final String TAG = AddModelActivity.class.getSimpleName();
    CleanableEditText mEtBrand;
    CleanableEditText mEtSeries;
    private Button mBtnConfirm;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException;
     * request code 1 is what the caller's onActivityResult receives.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, AddModelActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must run before
        // initListener, which attaches to the fields it fills.
        setContentView(R.layout.activity_add_model);
        initView();
        initListener();
    }

    private void initView() {
        mEtBrand = (CleanableEditText) findViewById(R.id.et_brand);
        mEtSeries = (CleanableEditText) findViewById(R.id.et_car_series);
        mBtnConfirm = (Button)findViewById(R.id.btn_confirm);
        //限长
        String lengthHint = "品牌字数不超过16个字符";
        // Both fields get the same 16-character limit, each with its own hint text.
        ValidatorUtil.lengthFilter(this, mEtBrand, 16, lengthHint);
        String lengthSeries = "车系字数不超过16个字符";
        ValidatorUtil.lengthFilter(this, mEtSeries,16,lengthSeries);
    }

    private void initListener() {
        mEtBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // This early return also ends recursion: setText below fires this watcher again,
                // and the second pass finds no newline.
                if (! str.contains("\n")) {
                    return ;
                }
                // For example, "ab\ncd" becomes "abcd" and the cursor is placed at 4.
                str = str.replaceAll("\n", "");
                mEtBrand.setText(str);
                // setText resets the cursor, so it is moved back to the end of the text.
                mEtBrand.setSelection(str.length());
            }
        });

        mEtSeries.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Same newline stripping as the brand field, with the same guard against re-entry.
                if (! str.contains("\n")) {
                    return ;
                }
                str = str.replaceAll("\n", "");
                mEtSeries.setText(str);
                mEtSeries.setSelection(str.length());
            }
        });

        mBtnConfirm.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String brand = mEtBrand.getText().toString().trim();
                String series = mEtSeries.getText().toString().trim();
                // Brand is checked first, so when both fields are empty only the brand prompt is
                // shown.
                if (TextUtils.isEmpty(brand)) {
                    ToastManager.show(AddModelActivity.this, "请输入品牌");
                    return;
                }
                if (TextUtils.isEmpty(series)) {
                    ToastManager.show(AddModelActivity.this, "请输入车系");
                    return;
                }
                // The event is posted before finishing; the third argument is always 0L here.
                EventBus.getDefault().post(new GetBrandEvent(brand, series, 0L));
                // If the activity is already finishing, setResult and finish are skipped.
                if (isFinishing()) {
                    return;
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

}
