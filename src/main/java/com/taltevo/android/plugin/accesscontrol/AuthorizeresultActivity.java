/*
 * Shows the outcome of an authorization as success or failure, with a success message that depends
 * on whether the key went by SMS or to the app. Two int extras set by either static launcher drive
 * the display; parseArguments reads them before initView builds the screen. The back button sets
 * RESULT_OK and finishes, so a caller that used actionActivityForResult receives OK.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;

public class AuthorizeresultActivity extends BaseFragmentActivity {

    /**
     * This key is private, so only the launchers in this class can set the result extra.
     */
    private static final String RESULT_TYPE = "result_type";

    public static final String AUTHORIZE_TYPE = "authorize_type";

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;

    public static final int AUTHORIZE_TYPE_APP = 0;
    public static final int AUTHORIZE_TYPE_SMS = 1;

    private int curType;

    private int authorizeType;

    private ImageView resultImage;
    private TextView showResult;
    private TextView showMsg;
    private Button backBtn;

    /**
     * The context must be an Activity, because it is cast to one for the transition animation.
     */
    public static void actionActivity(Context context,int curType,int authorizeType) {
        Intent intent = new Intent(context, AuthorizeresultActivity.class);
        intent.putExtra(RESULT_TYPE,curType);
        intent.putExtra(AUTHORIZE_TYPE,authorizeType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * Use this variant when the caller needs the RESULT_OK that the back button sets.
     */
    public static void actionActivityForResult(Activity activity,int requestCode,int curType,int authorizeType) {
        Intent intent = new Intent(activity, AuthorizeresultActivity.class);
        intent.putExtra(RESULT_TYPE,curType);
        intent.putExtra(AUTHORIZE_TYPE,authorizeType);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_authorizeresult);
        parseArguments();
        initView();
    }

    private void parseArguments(){
        // A missing result extra defaults to failure, and a missing authorize type defaults to the
        // app.
        curType = getIntent().getIntExtra(RESULT_TYPE,TYPE_FAILED);
        authorizeType = getIntent().getIntExtra(AUTHORIZE_TYPE,AUTHORIZE_TYPE_APP);
    }

    private void initView(){
        resultImage = (ImageView)findViewById(R.id.img_result);
        showResult = (TextView)findViewById(R.id.tv_authorizeResult);
        showMsg = (TextView)findViewById(R.id.tv_msg);
        backBtn = (Button)findViewById(R.id.btn_back);

        // Any value other than TYPE_SUCCESS, including an unknown code, shows the failure view.
        if(curType == TYPE_SUCCESS){
            resultImage.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.ic_ac_authorize_success));
            showResult.setText("授权成功");
            // Only AUTHORIZE_TYPE_SMS selects the SMS message; every other type gets the app
            // message.
            if (authorizeType == AUTHORIZE_TYPE_SMS) {
                showMsg.setText("已通过短信将将二维码钥匙发送至对方手机");
            }else{
                // The %1$s placeholder is filled with the flavor_vi string resource.
                showMsg.setText(String.format("已将钥匙发送至其%1$s应用", getString(R.string.flavor_vi)));
            }
        }else{
            resultImage.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.img_loading_success_but_empty));
            showResult.setText("授权失败");
            showMsg.setText("授权失败，请重新授权");
        }

        backBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Only this button sets RESULT_OK; in AuthorizerecordActivity that result clears
                // the record list and reloads it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
