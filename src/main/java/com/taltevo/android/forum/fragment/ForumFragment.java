/*
 * Shows one forum's topics as a paged list that reads its rows from the local post cache through a
 * CursorLoader, while REST requests fetch pages by an anchor. The loader filters cached posts by
 * the API key of a list request for the current anchor, and a ChangeNotifier on the post content
 * URI restarts that loader when cached posts change. The loading footer's state gates paging:
 * loadData sends only while it is Idle, REST state callbacks move it to Loading and back, and
 * results set it to TheEnd or Error. Scrolling to the bottom by touch asks for the next page. A
 * popup menu and the options menu open the post editor, and a PostHandler subclass routes the
 * adapter's requests and activity results through this fragment.
 */
package com.taltevo.android.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.forum.ListTopicsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.listviewanimation.CardsAnimationAdapter;
import com.taltevo.android.sdk.widget.optionmenu.IconOptionItem;
import com.taltevo.android.sdk.widget.optionmenu.OptionMenuView;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.PostNewActionData;
import com.taltevo.rest.forum.ListTopicCommand;
import com.taltevo.rest.forum.PostEntityTag;
import com.taltevo.rest.visibility.VisibilityScope;
import com.taltevo.rest.visibility.VisibleRegionType;
import com.taltevo.android.sdk.widget.listviewanimation.AnimationAdapter;

import java.util.ArrayList;

