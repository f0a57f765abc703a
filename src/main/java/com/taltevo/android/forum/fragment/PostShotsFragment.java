/*
 * Lists the user's favorite or own posts from a local cache, with a network request to refresh
 * them. A CursorLoader reads cached posts whose api key matches the list request for the current
 * type, and it is restarted whenever the post content URI reports a change. The request is sent on
 * creation and on pull-to-refresh, and its state callbacks drive the loading footer and the
 * refresh indicator. A data set observer on the adapter shows the empty view when no posts remain.
 * Per-post actions go through a PostHandler whose activity results come back through
 * onActivityResult.
 */
package com.taltevo.android.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.user.ListPostedTopicsRequest;
import com.taltevo.android.rest.user.ListTopicFavoriteRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.sdk.widget.listviewanimation.CardsAnimationAdapter;
import com.taltevo.android.sdk.widget.dialog.MenuDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialogItem;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.android.sdk.widget.listviewanimation.AnimationAdapter;

import java.util.ArrayList;

/**
 * Lists the current user's favorite posts or the posts the user has shared.<p>
 *
 * User operations:<br>
 * 1. Get details of posts by clicking any post;<br>
 * 2. Cancel a favorite by long clicking it in the favorite list.
 */
public class PostShotsFragment extends BaseFragment implements ChangeNotifier.ContentListener, PullToRefreshAttacher.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>, RestCallback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Read from the fragment arguments in parseArgument; actionActivity also puts it into the
     * intent extras.
     */
    public static final String KEY_ACTION_TYPE = "action_type";

    public static final int ACTION_TYPE_FAVORITE = 1;
    public static final int ACTIOIN_TYPE_MINE = 2;

    //Operations
    private static final int OPTION_CANCEL_FAVORITE = 1;

    //Request Id
    private static final int REST_ID_MINE = 1;
    /**
     * Request ids set on each list request so onRestComplete knows which request class to cast to.
     */
    private static final int REST_ID_FAVORITE = 2;

    /**
     * Replaced in parseArgument; a missing argument reads as 0, which matches no type, so no
     * title, no loader and no request.
     */
    private int actionType = ACTIOIN_TYPE_MINE;

    private ListView listView;
    private ChangeNotifier observer;
    private PostAdapter adapter;
    private PullToRefreshAttacher pullToRefreshAttacher;
    private LoadingFooter loadingFooter;

    /**
     * Handles actions on single posts, sending its requests through this fragment's
     * executeRequest.
     */
    private PostHandler handler;
    private PlayVoice playVoice;

    /**
     * Created on first use and reused for later long clicks.
     */
    private MenuDialog mMenuDialog;

    //Empty view
    private View emptyView;
    private TextView tvHint;

    public static void actionActivity(Context context, int actionType){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PostShotsFragment.class.getName());
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        context.startActivity(intent);
    }

    /**
     * The bundle must carry KEY_ACTION_TYPE, which parseArgument reads.
     */
    public static PostShotsFragment newInstance(Bundle bundle){
        PostShotsFragment fragment = new PostShotsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_post_shots"), container, false);
        listView = (ListView)view.findViewById(Res.id(getActivity(), "list_shots"));
        emptyView = view.findViewById(Res.id(getActivity(), "layout_empty"));
        tvHint = (TextView)view.findViewById(Res.id(getActivity(), "tv_hint"));
        // Runs after the views are found because it sets the text of tvHint.
        parseArgument();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh works only inside FragmentLaunch; elsewhere the attacher stays null and
        // every use of it is null-checked.
        if (getActivity() instanceof FragmentLaunch){
            pullToRefreshAttacher = ((FragmentLaunch)getActivity()).getRefreshAttacher();
            pullToRefreshAttacher.setRefreshableView(listView, this);
        }

        // Must run before the adapter is built, since the adapter takes the handler it creates.
        prepare();

        adapter = new PostAdapter(getActivity(), handler, listView);
        if (pullToRefreshAttacher != null){
            pullToRefreshAttacher.setRefreshableView(listView, this);
        }

        loadingFooter = new LoadingFooter(getActivity());
        // Added before setAdapter, which older ListView versions require for footers.
        listView.addFooterView(loadingFooter.getView());

        // The observer is on the inner adapter, so emptyCheck runs on every cursor change.
        adapter.registerDataSetObserver(dataSetObserver);
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
        animationAdapter.setListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Loader id 0 is the one restarted in onContentDirty.
        getLoaderManager().initLoader(0, null, this);
        observer = new ChangeNotifier(getActivity(), new Uri[]{ CacheProvider.CacheUri.CONTENT_POST}, this).register();

        // Runs last because it needs loadingFooter and the adapter already set up.
        loadFirstPageAndScrollToTop();
    }

    private void parseArgument(){
        actionType = getArguments().getInt(KEY_ACTION_TYPE);
        switch (actionType){
            case ACTION_TYPE_FAVORITE:{
                tvHint.setText(Res.string(getActivity(), "favorite_empty_hint"));
                setTitle(getString(Res.string(getActivity(), "menu_favotite_of_mine")));
                break;
            }
            case ACTIOIN_TYPE_MINE:{
                setTitle(getString(Res.string(getActivity(), "menu_share_of_mine")));
                tvHint.setText(Res.string(getActivity(), "post_of_mine_empty_hint"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * The handler forwards requests and progress to this fragment, ignores its own completions,
     * leaves errors to default handling, and records the listener for results of activities it
     * starts.
     */
    private void prepare(){
        playVoice = TaltevoApp.getPlayVoice();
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
                showProgress();
            }

            @Override
            public void progressHide() {
                hideProgress();
            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {
                //do nothing
            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
                // Stored so onActivityResult hands the next result to this listener once.
                requestForResultListener = listener;
                startActivityForResult(intent, requestCode);
            }
        };
    }

    /**
     * Using to get the up to dated data.
     * And scroll to top.
     */
    public void loadFirstPageAndScrollToTop() {

        ListViewUtils.smoothScrollListViewToTop(listView);

        // onRestComplete leaves the footer at TheEnd and onRestError at Error, so it is reset to
        // Idle here or loadData would send nothing on refresh.
        loadingFooter.setState(LoadingFooter.State.Idle);

        loadData();
    }

    private void loadData(){
        // Only one list request is sent per Idle state.
        if (loadingFooter.getState() != LoadingFooter.State.Idle){
            return;
        }

        // Each type sends its own list request, tagged with the id onRestComplete switches on.
        switch (actionType) {
            case ACTION_TYPE_FAVORITE: {
                ListTopicFavoriteRequest favRequest = new ListTopicFavoriteRequest(getActivity());
                favRequest.setRestCallback(this);
                favRequest.setId(REST_ID_FAVORITE);
                executeRequest(favRequest.call());
                break;
            }
            case ACTIOIN_TYPE_MINE: {
                ListPostedTopicsRequest request = new ListPostedTopicsRequest(getActivity());
                request.setRestCallback(this);
                request.setId(REST_ID_MINE);
                executeRequest(request.call());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (actionType){
            case ACTION_TYPE_FAVORITE:
            case ACTIOIN_TYPE_MINE: {
                // Selects only cached rows whose api_key column equals the key of the list request
                // for this type.
                String where = "api_key = '" + generateApiKey(actionType) + "'";
                loader = new CursorLoader(getActivity(), CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION, where, null, null);
                break;
            }
            default:
                break;
        }
        // Null for an unknown action type, so no cursor is ever loaded.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loader callbacks can arrive when the adapter is not set, so it is checked first.
        if (adapter != null) {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        loadFirstPageAndScrollToTop();
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Re-queries the cache when posts change, but not once the fragment is finishing.
        if (uri == CacheProvider.CacheUri.CONTENT_POST && !isFinishing()){
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (pullToRefreshAttacher != null){
            pullToRefreshAttacher.setRefreshComplete();
        }

        // Both lists come in one response, so a success ends paging; onRestStateChanged also moves
        // the footer to Idle on DONE or QUIT.
        loadingFooter.setState(LoadingFooter.State.TheEnd);

        switch (request.getId()) {
            case REST_ID_MINE: {
                // An empty response detaches the cursor, so the adapter count drops to 0 and
                // emptyCheck shows the empty view.
                if (((ListPostedTopicsRequest)request).isEmpty()) {
                    adapter.swapCursor(null);
                    emptyCheck();
                }
                break;
            }
            case REST_ID_FAVORITE: {
                if (((ListTopicFavoriteRequest)request).isEmpty()) {
                    adapter.swapCursor(null);
                    emptyCheck();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {

        if (pullToRefreshAttacher != null){
            pullToRefreshAttacher.setRefreshComplete();
        }

        // Error stays until the next refresh resets it to Idle.
        loadingFooter.setState(LoadingFooter.State.Error);

        // Returning true reports the error as handled here.
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the footer as loading; QUIT and DONE return it to Idle and stop the
        // refresh indicator.
        switch (state) {
            case RUNNING: {
                loadingFooter.setState(LoadingFooter.State.Loading);
                break;
            }
            case QUIT:
            case DONE: {
                loadingFooter.setState(LoadingFooter.State.Idle);
                if (pullToRefreshAttacher != null){
                    pullToRefreshAttacher.setRefreshComplete();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition allows for the footer row.
        Post post = (Post)listView.getItemAtPosition(position);
        // The loading footer has no post behind it
        if (post == null){
            return;
        }
        PostDetailActivity.actionActivity(getActivity(), post.getPostDTO().getForumId(), post.getPostDTO().getId());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the favorite list consumes a long click; in other lists it returns false and the
        // event is not consumed.
        boolean consume = false;
        switch (actionType){
            case ACTION_TYPE_FAVORITE:{
                // The footer row yields null here, which showOperationMenu ignores.
                Post post = (Post)listView.getItemAtPosition(position);
                showOperationMenu(post);
                consume = true;
                break;
            }
            default:
                break;
        }
        return consume;
    }

    /**
     * A one-shot listener set by the handler's requestForResult.
     */
    private RequestHandler.OnRequestForResultListener requestForResultListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestForResultListener != null) {
            // Cleared before the call, so a listener that starts another activity for result can
            // store a new listener without it being wiped.
            RequestHandler.OnRequestForResultListener listener = requestForResultListener;
            requestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback stops whenever the fragment leaves the foreground.
        if (playVoice != null) {
            playVoice.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player, the content observer and the adapter observer, each at most once.
        super.onDestroy();
        if (playVoice != null) {
            playVoice.quit();
            playVoice = null;
        }

        if (observer != null){
            observer.unregister();
            observer = null;
        }

        if (adapter != null){
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    private void showOperationMenu(final Post post){
        if (post == null){
            return;
        }
        ArrayList<MenuDialogItem> items = new ArrayList<MenuDialogItem>();
        // The post travels inside the menu item, so the shared listener acts on the post that was
        // long-clicked.
        items.add(new MenuDialogItem(OPTION_CANCEL_FAVORITE, getString(Res.string(getActivity(), "menu_cancel_favorite")), post));

        // The listener is set only when the dialog is created; because it reads the post from the
        // item, reusing the dialog stays correct.
        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(getActivity());
            mMenuDialog.setTitleString(getString(Res.string(getActivity(), "dialog_more")));
            mMenuDialog.setOnMenuClickListener(new MenuDialog.OnMenuClickListener() {
                public void OnMenuClick(int position, MenuDialogItem item) {
                    Post post = (Post) item.object;
                    switch (item.id) {
                        case OPTION_CANCEL_FAVORITE: {
                            handler.cancelFavorite(post);
                            break;
                        }
                        default:
                            throw new IllegalArgumentException("不支持： " + item);
                    }
                }
            });
        }
        mMenuDialog.setMenu(items);
        mMenuDialog.show();
    }

    /**
     * Shows or hides the empty view on each adapter data change.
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

    /**
     * Returns the api key of the request matching actionType, used to select its cached posts.
     */
    private String generateApiKey(int actionType){
        String apikey = " ";
        switch (actionType){
            case ACTION_TYPE_FAVORITE:{
                // The request is built only to read its api key and is never sent.
                ListTopicFavoriteRequest favRequest = new ListTopicFavoriteRequest(getActivity());
                apikey = favRequest.getApiKey();
                break;
            }
            case ACTIOIN_TYPE_MINE: {
                ListPostedTopicsRequest request = new ListPostedTopicsRequest(getActivity());
                apikey = request.getApiKey();
                break;
            }
            default:
                break;
        }
        return apikey;
    }

    private void emptyCheck(){
        if (isFinishing()){
            return;
        }

        // The current view stays while loading, so the empty view does not flash before results
        // arrive.
        if (loadingFooter.getState() == LoadingFooter.State.Loading){
            return;
        }

        // This count is the inner adapter's, so the footer row is not included.
        if (adapter.getCount() == 0){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

}
