/*
 * Lets the user pick a category, either from the interest groups or from the children of a given
 * parent, and returns its id and name as the host activity's result. buildIntent packs the mode,
 * parent id, checked id and whether to show an "all" entry. onViewCreated reads these extras,
 * optionally seeds the list with the "all" entry, and wires the adapter and a loading footer.
 * onActivityCreated then sends the one request the mode selects. The fragment is itself the
 * request callback: it tells responses apart by request id, sorts each fetched batch and appends
 * it, while request state and errors drive the footer.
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

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.category.adapter.CategoryAdapter;
import com.taltevo.android.rest.category.ListChildrenRequest;
import com.taltevo.android.rest.category.ListInterestCategoriesRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.category.ListChildrenRestResponse;
import com.taltevo.category.ListInterestCategoriesRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.category.CategoryDTO;
import com.taltevo.rest.category.ListCategoryCommand;
import com.taltevo.rest.category.ListCategoryV2Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryChoosenFragment extends BaseFragment implements RestCallback {

    /**
     * Selects which request onActivityCreated sends; any other value sends none, leaving only the
     * optional "all" entry in the list.
     */
    public static final int ACTION_TYPE_GROUPS = 1;
    public static final int ACTION_TYPE_CHILDREN = 2;

    public static final String KEY_ACTION_TYPE = "key_action_type";
    public static final String KEY_PARENT_ID = "key_parent_id";
    public static final String KEY_CHECKED_CATEGORY_ID = "key_checked_category_id";
    public static final String KEY_SHOW_ALL_CATEGORY_OPTION = "key_show_all_category_option";
    public static final String KEY_CATEGORY_ID = "key_category_id";
    public static final String KEY_CATEGORY_NAME = "key_category_name";

    /**
     * Set on each request so that the shared onRestComplete can tell which response it has
     * received.
     */
    private static final int REST_ID_LIST_GROUPS = 1;
    private static final int REST_ID_LIST_CHILDREN = 2;


    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    private CategoryAdapter mAdapter;

    private int mActionType;
    /**
     * Used only in ACTION_TYPE_CHILDREN mode, as the parent whose children are listed.
     */
    private long mParentId = 0L;
    private long checkedCategoryId = ALL_CATEGORY_ID;
    private boolean showAllOption;

    private ArrayList<CategoryDTO> categories = new ArrayList<>();

    public static Long ALL_CATEGORY_ID = -1L;
    private static CategoryDTO allCategory = new CategoryDTO();
    static{
        // Built once at class load from the application context and shared by all instances; its
        // id of -1 comes back as the result id when the "all" entry is picked.
        allCategory.setId(ALL_CATEGORY_ID);
        allCategory.setName(TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(),"topic_send_target_all")));
    }

    /**
     * The boxed checkedCategoryId is stored as a serializable extra, which onViewCreated reads
     * back through getLongExtra with 0 as the default.
     */
    public static Intent buildIntent(Context context, int actionType, long parentId, Long checkedCategoryId, boolean showAllCategoryOption) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", CategoryChoosenFragment.class.getName());
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_PARENT_ID, parentId);
        intent.putExtra(KEY_CHECKED_CATEGORY_ID, checkedCategoryId);
        intent.putExtra(KEY_SHOW_ALL_CATEGORY_OPTION, showAllCategoryOption);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_category_choosen"), container, false);
        mListView = (ListView) view.findViewById(Res.id(getActivity(), "list_categories"));
        // Default title; onViewCreated replaces it when the "all" option is shown.
        setTitle(Res.string(getActivity(), "category_choose_group"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
         * 通过Intent传进参数
         */
        Intent intent = getActivity().getIntent();
        // These reads happen before onActivityCreated, which dispatches on mActionType and
        // mParentId.
        mActionType = intent.getIntExtra(KEY_ACTION_TYPE, ACTION_TYPE_GROUPS);
        mParentId = intent.getLongExtra(KEY_PARENT_ID, 0L);
        showAllOption = getActivity().getIntent().getBooleanExtra(KEY_SHOW_ALL_CATEGORY_OPTION,false);
        // A missing extra yields 0, not ALL_CATEGORY_ID, so nothing may appear checked.
        checkedCategoryId = getActivity().getIntent().getLongExtra(KEY_CHECKED_CATEGORY_ID,0);

        if (showAllOption){
            setTitle(Res.string(getActivity(),"category_filter"));
            // Added before any request, so the "all" entry stays first; sorting touches only each
            // fetched batch, never this list.
            categories.add(allCategory);
        }

        /*
         * 底部加载
         */
        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mAdapter = new CategoryAdapter(getActivity(), categories);
        mAdapter.setCheckId(checkedCategoryId);
        mListView.setAdapter(mAdapter);
        /*
         * 决定item的onClick
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's list directly. This matches because the only
                // extra view is a footer, which sits after the last item and cannot be chosen.
                CategoryDTO categoryDTO  = mAdapter.getItem(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong(KEY_CATEGORY_ID, categoryDTO.getId());
                bundle.putString(KEY_CATEGORY_NAME,categoryDTO.getName());
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the mode and parent id read from the intent are already
        // set.
        switch (mActionType) {
            case ACTION_TYPE_GROUPS:
                listInterestCategories();
                break;
            case ACTION_TYPE_CHILDREN:
                listChildrenCategories(mParentId);
                break;
            default:
                break;
        }
    }

    // 拉取感兴趣的组
    private void listInterestCategories() {
        ListCategoryV2Command cmd = new ListCategoryV2Command();
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        ListInterestCategoriesRequest request = new ListInterestCategoriesRequest(getActivity(), cmd);
        // This id routes the response to the group branch of onRestComplete.
        request.setId(REST_ID_LIST_GROUPS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // 拉取子圈
    private void listChildrenCategories(long id) {
        ListCategoryCommand cmd = new ListCategoryCommand();
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        // Unlike the group request, this one carries the parent id so that only that parent's
        // children are listed.
        cmd.setParentId(id);
        ListChildrenRequest request = new ListChildrenRequest(getActivity(), cmd);
        request.setId(REST_ID_LIST_CHILDREN);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 对category进行排序
     */
    private void sortCategoriesList(List<CategoryDTO> list) {
        // Sorts the fetched list in place by descending defaultOrder, treating null as 0: orders
        // 3, null, 5 become 5, 3, null. Collections.sort is stable, so entries with equal orders
        // keep the server's order.
        Collections.sort(list, new Comparator<CategoryDTO>() {
            @Override
            public int compare(CategoryDTO lhs, CategoryDTO rhs) {
                Integer orderLHS =  lhs.getDefaultOrder()==null?0:lhs.getDefaultOrder();
                Integer orderRHS = rhs.getDefaultOrder()==null?0:rhs.getDefaultOrder();
                return orderRHS-orderLHS;
            }
        });
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        switch (request.getId()) {
            case REST_ID_LIST_GROUPS: //兴趣组
                // Both the request and the response types are checked before the cast, so a
                // mismatched response is ignored and the list stays as it is.
                if (request != null && (request instanceof ListInterestCategoriesRequest) && response != null
                        && (response instanceof ListInterestCategoriesRestResponse)) {

                    ListInterestCategoriesRestResponse categoriesRestResponse = (ListInterestCategoriesRestResponse)response;
                    List<CategoryDTO> list;
                    // A null payload adds nothing; otherwise the response's own list is sorted
                    // before being appended.
                    if (categoriesRestResponse != null
                            && categoriesRestResponse.getResponse() != null) {
                        list = categoriesRestResponse.getResponse();
                        sortCategoriesList(list);
                        categories.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REST_ID_LIST_CHILDREN: //拉取子圈
                // A null payload, as for a parent without children, leaves the list unchanged.
                ListChildrenRestResponse listChildrenRestResponse = (ListChildrenRestResponse) response;
                List<CategoryDTO> dtos = listChildrenRestResponse.getResponse();
                if (dtos != null) {
                    sortCategoriesList(dtos);
                    categories.addAll(dtos);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

        // Returns true for every response, including one with an unknown request id, which adds
        // nothing.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // An error only marks the footer; categories already listed stay.
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the loading state and DONE or QUIT shows the end state; other states leave
        // the footer unchanged.
        switch (state) {
            case RUNNING:
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case DONE:
            case QUIT:
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                break;
            default:
                break;
        }
    }
}
