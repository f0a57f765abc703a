/*
 * actionActivity opens the screen with the account name as its only extra. onCreate builds a
 * single centered TextView in code, without a layout file, and puts that account into the string
 * resource's format argument.
 */
package com.taltevo.android.plugin.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.taltevo.android.R;

/** Tells the user the park's wifi is signed in, under which account. */
public class WifiConnectSuccessActivity extends AppCompatActivity {

    private static final String KEY_ACCOUNT = "account";

    public static void actionActivity(Context context, String account) {
        Intent intent = new Intent(context, WifiConnectSuccessActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // setTextSize(float) reads 18 as sp.
        message.setTextSize(18);
        message.setText(getString(R.string.txt_wifi_connect_success, getIntent().getStringExtra(KEY_ACCOUNT)));
        setContentView(message);
    }
}
