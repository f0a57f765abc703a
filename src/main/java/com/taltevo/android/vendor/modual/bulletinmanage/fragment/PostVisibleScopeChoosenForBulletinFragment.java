/*
 * Lists the communities tied to the current scene token so the user can pick one as the visible
 * scope of a bulletin. onViewCreated reads a scope id from the launching intent, builds the list
 * inside a UiSceneView status wrapper, then sends the request. The RestCallback methods refill the
 * shared mCommunityDTOList and switch the status view between loading, empty, failed and success.
 * The adapter and row holder read that same list and scopeId, and a tap returns the chosen
 * community's details to the calling activity and finishes it.
 */
package com.taltevo.android.vendor.modual.bulletinmanage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.rest.community.ListCommunitiesBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.ui.community.CommunityListCommunitiesBySceneRestResponse;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneCommand;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneResponse;
import com.taltevo.rest.visibility.VisibleRegionType;

import java.util.ArrayList;
import java.util.List;

public class PostVisibleScopeChoosenForBulletinFragment extends BaseFragment implements RestCallback, UiSceneView.OnUiSceneRetryListener{
    private static final String TAG = PostVisibleScopeChoosenForBulletinFragment.class.getName();

    /**
     * Keys of the result extras built in setResult; KEY_SCOPE_ID is also the input extra written
     * by buildIntent and read by parseArguments.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_DISPLAY = "key_display";
    public static final String KEY_VISIBLE_REGION_ID = "key_visible_region_id";
    public static final String KEY_VISIBLE_REGION_TYPE = "key_visible_region_type";
    public static final String KEY_SCOPE_ID = "key_scope_id";

    private UiSceneView mUiSceneView;
    private MyAdapter mAdapter;
    private FrameLayout mFrameContainer;
    private ListView mListView;

    /**
     * scopeId holds the launching scope id until a row is tapped, when it is replaced by that
     * community's default forum id; Holder compares community ids against it to place the check
     * mark.
     */
    Long scopeId;
    String scopeDisplay;
    Long visibleRegionId;
    /**
     * Set to the community code here and not changed anywhere in this class, so every result
     * carries that type.
     */
    private Byte visibleRegionType = VisibleRegionType.COMMUNITY.getCode();

    /**
     * Within this class the list is only cleared and refilled, never reassigned, so the adapter
     * keeps reading the same object.
     */
    List<CommunityDTO> mCommunityDTOList = new ArrayList<>();

    /**
     * FragmentLaunch picks the fragment from the "fragmentName" extra; a null scopeId reads back
     * as 0 in parseArguments.
     */
    public static Intent buildIntent(Context context, Long scopeId){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", PostVisibleScopeChoosenForBulletinFragment.class.getName());
        intent.putExtra(KEY_SCOPE_ID, scopeId);
        return intent;
    }

    /**
     * No scope id is passed, so parseArguments yields 0 and a row is checked only if its community
     * id is 0.
     */
    public static void actionActivity(Context context){
        FragmentLaunch.launch(context, PostVisibleScopeChoosenForBulletinFragment.class);
    }

    public PostVisibleScopeChoosenForBulletinFragment(){
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_visible_scope_choosen_for_bulletin, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before rows bind against scopeId, and views and adapter must
        // exist before the request callbacks update them.
        parseArguments();
        initViews();
        initListener();
        listCommunitiesByScene();
    }

    private void parseArguments(){
        Intent intent = getActivity().getIntent();
        // A missing extra gives 0 rather than null, so the null branch in Holder.setData is not
        // reached on first display.
        scopeId = intent.getLongExtra(KEY_SCOPE_ID, 0);
    }

    private void initViews(){
        setTitle(R.string.forum_choose_visible_range);
        mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
        mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new MyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The status wrapper takes the list and its view goes into the frame container; starting
        // at LOADING_SUCCESS shows the empty list until the request reports RUNNING.
        mUiSceneView = new UiSceneView(getActivity(), mListView);
        mFrameContainer.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
    }

    private void initListener(){
        mListView.setOnItemClickListener(mOnMildItemClickListener);
        mUiSceneView.setOnRetryListener(this);
    }

    private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {

        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {

            //noinspection ConstantConditions
            if(null == mCommunityDTOList)
                return;

            // The position indexes the same list the adapter shows, so it matches the tapped row.
            CommunityDTO dto = mCommunityDTOList.get(position);
            if(null == dto)
                return;

            // The returned KEY_ID is the community's default forum id, while the check mark
            // compares the community id with scopeId, so the two ids differ in meaning.
            scopeId = dto.getDefaultForumId();
            scopeDisplay = dto.getName();
            visibleRegionId = dto.getId();
            setResult();
        }
    };

