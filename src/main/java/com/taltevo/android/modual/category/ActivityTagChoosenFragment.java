/*
 * Shows the activity categories fetched from the server, marks the one passed in as checked, and
 * returns the tapped category's id and name as the host activity's result. A caller launches it
 * with the intent from buildIntent. onCreateView reads the checked id, action type and title from
 * that intent, and onViewCreated then seeds the list, wires the adapter and sends the request. The
 * categories list is shared by the adapter and the request callback, which appends to it and
 * refreshes the adapter.
 */
package com.taltevo.android.modual.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.activity.ListActivityCategoriesRestResponse;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.category.adapter.CategoryAdapter;
import com.taltevo.android.rest.activity.ListActivityCategoriesRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ListActivityCategoriesCommand;
import com.taltevo.rest.category.CategoryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动分类
 *
 */
public class ActivityTagChoosenFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * With ACTION_TYPE_ALL the list starts with the shared "all" entry; any other value, including
     * the default 2, shows only fetched categories.
     */
    public static final int ACTION_TYPE_ALL = 1;
    public static final int ACTION_TYPE_COMMON = 2;

    private static final String KEY_ACTOIN_TYPE = "key_action_type";
    private static final String KEY_CHECKED_CATEGORY_ID = "key_checked_category_id";

    public static final String KEY_ACTIVITY_CATEGORY_ID = "key_activity_category_id";
    public static final String KEY_ACTIVITY_CATEGORY_NAME = "key_activity_category_name";
    public static final String TITLE_NAME = "title_name";
    /**
     * Overwritten in onCreateView from the intent, where a missing extra yields 0 rather than
     * ALL_CATEGORY_ID.
     */
    private long checkedId = ALL_CATEGORY_ID;
    private ListView mListView;

    private CategoryAdapter mAdapter;

    private int actionType = 2;
    /**
     * Resolved from the application context for each instance; onCreateView overwrites it with the
     * intent's title extra.
     */
    private String titleName = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(),"activity_tag"));

    private ArrayList<CategoryDTO> categories = new ArrayList<>();

    /**
     * Sentinel id given to the "all" entry and returned as the result id when that entry is
     * tapped.
     */
    public static Long ALL_CATEGORY_ID = -1L;
    private static CategoryDTO allCategory = new CategoryDTO();

    static{
        // Runs once when the class loads, so the application context must already be available;
        // this single entry is shared by every instance.
        allCategory.setId(ALL_CATEGORY_ID);
        allCategory.setName(TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(),"topic_send_target_all")));
    }

    /**
     * The "fragment-name" extra tells FragmentLaunch which fragment to host; the other extras are
     * read back in onCreateView under the same keys.
     */
    public static Intent buildIntent(Context context, long checkedCategoryId, int actionType,String title) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra(KEY_CHECKED_CATEGORY_ID, checkedCategoryId);
        intent.putExtra("fragment-name", ActivityTagChoosenFragment.class.getName());
        intent.putExtra(KEY_ACTOIN_TYPE, actionType);
        intent.putExtra(TITLE_NAME, title);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_shots"), container, false);
        mListView = (ListView) view.findViewById(Res.id(getActivity(), "list_shots"));
        // These reads must happen before onViewCreated, which builds the list and adapter from
        // actionType and checkedId.
        checkedId = getActivity().getIntent().getLongExtra(KEY_CHECKED_CATEGORY_ID, 0);
        actionType = getActivity().getIntent().getIntExtra(KEY_ACTOIN_TYPE, 2);
        titleName = getActivity().getIntent().getStringExtra(TITLE_NAME);
        setTitle(titleName);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The "all" entry is added before the request starts, so it stays first, since fetched
        // categories are appended after it.
        if (actionType == 1){
            categories.add(allCategory);
        }

        mAdapter = new CategoryAdapter(getActivity(), categories);
        mAdapter.setCheckId(checkedId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The request is scoped by the build's namespace id and the current community id.
        ListActivityCategoriesCommand cmd = new ListActivityCategoriesCommand();
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setCommunityFlagId(EntityHelper.getCurrentCommunityId());
        ListActivityCategoriesRequest request = new ListActivityCategoriesRequest(getActivity(),cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                List<CategoryDTO> dtoList = ((ListActivityCategoriesRestResponse) response).getResponse().getActivityCategories();
                // A null or empty list leaves the existing entries as they are, so with
                // ACTION_TYPE_ALL the "all" entry stays alone.
                if (dtoList != null && dtoList.size() > 0) {
                    categories.addAll(dtoList);
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }
        });
        executeRequest(request.call());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the ListView's adapter, so position 0 is the "all" entry
        // when it is shown.
        CategoryDTO categoryDTO = (CategoryDTO) mListView.getItemAtPosition(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ACTIVITY_CATEGORY_ID, categoryDTO.getId());
        bundle.putString(KEY_ACTIVITY_CATEGORY_NAME, categoryDTO.getName());
        intent.putExtras(bundle);
        // The result carries the id and name under the public keys, and finishing the host
        // activity delivers them to the caller.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
