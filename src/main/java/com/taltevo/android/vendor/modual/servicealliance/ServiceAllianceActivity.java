/*
 * Hosts the service alliance category screen. actionActivity packs the type and parent id as long
 * extras. onCreate copies them into a Bundle for ServiceAllianceCategoryFragment and puts that
 * fragment into the content container.
 */
package com.taltevo.android.vendor.modual.servicealliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;

/**
 * Lists the service alliance enterprises of one type under one parent category.
 */
public class ServiceAllianceActivity extends BaseFragmentActivity {

    /**
     * A null type is sent as 0, the value the category list falls back to.
     */
    public static void actionActivity(Context context, Byte type, long parentId) {
        Intent intent = new Intent(context, ServiceAllianceActivity.class);
        // Example: a Byte of 3 travels as 3L. The extra must be a long because onCreate reads it
        // with getLongExtra, which returns the default for an extra of another type.
        intent.putExtra("type", type == null ? 0L : type.longValue());
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_alliance_cate);
        setTitle(R.string.service_alliance);

        Bundle bundle = new Bundle();
        // Both values fall back to 0 when the screen was started without these extras.
        bundle.putLong("parentId", getIntent().getLongExtra("parentId", 0));
        bundle.putLong("type", getIntent().getLongExtra("type", 0));
        // replace swaps any fragment already in content_container, such as one restored after
        // recreation, for a fresh one built from the intent.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, ServiceAllianceCategoryFragment.newInstance(bundle)).commit();
    }
}
