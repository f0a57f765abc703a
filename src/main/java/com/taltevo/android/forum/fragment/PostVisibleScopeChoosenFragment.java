/*
 * Lets the user pick where a post goes or where a group recommendation is shared. The choices are
 * the current community's default forum, shown in a top row, or one of the cached groups in a
 * drop-down popup. onCreateView reads the mode and the current scope id from the host activity's
 * intent, and onClick acts on whichever row was tapped. In post mode a pick is handed back through
 * setResult and the activity finishes. In recommend mode a pick opens a RecommendDialog, which
 * posts a new topic embedding a card for the group. The popup list is filled by a CursorLoader
 * whose cursor reaches MyAdapter through onLoadFinished.
 */
package com.taltevo.android.forum.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.Constant;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.RecommendDialog;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.forum.PostEntityTag;
import com.taltevo.rest.group.GroupCardDTO;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.visibility.VisibleRegionType;

public class PostVisibleScopeChoosenFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    /**
     * KEY_ID and KEY_DISPLAY carry the chosen scope id and its label in the result intent;
     * KEY_SCOPE_ID and KEY_ACTION_TYPE are read from the launching intent.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_DISPLAY = "key_display";
    public static final String KEY_SCOPE_ID = "key_scope_id";
    public static final String KEY_ACTION_TYPE = "key_action_type";

    // 发帖选择
    public static final int TYPE_POST = 1;
    // 推荐入群选择
    public static final int TYPE_RECOMMEND_GROUP = 2;

    /**
     * Either TYPE_POST or TYPE_RECOMMEND_GROUP; every switch here treats any other value like
     * TYPE_POST.
     */
    private int actionType;
    /**
     * In post mode this is replaced by the user's pick before being returned; in recommend mode it
     * names the group being recommended and is looked up in the group cache.
     */
    private Long scopeId;
    /**
     * Label returned beside scopeId; it is set only by a pick in post mode.
     */
    private String scopeDisplay;

    private RelativeLayout layoutScopeMain;
    private RelativeLayout layoutScopeOthers;
    private TextView tvScopeMain;
    private ImageView imgScopeMain;
    private ImageView imgScopeOthers;
    /**
     * Anchor below which the group popup drops down.
     */
    private View dividerFooter;

    /**
     * Created lazily by showPopup and set back to null by resetPopup on every dismissal, so the
     * next opening rebuilds the window, list and adapter.
     */
    private PopupWindow filterPopupWindow;
    private View filterView;
    private ListView listView;
    /**
     * Stays null until the popup is first built, which is why the loader callbacks check it before
     * swapping cursors.
     */
    private MyAdapter adapter;

    /**
     * Names this fragment for FragmentLaunch and carries only the scope id; with no action type
     * set, parseArguments falls back to TYPE_POST.
     */
    public static Intent buildIntent(Context context, Long scopeId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PostVisibleScopeChoosenFragment.class.getName());
        intent.putExtra(KEY_SCOPE_ID, scopeId);
        return intent;
    }

    /**
     * putLong unboxes scopeId, so a null scopeId throws here.
     */
    public static void actionActivity(Context context, int actionType, Long scopeId){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION_TYPE, actionType);
        bundle.putLong(KEY_SCOPE_ID, scopeId);
        FragmentLaunch.launch(context, PostVisibleScopeChoosenFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the title switch and before onViewCreated, both of which read actionType
        // and scopeId.
        parseArguments();
        switch (actionType){
            case TYPE_RECOMMEND_GROUP:
                setTitle(Res.string(getActivity(), "dialog_share_to"));
                break;
            case TYPE_POST:
            default:
                setTitle(Res.string(getActivity(), "forum_choose_visible_range"));
                break;
        }

        View view = inflater.inflate(Res.layout(getActivity(), "fragment_visible_scope_choosen"), container, false);
        layoutScopeMain = (RelativeLayout) view.findViewById(Res.id(getActivity(), "layout_scope_main"));
        layoutScopeOthers = (RelativeLayout) view.findViewById(Res.id(getActivity(), "layout_scope_others"));
        tvScopeMain = (TextView) view.findViewById(Res.id(getActivity(), "tv_scope_main"));
        imgScopeMain = (ImageView) view.findViewById(Res.id(getActivity(), "img_scope_main"));
        imgScopeOthers = (ImageView) view.findViewById(Res.id(getActivity(), "img_scope_others"));
        dividerFooter = view.findViewById(Res.id(getActivity(), "divider_footer"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The community name shown here later becomes scopeDisplay in post mode, or the target
        // name in recommend mode.
        tvScopeMain.setText(EntityHelper.getCurrentCommunityName());
        layoutScopeMain.setOnClickListener(this);
        layoutScopeOthers.setOnClickListener(this);

        // Only post mode sets the main row's check mark, showing it when the incoming scope is the
        // default forum; recommend mode leaves it untouched.
        if(actionType == TYPE_POST){
            if(ForumHelper.getDefaultForumId() == scopeId){
                imgScopeMain.setVisibility(View.VISIBLE);
            }else{
                imgScopeMain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up on every click because Res resolves them by name at runtime.
        int layoutScopeMainId = Res.id(getActivity(), "layout_scope_main");
        int layoutScopeOthersId = Res.id(getActivity(), "layout_scope_others");

        if(v.getId() == layoutScopeMainId){
            // A tap on the main row does nothing unless AccessController.verify passes for
            // Access.SERVICE.
            if(AccessController.verify(getActivity(), Access.SERVICE)){
                switch (actionType){
                    case TYPE_RECOMMEND_GROUP:
                        // In recommend mode scopeId stays the group being recommended, and the
                        // default forum becomes the target.
                        showRecommendDialog(ForumHelper.getDefaultForumId(), tvScopeMain.getText().toString());
                        break;
                    case TYPE_POST:
                    default:
                        imgScopeMain.setVisibility(View.VISIBLE);
                        scopeId = ForumHelper.getDefaultForumId();
                        scopeDisplay = tvScopeMain.getText().toString();
                        setResult();
                        break;
                }

            }

        }else if(v.getId() == layoutScopeOthersId){
            // popup filter view
            popup();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // In SQL, AND binds before OR. A row therefore matches when private_flag is 0 and either
        // member_forum_privileges is 100 or creator_uid is the current user's id. That id is
        // concatenated into the string rather than passed as a selection argument.
        String selection = "private_flag = 0 AND member_forum_privileges = 100 OR private_flag = 0  AND creator_uid = " + UserCacheSupport.get(getActivity()).getId();
        return new CursorLoader(getActivity(),
                CacheProvider.CacheUri.CONTENT_NGROUP,
                GroupCacheSupport.PROJECTION,
                selection, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // update cursor
        if(adapter != null){
            // CursorAdapter.changeCursor also closes the cursor it replaces.
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // reset cursor
        if(adapter != null){
            // Drops the adapter's hold on the loader's cursor before the loader releases it.
            adapter.changeCursor(null);
        }
    }

    private void parseArguments(){
        // Both values come from the host activity's intent, not from getArguments. A missing
        // action type means TYPE_POST, and a missing scope id means 0.
        actionType = getActivity().getIntent().getIntExtra(KEY_ACTION_TYPE, TYPE_POST);
        scopeId = getActivity().getIntent().getLongExtra(KEY_SCOPE_ID, 0);
    }

    private void popup(){
        // Toggles the popup: a showing popup is dismissed and the arrow collapsed, otherwise the
        // popup is shown and the arrow expanded.
        if(null != filterPopupWindow && filterPopupWindow.isShowing()){
            filterPopupWindow.dismiss();
            expend(false);
        }else{
            showPopup();
            expend(true);
        }
    }

    private void showPopup(){
        if(filterPopupWindow == null){
            // The first opening builds the window, list, adapter and item listener, then starts
            // loader 0 to fill the adapter.
            filterView = View.inflate(getActivity(), Res.layout(getActivity(), "popup_post_filter"), null);
            // Focusable, with outside touches allowed, so a tap outside the popup closes it and
            // triggers resetPopup.
            filterPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopupWindow.setTouchable(true);
            filterPopupWindow.setOutsideTouchable(true);
            filterPopupWindow.setAnimationStyle(Res.style(getActivity(), "Animation_Dialog"));
            filterPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal, whether from setResult or an outside tap, discards the window
                    // so that showPopup builds a fresh one.
                    resetPopup();
                }
            });

            listView = (ListView)filterView.findViewById(Res.id(getActivity(), "list_filter"));
            adapter = new MyAdapter(getActivity(), listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition goes through MyAdapter.getItem, which builds a GroupDTO
                    // from that cursor row.
                    GroupDTO group = (GroupDTO) listView.getItemAtPosition(position);
                    if(group != null && group.getId() != null){
                        switch (actionType){
                            case TYPE_RECOMMEND_GROUP:
                                // Recommending needs the group's owning forum as its target; a
                                // group without one is ignored and the popup stays open. A null
                                // targetName makes the dialog title use the generic this-group
                                // text.
                                if(group.getOwningForumId() != null){
                                    showRecommendDialog(group.getOwningForumId(), null);
                                }
                                break;
                            case TYPE_POST:
                            default:
                                // Post mode returns the picked group's id and name, and hides the
                                // main row's mark.
                                scopeId = group.getId();
                                scopeDisplay = group.getName();
                                imgScopeMain.setVisibility(View.GONE);
                                setResult();
                                break;
                        }
                    }
                }
            });

            // The adapter starts with a null cursor; onLoadFinished hands it the cursor once
            // loading ends.
            getLoaderManager().initLoader(0, null, this);

        }else{
            // Reloads the group rows into the existing adapter.
            getLoaderManager().restartLoader(0, null, this);
        }

        // Measures the content with AT_MOST specs the size of the screen before showing it, then
        // forces the window to full display width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);
        filterView.measure(widthSpec, heightSpec);
        filterPopupWindow.setWidth(StaticUtils.getDisplayWidth());
        filterPopupWindow.showAsDropDown(dividerFooter);
    }

    private void dismissPopup(){
        if(null != filterPopupWindow){
            filterPopupWindow.dismiss();
        }
    }

    /**
     * Runs from the dismiss listener. It clears the window reference so the next showPopup
     * rebuilds everything, and resets the arrow icon.
     */
    private void resetPopup(){
        dismissPopup();
        filterPopupWindow = null;
        expend(false);
    }

    /**
     * Shows ic_expend while the popup is open and ic_collapse when it is closed.
     */
    private void expend(boolean expanding){
        if(expanding) {
            imgScopeOthers.setBackgroundDrawable(getResources().getDrawable(Res.drawable(getActivity(), "ic_expend")));
        }else{
            imgScopeOthers.setBackgroundDrawable(getResources().getDrawable(Res.drawable(getActivity(), "ic_collapse")));
        }
    }

    /**
     * Dismisses the popup first so it does not outlive the activity's window. Then it returns
     * RESULT_OK with scopeId and scopeDisplay and finishes the host activity.
     */
    private void setResult(){
        // 关闭popupWindow
        dismissPopup();

        Intent intent = new Intent();
        intent.putExtra(KEY_ID, scopeId);
        intent.putExtra(KEY_DISPLAY, scopeDisplay);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Created with a null cursor and no auto-requery; only the loader callbacks give it data.
     */
    class MyAdapter extends CursorAdapter{
        private LayoutInflater mInflater;
        private ListView listView;

        public MyAdapter(Context context, ListView listView){
            super(context, null, false);
            mInflater = LayoutInflater.from(context);
            this.listView = listView;
        }

        /**
         * Assigns and moves the adapter's own cursor, so it must only be called while a cursor is
         * loaded.
         */
        @Override
        public GroupDTO getItem(int position) {
            mCursor = getCursor();
            mCursor.moveToPosition(position);
            return GroupCacheSupport.build(mCursor);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, not group ids; item clicks read the group through getItem
            // instead.
            return position;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return mInflater.inflate(Res.layout(context, "list_item_post_filter"), viewGroup, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Disables a row the ListView reports as checked; header count is added because
            // ListView positions include headers.
            view.setEnabled(listView.isItemChecked(cursor.getPosition() + listView.getHeaderViewsCount()) ? false : true);

            Holder holder = getHolder(view);
            GroupDTO group = getItem(cursor.getPosition());
            holder.tvDisplayName.setText(group.getName());

            // The check mark shows only on the row whose group id equals scopeId, and with a null
            // scopeId no row is marked.
            if(group == null || group.getId() == null || scopeId == null
                    || (!group.getId().equals(scopeId))){
                holder.imgChecked.setVisibility(View.GONE);
            }else{
                holder.imgChecked.setVisibility(View.VISIBLE);
            }

            // The placeholder background cycles by row position; with four BACKGROUNDS entries,
            // row 5 uses index 1.
            RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[cursor.getPosition() % Constant.BACKGROUNDS.length], Res.drawable(getActivity(), "default_avatar_forum_community_around"), group.getAvatarUrl());
        }
    }

    /**
     * Keeps the Holder in the row's tag, so its findViewById lookups run once per row view and are
     * reused when the row is recycled.
     */
    public Holder getHolder(View rowView){
        Holder holder = (Holder)rowView.getTag();
        if(holder == null){
            holder = new Holder(rowView);
            rowView.setTag(holder);
        }
        return holder;
    }

    class Holder {
        private TextView tvDisplayName;
        private CircleImageView imgAvatar;
        private ImageView imgChecked;

        public Holder(View view) {
            tvDisplayName = (TextView)view.findViewById(Res.id(getContext(), "tv_display_name"));
            imgAvatar = (CircleImageView)view.findViewById(Res.id(getContext(), "img_avatar"));
            imgChecked = (ImageView)view.findViewById(Res.id(getContext(), "img_checked"));
        }
    }

    /**
     * Returns silently when scopeId is null or its group is not in the local cache. The title
     * combines the group's name with targetName, or with a generic this-group string when
     * targetName is null or empty.
     */
    private void showRecommendDialog(final long targetForumId, String targetName){
        if(scopeId == null){
            return;
        }

        final GroupDTO groupDTO = GroupCacheSupport.getByGroupId(getActivity(), scopeId);
        if(groupDTO == null){
            return;
        }

        String title = String.format(getString(Res.string(getActivity(), "dialog_title_recommend_group")),
                groupDTO.getName(),
                Utils.isNullString(targetName) ? getString(Res.string(getActivity(), "forum_post_this_group")) : targetName);
        RecommendDialog dialog = new RecommendDialog(getActivity(), title, null, new RecommendDialog.OnInputDialogListener() {
            @Override
            public void onInputDone(View view, String content) {
                // The text typed into the dialog becomes the topic body.
                recommendToFriends(targetForumId, groupDTO, content);
            }
        });
        dialog.show();
    }

    /**
     * Posts a text topic to targetForumId, visible within the current community, with the
     * recommends_hint string as its subject and a GroupCardDTO copied from group as its embedded
     * JSON.
     */
    private void recommendToFriends(final long targetForumId, GroupDTO group, String content){
        // embedded json
        GroupCardDTO dto = new GroupCardDTO();
        dto.setId(group.getId());
        dto.setName(group.getName());
        dto.setAvatar(group.getAvatar());
        dto.setAvatarUrl(group.getAvatarUrl());
        dto.setDescription(group.getDescription());
        // getCreateTime() must be non-null, since toString is called on it.
        dto.setCreateTime(group.getCreateTime().toString());
        dto.setPrivateFlag(group.getPrivateFlag());

        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(targetForumId);
        cmd.setCreatorTag(PostEntityTag.USER.getCode());
        cmd.setVisibleRegionType(VisibleRegionType.COMMUNITY.getCode());
        cmd.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
        cmd.setSubject(getString(Res.string(getActivity(), "recommends_hint")));
        cmd.setContentType(PostContentType.TEXT.getCode());
        cmd.setContent(content);
        cmd.setEmbeddedAppId(23L);
        cmd.setEmbeddedJson(GsonHelper.toJson(dto));
        NewTopicRequest request = new NewTopicRequest(getActivity(), cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase req, RestResponseBase rsp) {
                // On a response the user is taken to the target forum as a public group, and this
                // activity finishes.
                if(req != null && rsp != null){
                    ForumActivity.actionActivity(getActivity(), targetForumId, ForumActivity.DefinedForumCase.PUBLIC_GROUP);
                    getActivity().finish();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onRestError(RestRequestBase restRequestBase, int errCode, String errDesc) {

                // On an error, false is returned and the screen stays open.
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase restRequestBase, RestRequestBase.RestState state) {
                // Progress shows while the request is RUNNING and hides on DONE or QUIT, so it
                // clears whether the call finishes or stops.
                switch (state){
                    case RUNNING:
                        showProgress();
                        break;
                    case DONE:
                    case QUIT:
                        hideProgress();
                        break;
                }
            }
        });
        executeRequest(request.call());
    }
}
