/*
 * Hosts the category screen for one brand. It reads the parent id and brand name passed as intent
 * extras. It then hands the id to a CategoryFragment and the name to a SubCategoryFragment, each
 * in its own container. It is started for a result under request code 1, which
 * BrandActivity.onActivityResult checks.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.park.fragment.CategoryFragment;
import com.taltevo.android.vendor.modual.park.fragment.SubCategoryFragment;

public class BrandCategoryActivity extends BaseFragmentActivity {
    private final static String TAG = BrandCategoryActivity.class.getSimpleName();

    private final static String PARENT_ID_EXTRA_NAME = "parent_id";
    private final static String BRAND_NAME_EXTRA_NAME = "car_brand";

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast fails before
     * anything starts.
     */
    public static void actionActivity(Context _context, long _parentId, String _brandModel) {
        Intent intent = new Intent(_context, BrandCategoryActivity.class);
        intent.putExtra(PARENT_ID_EXTRA_NAME, _parentId);
        intent.putExtra(BRAND_NAME_EXTRA_NAME, _brandModel);
        ((Activity)_context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_category);

        Intent intent = getIntent();
        // A missing id falls back to 0 and a missing name to null, and both are passed on to the
        // fragments unchanged.
        long parentId = intent.getLongExtra(PARENT_ID_EXTRA_NAME, 0);
        String brandName = intent.getStringExtra(BRAND_NAME_EXTRA_NAME);

        FragmentManager fm = getSupportFragmentManager();

        // Fragments are added only on first creation, as recreation restores them, and the two
        // commits are separate and asynchronous.
        if (savedInstanceState == null) {
            CategoryFragment categoryFragment = CategoryFragment.newInstance(parentId);
            fm.beginTransaction().add(R.id.category_container, categoryFragment).commit();

            SubCategoryFragment subCategoryFragment = SubCategoryFragment.newInstance(brandName);
            fm.beginTransaction().add(R.id.sub_category_container, subCategoryFragment).commit();
        }
    }
}
