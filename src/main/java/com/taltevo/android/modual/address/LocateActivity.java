/*
 * Reuses CommunityChooseActivity unchanged and adds a launcher that forwards the caller's bundle
 * as extras and starts it for a result under the given request code.
 */
package com.taltevo.android.modual.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 按定位选择小区：与 CommunityChooseActivity 同一个界面（定位附近小区、搜索、历史），以调用方的参数启动。
 */
public class LocateActivity extends CommunityChooseActivity {

    public static void actionActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, LocateActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
