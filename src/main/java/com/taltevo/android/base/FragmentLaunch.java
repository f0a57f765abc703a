package com.taltevo.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * An activity that shows one fragment, named by class under the extra "fragment-name" (or
 * "fragmentName"); the fragment gets the intent's extras as its arguments, and the extra
 * "displayName" as the title.
 */
public class FragmentLaunch extends BaseFragmentActivity {

    private static final String KEY_FRAGMENT_NAME = "fragment-name";
    private static final String KEY_FRAGMENT_NAME_COMPAT = "fragmentName";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final int CONTAINER_ID = android.R.id.content;
    /**
     * The hosted fragments whose code titles, hides or measures AppCompat's action bar
     * (getSupportActionBar()): they get AppTheme.AppCompat. The others keep the manifest's
     * AppTheme, whose window action bar those that call getActivity().getActionBar() use; none
     * uses both.
     */
    private static final Set<String> SUPPORT_BAR_FRAGMENTS = new HashSet<>(Arrays.asList(
            "com.taltevo.android.contacts.fragment.ContactsChooseForNewSessionFragment",
            "com.taltevo.android.modual.activity.fragment.OfficialActivitesFragment",
            "com.taltevo.android.vendor.main.fragment.ActivitiesFragment",
            "com.taltevo.android.vendor.main.fragment.ActivitiesScrollableTabFragment",
            "com.taltevo.android.vendor.main.fragment.IndexOfContactFragment",
            "com.taltevo.android.vendor.main.fragment.InfoFlowFragment",
            "com.taltevo.android.vendor.main.fragment.LaunchpadFragment",
            "com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceDetailFragment"));

    private PullToRefreshAttacher mPullToRefreshAttacher;

    public static void launch(Context context, Class<? extends Fragment> fragment) {
        launch(context, fragment.getName(), null);
    }

    public static void launch(Context context, String fragmentName, Bundle args) {
        Intent intent = buildIntent(context, fragmentName, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, String fragmentName, Bundle args, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, fragmentName, args), requestCode);
    }

    public static void launchForResult(Fragment fragment, String fragmentName, Bundle args, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), fragmentName, args), requestCode);
    }

    /** The pull-to-refresh of the hosted fragment's list, made on first use. */
    public PullToRefreshAttacher getRefreshAttacher() {
        if (mPullToRefreshAttacher == null) {
            PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
            options.headerInAnimation = Res.anim(this, "pulldown_fade_in");
            options.headerOutAnimation = Res.anim(this, "pulldown_fade_out");
            options.refreshScrollDistance = .3F;
            options.headerLayout = Res.layout(this, "pull_to_refresh_header");
            mPullToRefreshAttacher = new PullToRefreshAttacher(this, options);
            mPullToRefreshAttacher.setRefreshing(false);
        }
        return mPullToRefreshAttacher;
    }

    private static Intent buildIntent(Context context, String fragmentName, Bundle args) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String name = intent.getStringExtra(KEY_FRAGMENT_NAME);
        if (name == null) {
            name = intent.getStringExtra(KEY_FRAGMENT_NAME_COMPAT);
        }
        if (SUPPORT_BAR_FRAGMENTS.contains(name)) {
            setTheme(R.style.AppTheme_AppCompat);
        }
        super.onCreate(savedInstanceState);
        String title = intent.getStringExtra(KEY_DISPLAY_NAME);
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState != null) {
            return;
        }
        if (name == null) {
            finish();
            return;
        }
        Fragment fragment = Fragment.instantiate(this, name, intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
    }
}
