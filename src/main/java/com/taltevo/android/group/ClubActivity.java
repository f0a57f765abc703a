package com.taltevo.android.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.vendor.main.fragment.ClubTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The club home as a screen of its own (from a launch pad icon or after joining a first club): it
 * shows the club tab, which lists the user's clubs or, with none, all clubs, and shows it afresh
 * when the user's clubs change.
 */
public class ClubActivity extends BaseFragmentActivity {

    private static final String KEY_DISPLAY_NAME = "displayName";

    public static void actionActivity(Context context) {
        actionActivity(context, null);
    }

    /**
     * actionData is the launch pad item's JSON; its displayName, when given, titles the screen.
     */
    public static void actionActivity(Context context, String actionData) {
        Intent intent = new Intent(context, ClubActivity.class);
        if (actionData != null) {
            try {
                String displayName = new JSONObject(actionData).optString(KEY_DISPLAY_NAME, null);
                if (displayName != null) {
                    intent.putExtra(KEY_DISPLAY_NAME, displayName);
                }
            } catch (Exception e) {
                // not JSON: no title of its own
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClubConstant.enterType = ClubConstant.ENTER_TYPE_ICON;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState == null) {
            showClubs();
        }
    }

    private void showClubs() {
        Fragment fragment = ClubTabFragment.newInstance(false);
        String displayName = getIntent().getStringExtra(KEY_DISPLAY_NAME);
        if (displayName != null) {
            fragment.getArguments().putString(KEY_DISPLAY_NAME, displayName);
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(RefreshMyClubEvent event) {
        showClubs();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
