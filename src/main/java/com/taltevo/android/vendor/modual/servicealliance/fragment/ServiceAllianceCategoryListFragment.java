/*
 * Lists the child categories of one service alliance category. onCreate reads the type and parent
 * id from the arguments. onViewCreated binds a CategoryAdapter over mData, sets the tap handler
 * and sends the category request for parentId. Each reply replaces mData and notifies the adapter.
 * A tap sends the tapped category as JSON, along with the same parentId and type, to
 * ServiceAllianceCateActivity. The list opens either full-screen through FragmentLaunch or
 * embedded through newInstance, and both paths store the same two argument keys.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceCateActivity;
import com.taltevo.android.vendor.modual.servicealliance.adapter.CategoryAdapter;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceCategoriesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The "typelist" display of the service alliance: the sub-categories of a parent as a plain list;
 * a tap opens the category like the grid display does.
 */
public class ServiceAllianceCategoryListFragment extends BaseFragment implements RestCallback {
    /**
     * Argument keys written by actionActivity and newInstance and read back in onCreate.
     */
    private static final String KEY_CATEGORY_PARENT_ID = "key_category_parent_id";
    private static final String KEY_TYPE = "key_type";

    /**
     * Stays 0 when there are no arguments, and 0 is then sent as the parent id.
     */
    private long parentId;
    private long type;
    /**
     * Final and handed to the adapter once; replies clear and refill it in place, never swapping
     * the object.
     */
    private final ArrayList<ServiceAllianceCategoryDTO> mData = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;

    /**
     * Opens the list on its own screen through FragmentLaunch. The display name travels as
     * "displayName", alongside the two keys that onCreate reads.
     */
    public static void actionActivity(Context context, String displayName, long type, long parentId) {
        Bundle args = new Bundle();
        args.putString("displayName", displayName);
        args.putLong(KEY_CATEGORY_PARENT_ID, parentId);
        args.putLong(KEY_TYPE, type);
        FragmentLaunch.launch(context, ServiceAllianceCategoryListFragment.class.getName(), args);
    }

    /**
     * Builds the fragment for embedding in another screen with the same two arguments; the caller
     * adds the returned fragment itself.
     */
    public static ServiceAllianceCategoryListFragment newInstance(long type, long parentId, boolean onlyPlatform) {
        ServiceAllianceCategoryListFragment fragment = new ServiceAllianceCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CATEGORY_PARENT_ID, parentId);
        bundle.putLong(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getLong(KEY_TYPE, 0L);
            parentId = arguments.getLong(KEY_CATEGORY_PARENT_ID, 0L);
        }
        // Falls back to the generic service alliance title when mActionBarTitle is null or empty.
        if (Utils.isNullString(mActionBarTitle)) {
            setTitle(R.string.service_alliance);
        } else {
            setTitle(mActionBarTitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_alliance_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.list_view);
        mCategoryAdapter = new CategoryAdapter(mData);
        listView.setAdapter(mCategoryAdapter);
        listView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the list's adapter and cast to the DTO type that
                // mData holds.
                ServiceAllianceCategoryDTO item = (ServiceAllianceCategoryDTO) parent.getItemAtPosition(position);
                // The category travels as JSON text, so the receiving screen must parse it back.
                // parentId and type are the values this list was opened with.
                ServiceAllianceCateActivity.actionActivity(getContext(), GsonHelper.toJson(item), parentId, type);
            }
        });

        // Sent once per view creation, after the adapter exists, so the reply always finds
        // mCategoryAdapter set.
        ListServiceAllianceCategoriesCommand command = new ListServiceAllianceCategoriesCommand();
        command.setParentId(parentId);
        ListServiceAllianceCategoriesRequest request = new ListServiceAllianceCategoriesRequest(getActivity(), command);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast matches the response class set by ListServiceAllianceCategoriesRequest.
        List<ServiceAllianceCategoryDTO> list = ((ListServiceAllianceCategoriesRestResponse) response).getResponse();
        // Clearing first makes a repeat load replace rows instead of doubling them. Example: 5 old
        // rows and a reply of 3 give 3 rows; a null reply gives 0.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        mCategoryAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