public class ForumFragment extends BaseFragment implements ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks<Cursor>, RestCallback, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Request ids, compared in onRestComplete and onRestStateChanged to tell which call is
     * reporting.
     */
    private static final int REST_LOAD_POSTS = 1;
    private static final int REST_LOAD_MANAGERS = 2;
    /**
     * Ids of the three popup menu entries, matched in onOptionClickListener.
     */
    private static final int OPTION_MENU_TOPIC = 1;
    private static final int OPTION_MENU_ACTIVITY = 2;
    private static final int OPTION_MENU_VOTE = 3;

    private static final String KEY_FORUM_ID = "key_forum_id";

    private long forumId;
    /**
     * Null asks for the first page; after each page it holds the next anchor reported by the
     * request.
     */
    private Long pageAnchor = null;
    private boolean hasNext = true;

    private PostHandler handler;
    /**
     * Listener waiting for the result of the activity started by the handler; onActivityResult
     * clears it before calling it.
     */
    private RequestHandler.OnRequestForResultListener requestForResultListener;
    private PostAdapter adapter;
    private LoadingFooter loadingFooter;
    private ListView listView;
    private View emptyView;
    /**
     * View the option popup is positioned against.
     */
    private View rightAnchorView;
    private ChangeNotifier observer;

    private OptionMenuView optionMenuView;
    private PopupWindow optionPopup;

    private PlayVoice playVoice;
    /**
     * Set true when a touch scroll starts and false when scrolling goes idle, and left unchanged
     * during a fling, so onScroll pages only after the user has dragged the list.
     */
    private boolean isUserOperation;

    /**
     * The forum id travels in the arguments Bundle and is read back by parseArguments once the
     * view exists.
     */
    public static ForumFragment newInstance(long forumId) {
        ForumFragment fragment = new ForumFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_FORUM_ID, forumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts, ids and strings are looked up by name through Res with the application context.
        Context context = TaltevoApp.getContext();
        View contentView = inflater.inflate(Res.layout(context, "activity_forum"), container, false);
        rightAnchorView = contentView.findViewById(Res.id(context, "helper_right"));
        listView = (ListView) contentView.findViewById(Res.id(context, "list_shots"));
        emptyView = contentView.findViewById(Res.id(context, "layout_empty"));
        View view = contentView.findViewById(Res.id(context, "tv_hint"));
        ((TextView)view).setText(Res.string(context, "post_empty_hint"));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be parsed first, because initData builds the loader query and the first
        // request from forumId.
        parseArguments();
        initData();
    }

    private void parseArguments() {
        // A missing argument gives forum id 0.
        forumId = getArguments().getLong(KEY_FORUM_ID, 0l);
    }

    private void initData() {
        // prepare must run before the adapter is built, since the adapter is given the handler it
        // creates.
        prepare();
        adapter = new PostAdapter(getActivity(), handler, listView);
        loadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter because older ListView versions refuse footers
        // added after an adapter is set.
        listView.addFooterView(loadingFooter.getView());
        adapter.registerDataSetObserver(dataSetObserver);
        adapter.noTargetDisplay(true);
        adapter.noDelete(false);
        // The list sees the animation wrapper, so getItemAtPosition goes through
        // CardsAnimationAdapter rather than straight to PostAdapter.
        AnimationAdapter animAdapter = new CardsAnimationAdapter(adapter);
        animAdapter.setListView(listView);
        listView.setAdapter(animAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Loader id 0 is the same id that onContentDirty restarts.
        getLoaderManager().initLoader(0, null, this);
        // Kept so that onDestroy can unregister it.
        observer = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.CONTENT_POST}, this).register();
        loadFirstPageAndScrollToTop();
    }

    private void prepare() {
        playVoice = TaltevoApp.getPlayVoice();
        // Sends the adapter's requests through this fragment's executeRequest and shows or hides
        // progress only when the host activity is a BaseFragmentActivity.
        handler = new PostHandler(getActivity(), playVoice) {

            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void cancel(Request request) {
            }

            @Override
            public void progressShow() {
                if(getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).showProgress();
                }
            }

            @Override
            public void progressHide() {
                if(getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideProgress();
                }
            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {
            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int flag) {
                // Stored so that onActivityResult can hand the returning result to this listener.
                requestForResultListener = listener;
                startActivityForResult(intent, flag);
            }
        };
    }

    /**
     * 从头开始加载话题列表
     */
    public void loadFirstPageAndScrollToTop() {
        // The footer is reset to Idle first because loadData sends nothing in any other state, for
        // example after TheEnd or Error. Clearing the anchor and hasNext starts again from the
        // first page.
        ListViewUtils.smoothScrollListViewToTop(listView);
        loadingFooter.setState(LoadingFooter.State.Idle);
        pageAnchor = null;
        hasNext = true;
        loadData();
    }

    private void loadData() {
        // Only one page request runs at a time. After Error, onScroll still calls here but nothing
        // is sent until loadFirstPageAndScrollToTop resets the footer.
        if (loadingFooter.getState() == LoadingFooter.State.Idle) {
            ListTopicCommand cmd = new ListTopicCommand();
            cmd.setPageAnchor(pageAnchor);
            cmd.setForumId(forumId);
            cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
            cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
            ListTopicsRequest request = new ListTopicsRequest(getActivity(), cmd);
            request.setId(REST_LOAD_POSTS);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    /**
     * Builds the same command as loadData without sending it, only to read the request's API key
     * for the loader's filter. It uses pageAnchor as it stands when the loader is created or
     * restarted.
     */
    private String generateApiKey() {
        ListTopicCommand cmd = new ListTopicCommand();
        cmd.setPageAnchor(pageAnchor);
        cmd.setForumId(forumId);
        cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        ListTopicsRequest request = new ListTopicsRequest(getActivity(), cmd);
        return request.getApiKey();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only cached posts stored with this key are shown, newest first.
        final String where = "api_key = '" + generateApiKey() + "'";
        final String order = "create_time DESC ";
        return new CursorLoader(getActivity(),
                CacheProvider.CacheUri.CONTENT_POST,
                PostCache.PROJECTION, where, null, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter!=null) {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter!=null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Uses == on the Uri, so only the CONTENT_POST instance itself matches. Restarting calls
        // onCreateLoader again, which rebuilds the API key from the current pageAnchor.
        if(uri == CacheProvider.CacheUri.CONTENT_POST && !isFinishing()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_LOAD_POSTS:
                // The request object reports whether more pages exist and the anchor for the next
                // one. TheEnd stops onScroll from asking again.
                hasNext = ((ListTopicsRequest)request).isHasNext();
                pageAnchor = ((ListTopicsRequest)request).getNextAnchor();
                if (!hasNext) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                }
                // An empty page drops the current cursor so no stale rows remain, then emptyCheck
                // shows the empty view.
                if( ((ListTopicsRequest)request).isEmpty() ) {
                    adapter.swapCursor(null);
                    emptyCheck();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // The footer stays in Error, which blocks loadData until the list is reloaded from the
        // top.
        loadingFooter.setState(LoadingFooter.State.Error);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if(request.getId() == REST_LOAD_POSTS) {
            switch (state) {
                // RUNNING shows the footer as loading; QUIT and DONE return it to Idle.
                case RUNNING:
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    break;
                case QUIT:
                case DONE:
                    loadingFooter.setState(LoadingFooter.State.Idle);
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Post post = (Post) listView.getItemAtPosition(position);
        // The loading footer has no item behind it
        if (post == null) {
            return;
        }
        // Opens the post detail screen with the post's own forum id and post id.
        PostDetailActivity.actionActivity(getActivity(), post.getPostDTO().getForumId(), post.getPostDTO().getId());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Worked case: 20 posts plus the footer give totalItemCount 21, and with firstVisibleItem
        // 15 and 6 visible rows, 15 + 6 = 21 triggers a load. A total made only of header and
        // footer views, or an empty adapter, never pages.
        if (isUserOperation
                && loadingFooter.getState() != LoadingFooter.State.Loading && loadingFooter.getState() != LoadingFooter.State.TheEnd
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != 0
                && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                && adapter.getCount() > 0) {
            loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // A fling falls to default and keeps the flag set by the touch scroll that started it.
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The new-post menu is inflated only when the FORUM access check passes.
        if (AccessController.verify(getActivity(), Access.FORUM)) {
            inflater.inflate(Res.menu(TaltevoApp.getContext(), "menu_fragment_forum"), menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        // The menu item id is resolved by name, so it is compared at runtime instead of in a
        // switch.
        if(item.getItemId() == Res.id(getActivity(), "menu_action_new")) {

            // Opens the editor for a general topic: created by the user, visible to the current
            // community, content category 1 and embed app 0, the same data the popup's topic entry
            // builds.
            PostNewActionData actionData = new PostNewActionData();
            actionData.setForumId(forumId);
            actionData.setCreatorEntityTag(PostEntityTag.USER.getCode());
            actionData.setVisibleRegionType(VisibleRegionType.COMMUNITY.getCode());
            actionData.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
            actionData.setContentCategory(1L);
            actionData.setEmbedAppId(0L);
            actionData.setDisplayName(getActivity().getString(Res.string(getActivity(), "topic_general")));

            PostEditorActivity.actionActivity(getActivity(), actionData);
        }
        else {
            processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The listener is cleared before the call, so a listener stored again during the callback
        // is kept. Results with no waiting listener go to the base class.
        if(requestForResultListener != null) {
            RequestHandler.OnRequestForResultListener forResultListener = requestForResultListener;
            requestForResultListener = null;
            forResultListener.onActivityResult(requestCode, resultCode, result);
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback when the fragment leaves the foreground.
        if(playVoice != null) {
            playVoice.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 退出语音线程
        if (playVoice != null) {
            playVoice.quit();
            playVoice = null;
        }
        if (observer!=null) {
            observer.unregister();
            observer = null;
        }
        // Detaches the observer registered in initData so emptyCheck is no longer called.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Every data change in the adapter rechecks whether the list or the empty view should be
     * shown.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    private OptionMenuView.OnOptionClickListener onOptionClickListener = new OptionMenuView.OnOptionClickListener() {
        @Override
        public void onOptionClick(IconOptionItem iconOptionItem) {
            // The popup is dismissed before the editor opens.
            hideOptionMenu();
            switch (iconOptionItem.id) {
                case OPTION_MENU_TOPIC:
                    PostNewActionData actionData = new PostNewActionData();
                    actionData.setForumId(forumId);
                    actionData.setCreatorEntityTag(PostEntityTag.USER.getCode());
                    actionData.setVisibleRegionType(VisibleRegionType.COMMUNITY.getCode());
                    actionData.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
                    actionData.setContentCategory(1L);
                    actionData.setEmbedAppId(0L);
                    actionData.setDisplayName(getActivity().getString(Res.string(getActivity(), "topic_general")));
                    PostEditorActivity.actionActivity(getActivity(), actionData);
                    break;
                case OPTION_MENU_ACTIVITY:
                    // Activity and vote posts use the category overload with this forum's id and
                    // 0.
                    PostEditorActivity.actionActivity(getActivity(), PostCategory.ACTIVITY, forumId, 0l);
                    break;
                case OPTION_MENU_VOTE:
                    PostEditorActivity.actionActivity(getActivity(), PostCategory.VOTE, forumId, 0l);
                    break;
            }
        }
    };

    /**
     * Toggles the popup: a visible popup is hidden, otherwise it is shown.
     */
    private void callOptions() {
        if (optionPopup != null
                && optionPopup.isShowing()) {
            hideOptionMenu();
        } else {
            showOptionMenu();
        }
    }

    private void showOptionMenu() {
        // The popup is built once and reused. It is focusable, and a background drawable is set
        // because older Android versions dismiss on an outside touch only when the popup has one.
        if (optionPopup == null) {
            optionMenuView = new OptionMenuView(getActivity(), onOptionClickListener);
            optionPopup = new PopupWindow(optionMenuView.getView(),
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            optionPopup.setTouchable(true);
            optionPopup.setOutsideTouchable(true);
            optionPopup.setAnimationStyle(Res.style(getActivity(), "Animation_Dialog"));
            optionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The three entries are rebuilt each time the popup is shown.
        ArrayList<IconOptionItem> optionData = new ArrayList<>();
        optionData.add(new IconOptionItem(OPTION_MENU_TOPIC, Res.drawable(getActivity(), "ic_new_topic"), getString(Res.string(getActivity(), "menu_new_topic")), null));
        optionData.add(new IconOptionItem(OPTION_MENU_ACTIVITY, Res.drawable(getActivity(), "ic_new_activity"), getString(Res.string(getActivity(), "menu_new_activity")), null));
        optionData.add(new IconOptionItem(OPTION_MENU_VOTE, Res.drawable(getActivity(), "ic_new_vote"), getString(Res.string(getActivity(), "menu_new_vote")), null));

        // AT_MOST specs limit measuring to the display size; the popup width is then fixed at half
        // the display width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(),
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(),
                View.MeasureSpec.AT_MOST);

        optionMenuView.bindData(optionData);
        optionMenuView.getView().measure(widthSpec, heightSpec);
        optionPopup.setWidth(StaticUtils.getDisplayWidth() / 2);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = getActivity().getActionBar().getHeight();
        // The offset places the popup just below the action bar: action bar height plus the top of
        // the visible frame, minus 9dp. With 168px, 72px and 27px for 9dp, vOff is 213.
        int vOff = height + frame.top - DensityUtils.dip2px(getContext(), 9);
        optionPopup.showAtLocation(rightAnchorView, Gravity.RIGHT | Gravity.TOP, 0, vOff);
    }

    private void hideOptionMenu() {
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
    }

    /**
     * Nothing changes while a page is loading, so the empty view does not flash before the first
     * rows arrive. After loading, a count of 0 hides the list and shows the empty view.
     */
    private void emptyCheck() {
        if (isFinishing()) {
            return;
        }
        if (loadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
