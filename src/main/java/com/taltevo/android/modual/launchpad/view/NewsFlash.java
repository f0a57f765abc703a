/*
 * Shows a launch-pad news widget: a list of up to five news items read from the local news cache,
 * plus a "more" link that routes to the full news list. bindView reads the widget's configured
 * category and item count, sends a ListNewsBySceneRequest tagged with the widget code, and starts
 * a CursorLoader over the news cache filtered by the same api key and tag. The UI updates only
 * when the loader delivers a cursor, so the REST callbacks just report failure status. Registered
 * cache-change notifications restart the loader, and cancelUpdateData and onDestroy release the
 * request and the observer.
 */
package com.taltevo.android.modual.launchpad.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.NewsCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutUtils;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.modual.newsfeed.News;
import com.taltevo.android.vendor.modual.newsfeed.NewsInDetailActivity;
import com.taltevo.android.vendor.modual.newsfeed.rest.ListNewsBySceneRequest;
import com.taltevo.android.vendor.modual.newsflash.NewsFlashAdapter;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.Widget;
import com.taltevo.rest.ui.news.ListNewsBySceneCommand;
import com.taltevo.rest.widget.NewsFlashInstanceConfig;

public class NewsFlash extends LaunchPadBaseView implements ChangeNotifier.ContentListener,
	LoaderManager.LoaderCallbacks<Cursor>, RestCallback {

    private static final String TAG = NewsFlash.class.getSimpleName();
    /**
     * Derived from the instance hash so each widget instance asks the activity-wide LoaderManager
     * for its own loader id.
     */
    private final int LOADER = this.hashCode();
    private LinearLayout mView;
    ListView mListView;
    private TextView mTvMore;
    private NewsFlashAdapter mAdapter;
    private ChangeNotifier mObserver;
    private ListNewsBySceneRequest mRequest;
    /**
     * Used both as the request tag and as the tag column filter in the cache query, tying fetched
     * rows to this widget type.
     */
    private String mCacheTag = Widget.NEWS_FLASH.getCode();

    FragmentActivity mContext;
    Long mCategoryId;

    //mPageSize 多获取一条数据，用来判断"[更多]"是否展示
    //+-----------------------------------+
    //| 新闻 mNewsSize=5, mPageSize=6     |
    //+-----------------------------------+
    private Integer mPageSize;
    /**
     * Stays 0 when no instance config is found, which makes bindView hide the widget.
     */
    private int mNewsSize;
    private static final int LIMIT_COUNT = 5;

    public NewsFlash(FragmentActivity context, Handler handler,
            RequestHandler requestHandler) {
        super(context, handler, requestHandler);
        mContext = context;
    }

    @Override
    public View newView() {
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.launchpad_layout_newsflash, null);
        mListView = (ListView) mView.findViewById(R.id.list);
        mTvMore = (TextView) mView.findViewById(R.id.tv_more);
        // Passes the current category id to the news list route, so "more" opens the same category
        // this widget shows.
        mTvMore.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                //路由
                Route route = new Route.Builder(mContext).path("zl://park-service/newsflash").
                        withParam("categoryId", mCategoryId).build();
                Router.open(route);
            }
        });
        // Hidden until onLoadFinished finds more cached items than the widget displays.
        mTvMore.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void bindView() {
        mAdapter = new NewsFlashAdapter(mContext, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are News objects taken from the adapter; their token opens the detail
                // screen.
                News news = (News) mListView.getItemAtPosition(position);
                NewsInDetailActivity.actionActivity(mContext, news.newsToken);
            }
        });

        //注册观察者
        mObserver = new ChangeNotifier(mContext, new Uri[]{
                CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS
                		, CacheProvider.CacheUri.CONTENT_NEWS_CACHE
                }, this).register();

        NewsFlashInstanceConfig config = LaunchPadLayoutUtils.getInstanceConfig(mLayoutGroup, NewsFlashInstanceConfig.class);
        if(null == config) {
        	
        } else {
        	mCategoryId = config.getCategoryId();
        	mNewsSize = null == config.getNewsSize() ? LIMIT_COUNT : config.getNewsSize();
        }
        
        // A configured size of 0, or a missing config, hides the widget and skips the request,
        // although the loader below is still started.
        if(mNewsSize == 0){
        	hide();
        }else{
        	// Caps at LIMIT_COUNT and requests one extra only at the cap: size 8 becomes 5 with
        	// page size 6, while size 3 keeps page size 5.
        	mNewsSize = mNewsSize > LIMIT_COUNT ? LIMIT_COUNT : mNewsSize;
            mPageSize = mNewsSize == LIMIT_COUNT ? (LIMIT_COUNT + 1) : LIMIT_COUNT;
            //获取新闻
            updateData();
        }

        Loader<Cursor> loader = mContext.getSupportLoaderManager().getLoader(LOADER);
        // An existing loader for this id is restarted instead of reused, so its query picks up the
        // freshly read mNewsSize and api key.
        if(null == loader) {
            mContext.getSupportLoaderManager().initLoader(LOADER, null, this);

        } else {
            mContext.getSupportLoaderManager().restartLoader(LOADER, null, this);
        }

    }

    /** 
     * 获取新闻. 
     */
    @Override
    public void updateData() {
        super.updateData();
        ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
        // A null anchor always asks for the first page.
        cmd.setPageAnchor(null);
        cmd.setPageSize(mPageSize);
        cmd.setCategoryId(mCategoryId);
        cmd.setSceneToken(SceneHelper.getToken());

        // Drops any request still in flight before replacing mRequest, so only the newest request
        // can report back.
        cancelUpdateData();
        mRequest = new ListNewsBySceneRequest(mContext, cmd);
        mRequest.setTag(mCacheTag);
        mRequest.setRestCallback(this);
        mRequestHandler.call(mRequest.call());

    }

    @Override
    public void cancelUpdateData() {
        if (null == mRequest) {

        } else {
            // The callback is cleared before cancelling so a late response or state change cannot
            // reach this view.
            mRequest.setRestCallback(null);
            mRequest.cancel();
            mRequest = null;
        }
        super.cancelUpdateData();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The api key is rebuilt from the same scene, category and page size as updateData, so
        // only rows cached for that exact query match.
        String selection = "api_key = '" + this.apiKey() + "'" +
                " AND tag = '" + mCacheTag + "'";
        // Pinned items (top_flag) come first, and LIMIT keeps the cursor to mNewsSize rows even
        // when the page held one extra.
        String sortOrder = "top_flag DESC"
                + " LIMIT " + mNewsSize;
        CursorLoader loader = new CursorLoader(mContext, CacheProvider.CacheUri.CONTENT_NEWS_CACHE, NewsCache.PROJECTION,
                selection, null, sortOrder);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Cursors that arrive before bindView created the adapter are ignored.
        if (null == mAdapter) {

        } else {
            if(null == data){
                updateStatus(Status.EMPTY);
            }else if(data.getCount() > 0){
                updateStatus(Status.LOAD_FINISHED);
                // The total cached count for this key and tag is used, not the cursor size, which
                // the LIMIT caps; with size 5 and 6 cached rows, "more" is shown.
                int count = NewsCache.getNewsCountByApiKey(mContext, this.apiKey(), mCacheTag);
                if(count > mNewsSize){
                    mTvMore.setVisibility(View.VISIBLE);
                }else{
                    mTvMore.setVisibility(View.GONE);
                }
            }else{
                updateStatus(Status.EMPTY);
            }
            // Swapped in for every outcome, including null, so an empty result clears the list.
            mAdapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (null == mAdapter) {

        } else {
            mAdapter.changeCursor(null);
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
    	if (mContext.isFinishing()) {
            return;
        }
    	
    	// Compared by reference to the registered URI constant; changes to launch-pad items do not
    	// reload this list.
    	if (uri == CacheProvider.CacheUri.CONTENT_NEWS_CACHE) {
    	    if (mContext.isFinishing()) {
                return;
            }
    	    
            mContext.getSupportLoaderManager().restartLoader(LOADER, null, this);
        }
    }

    @Override
    public void onDestroy() {
        if (null == mObserver) {

        } else {
            mObserver.unregister();
        }
        // Drops the view reference before the base class finishes destruction; any running loader
        // is left to the LoaderManager.
        mView = null;

        super.onDestroy();
    }

    /**
     * 获取api_key
     */
    private String apiKey() {
        ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setCategoryId(mCategoryId);
        cmd.setPageSize(mPageSize);
        ListNewsBySceneRequest request = new ListNewsBySceneRequest(mContext, cmd);
        return request.getApiKey();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Success needs no handling here because the displayed list comes only from the loader.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Failure is shown only when there is nothing to display; existing cached items remain
        // visible after an error.
        if (null == mAdapter) {
            updateStatus(Status.LOAD_FAILED);

        } else {
            if (mAdapter.isEmpty()) {
                updateStatus(Status.LOAD_FAILED);

            } else {

            }
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // A request that quits is treated like an error: LOAD_FAILED only while the list is
            // empty or not yet bound.
            case QUIT:
                if (null == mAdapter) {
                    updateStatus(Status.LOAD_FAILED);

                } else {
                    if (mAdapter.isEmpty()) {
                        updateStatus(Status.LOAD_FAILED);

                    } else {

                    }
                }
                break;
        }
    }

}