    /**
     * A null visibleRegionId is sent as 0, e.g. a community with no id returns 0 for
     * KEY_VISIBLE_REGION_ID; the activity closes straight after the result is set.
     */
    final void setResult(){
        Intent intent = new Intent();
        intent.putExtra(KEY_ID, scopeId);
        intent.putExtra(KEY_DISPLAY, scopeDisplay);
        intent.putExtra(KEY_VISIBLE_REGION_ID, null == visibleRegionId ? 0 : visibleRegionId);
        intent.putExtra(KEY_VISIBLE_REGION_TYPE, visibleRegionType);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    class MyAdapter extends BaseAdapter{

        private LayoutInflater mInflater;

        public MyAdapter(Context context){
            super();
            this.mInflater = LayoutInflater.from(context);
        }
        public CommunityDTO getDto(int position) {
            if(null == mCommunityDTOList)
                return null;
            return mCommunityDTOList.get(position);
        }

        @Override
        public int getCount() {
            if(null == mCommunityDTOList)
                return 0;
            else
                return mCommunityDTOList.size();
        }

        @Override
        public Object getItem(int position) {
            return getDto(position);
        }

        @Override
        public long getItemId(int position) {
            CommunityDTO dto = getDto(position);
            if(null == dto)
                return 0;
            // A null id maps to 0 instead of throwing on unboxing.
            return dto.getId() == null ? 0 : (long)dto.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(null == convertView){
                convertView = mInflater.inflate(R.layout.list_item_post_filter_for_bulletin, parent, false);
            }
            // Rows are recycled, so the holder comes from the view's tag when present and every
            // field is rewritten by setData.
            Holder holder = getHolder(convertView);
            CommunityDTO dto = getDto(position);
            holder.setData(dto);
            return convertView;
        }
    }

    /**
     * The first call for a view creates a Holder and stores it in the tag; later calls for the
     * same recycled view return it without new view lookups.
     */
    public Holder getHolder(View v){
        Holder holder = (Holder) v.getTag();
        if(null != holder){
            return holder;
        }
        holder = new Holder(v);
        //設置tag:
        v.setTag(holder);
        return holder;
    }

    class Holder{
        private TextView tvDisplayName;
        private ImageView imgChecked;

        public Holder(View convertView){
            this.tvDisplayName = (TextView) convertView.findViewById(R.id.tv_display_name);
            this.imgChecked = (ImageView) convertView.findViewById(R.id.img_checked);
        }

        /**
         * A null dto blanks the row; otherwise the check shows only when the id equals scopeId as
         * a Long, e.g. scopeId 0 from a missing extra matches only a community with id 0.
         */
        public void setData(CommunityDTO dto){
            if(null == dto) {
                this.tvDisplayName.setText("");
                this.imgChecked.setVisibility(View.INVISIBLE);
                return;
            }
            this.tvDisplayName.setText(dto.getName());

            if(null == dto.getId()){
                this.imgChecked.setVisibility(View.INVISIBLE);
            }else if(null == scopeId){
                this.imgChecked.setVisibility(View.INVISIBLE);
            }else if(dto.getId().equals(scopeId)){
                this.imgChecked.setVisibility(View.VISIBLE);
            }else {
                this.imgChecked.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The command carries just the scene token from SceneHelper; all outcomes return to this
     * fragment's RestCallback methods.
     */
    private void listCommunitiesByScene(){
        ListCommunitiesBySceneCommand cmd = new ListCommunitiesBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        ListCommunitiesBySceneRequest request = new ListCommunitiesBySceneRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    @Override
    public void onUiSceneRetry() {
        // Retry repeats the same request, which again clears and refills the list on success.
        listCommunitiesByScene();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast relies on this fragment being the callback only for the community request.
        CommunityListCommunitiesBySceneRestResponse communityResponse
                = (CommunityListCommunitiesBySceneRestResponse) response;
        if(communityResponse.getResponse() != null){
            ListCommunitiesBySceneResponse restResponse = communityResponse.getResponse();
            List<CommunityDTO> dtos = restResponse.getDtos();
            // A null list and an empty list both show EMPTY without clearing mCommunityDTOList, so
            // rows from an earlier load stay in the adapter.
            if(null == dtos){
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            }else if (dtos.size() > 0) {
                mCommunityDTOList.clear();
                mCommunityDTOList.addAll(dtos);
                mAdapter.notifyDataSetChanged();
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            } else {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            }
        }else {
            // A response with no body counts as failure and returns false, unlike the other
            // branches.
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            return false;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Any network or server error shows the failed state, from which the retry listener can
        // reload.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows loading, DONE leaves the status to onRestComplete, and QUIT shows the
        // failed state.
        switch (state){
            case RUNNING:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
                break;
            case DONE:
                break;
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
        }
    }
}
