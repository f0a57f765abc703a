/*
 * Hosts AllAddressFragment as the whole screen and offers a static launcher that works from any
 * Context.
 */
package com.taltevo.android.modual.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.address.fragment.AllAddressFragment;

/**
 * 地址信息：没有本小区地址的用户由此查看已有地址并去添加（内容即 AllAddressFragment）。
 */
public class AddressInfoActivity extends BaseFragmentActivity {

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, AddressInfoActivity.class);
        // Starting an activity from a non-activity context needs a new task, so the flag is added
        // only then.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AllAddressFragment()).commit();
        }
    }
}
