package com.taltevo.android.vendor.modual.communicationhall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.sdk.widget.Res;

/**
 * Hosts a CommunicationHallFragment in the content frame and passes it the actionData extra. The
 * filter menu opens the category chooser for a result. A confirmed result updates the remembered
 * category id and name, and setFilter pushes them into the fragment.
 */
public class CommunicationHallActivity extends BaseFragmentActivity {

    public static final String TAG = CommunicationHallActivity.class.getSimpleName();
    private static final int REQUEST_CODE_FILTER = 1;
    private static final int REQUEST_CODE_NEW = 2;
    private CommunicationHallFragment fragment;

    /**
     * Starts at the "all" category with no name, so an unfiltered screen sends a null name to the
     * fragment.
     */
    private long mCheckedCategoryId = ActivityTagChoosenFragment.ALL_CATEGORY_ID;
    private String mCheckedCategoryName = null;

    public static void actionActivity(Context context , String actionData) {
        Intent intent = new Intent(context, CommunicationHallActivity.class);
        intent.putExtra("actionData", actionData);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_communication_hall"));
        initView();
    }

    private void initView() {
        String actionData = getIntent().getStringExtra("actionData");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        fragment = CommunicationHallFragment.newInstance(actionData);
        // Placed in android.R.id.content, the window frame that holds the layout set in onCreate.
        // The tag lets the fragment be found again by class name.
        ft.replace(android.R.id.content, fragment, CommunicationHallFragment.class.getName());
        // Commits even after state has been saved; the transaction may then be lost on restore
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_filter_category"), menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == Res.id(this, "menu_filter")) {
            // The current category id goes to the chooser along with this request code.
            Intent intent = ActivityTagChoosenFragment.buildIntent(this, mCheckedCategoryId,
                    REQUEST_CODE_FILTER, "\u7b5b\u9009");
            startActivityForResult(intent, REQUEST_CODE_FILTER);
            handled = true;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the filter unchanged.
        if(RESULT_OK != resultCode) {
            return;
        }
        switch(requestCode) {
            case REQUEST_CODE_FILTER:
                if (data != null) {
                    // A result with no id extra sets the category id to 0.
                    mCheckedCategoryId = data.getLongExtra("key_activity_category_id", 0L);
                    mCheckedCategoryName = data.getStringExtra("key_activity_category_name");
                    setFilter();
                }
                break;
            case REQUEST_CODE_NEW:
                // Reapplies the current filter without changing the category.
                setFilter();
                break;
        }


    }

    private void setFilter() {
        // Picking the category whose name equals the "all" string clears the filter with an empty
        // name and a null id. Any other case, including a null name before any choice, passes the
        // stored name and id. Example: with no choice yet, this calls resetFilter(null,
        // ALL_CATEGORY_ID).
        if (mCheckedCategoryName != null
                && mCheckedCategoryName.equals(getString(Res.string(this, "topic_send_target_all")))) {
            fragment.resetFilter("" , null);
        }else{
            fragment.resetFilter(mCheckedCategoryName , mCheckedCategoryId);
        }
    }
}
