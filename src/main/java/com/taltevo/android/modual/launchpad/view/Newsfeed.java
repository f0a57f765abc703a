/*
 * Shows up to five news items for the current scene on the launch pad, filling its list from the
 * local news cache while a network request refreshes the data. bindView reads the category and
 * time style from the layout group config, then starts or restarts a cursor loader over the cache,
 * then sends the request. Cache rows are matched by an api key built from the same command fields
 * the request uses, so the category has to be set before the loader starts. A change reported on
 * the news cache URI restarts the loader, and onLoadFinished swaps the cursor into the adapter and
 * sets the status and the "more" link. The rest callbacks only report a failure when nothing is on
 * screen.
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
import com.taltevo.android.vendor.modual.newsfeed.NewsAdapter;
import com.taltevo.android.vendor.modual.newsfeed.NewsInDetailActivity;
import com.taltevo.android.vendor.modual.newsfeed.rest.ListNewsBySceneRequest;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.Widget;
import com.taltevo.rest.ui.news.ListNewsBySceneCommand;
import com.taltevo.rest.widget.NewsInstanceConfig;
import com.taltevo.rest.widget.TimeWidgetStyle;

public class Newsfeed extends LaunchPadBaseView
        implements ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks<Cursor>, RestCallback {

    private final static String TAG = Newsfeed.class.getSimpleName();

    private LinearLayout mView;
    ListView mListView;
    FragmentActivity mContext;
    private NewsAdapter mAdapter;
    private ChangeNotifier mObserver;
    /**
     * Loader id taken from this instance's hash code, so each Newsfeed keeps its own loader in the
     * activity's shared loader manager.
     */
    private final int LOADER = hashCode();
    /**
     * Used three ways: as the request page size, as the query row limit, and as the row count that
     * shows the "more" link.
     */
    private final static int LIMIT_COUNT = 5;
    private ListNewsBySceneRequest mRequest;
    /**
     * Widget.NEWS code, used both to tag the request and to filter cache rows in the loader's
     * selection.
     */
    private String mCacheTag;
    TimeWidgetStyle mTimeWidgetStyle;
    /**
     * Stays null until bindView finds a config, and null is passed as is to the route and to both
     * commands.
     */
    Long mCategoryId;

    private TextView mTvMore;

    public Newsfeed(FragmentActivity context, Handler uiHandler, RequestHandler requestHandler) {
        super(context, uiHandler, requestHandler);
        mCacheTag = Widget.NEWS.getCode();
        mContext = context;
    }

    @Override
    public View newView() {
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.launchpad_layout_newsfeed, null);
        mListView = (ListView) mView.findViewById(R.id.list_shots);
        mTvMore = (TextView) mView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Opens the full news feed with the same category, and an empty string for the
                // time style when none was configured.
                Router.open(new Route.Builder(mContext)
                        .path("zl://park-service/news-feed")
                        .withParam("categoryId", mCategoryId)
                        .withParam("timeWidgetStyle", mTimeWidgetStyle == null ? "" : mTimeWidgetStyle.getCode())
                        .build());
            }
        });
        // Hidden until a load returns a full page.
        mTvMore.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void bindView() {
        mAdapter = new NewsAdapter(mContext, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                News news = (News) mListView.getItemAtPosition(position);
                NewsInDetailActivity.actionActivity(mContext, news.newsToken);
            }
        });

        // Two URIs are watched, but onContentDirty acts only on the news cache URI.
        mObserver = new ChangeNotifier(mContext, new Uri[]{
                CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS,
                CacheProvider.CacheUri.CONTENT_NEWS_CACHE
        }, this).register();

        // Category and time style are read before the loader starts and updateData runs, so the
        // cache query, the first request and the api key already use the configured category.
        // With no config, the category stays null.
        NewsInstanceConfig config = LaunchPadLayoutUtils.getInstanceConfig(mLayoutGroup, NewsInstanceConfig.class);
        if (null != config) {
            mCategoryId = config.getCategoryId();
            mTimeWidgetStyle = TimeWidgetStyle.fromCode(config.getTimeWidgetStyle());
            mAdapter.setmTimeWidgetStyle(mTimeWidgetStyle);
        }

        // A loader with this id already exists when bindView runs again. restartLoader then makes
        // it rebuild its query with the current category and api key, where initLoader would keep
        // the old loader.
        Loader<Cursor> loader = mContext.getSupportLoaderManager().getLoader(LOADER);
        if (loader == null) {
            mContext.getSupportLoaderManager().initLoader(LOADER, null, this);
        } else {
            mContext.getSupportLoaderManager().restartLoader(LOADER, null, this);
        }

        updateData();
    }

    @Override
    public void updateData() {
        super.updateData();
        ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
        // A null anchor asks for the first page.
        cmd.setPageAnchor(null);
        cmd.setPageSize(LIMIT_COUNT);
        cmd.setCategoryId(mCategoryId);
        cmd.setSceneToken(SceneHelper.getToken());

        // Any earlier request is cancelled and dropped before the new one replaces it, so only one
        // request is held at a time.
        cancelUpdateData();
        mRequest = new ListNewsBySceneRequest(mContext, cmd);
        mRequest.setTag(mCacheTag);
        mRequest.setRestCallback(this);
        mRequestHandler.call(mRequest.call());
    }

    @Override
    public void cancelUpdateData() {
        if (null != mRequest) {
            // The callback is detached before cancelling, so this view stops being the listener of
            // the old request.
            mRequest.setRestCallback(null);
            mRequest.cancel();
            mRequest = null;
        }
        super.cancelUpdateData();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String where = "api_key = ? AND tag = ?";

        // The limit is carried inside the sort-order argument, giving at most LIMIT_COUNT rows
        // with the highest top_flag first. For example, eight cached rows yield five.
        CursorLoader loader = new CursorLoader(mContext,
                CacheProvider.CacheUri.CONTENT_NEWS_CACHE, NewsCache.PROJECTION, where,
                new String[]{String.valueOf(apiKey()), mCacheTag},
                "top_flag DESC LIMIT " + LIMIT_COUNT);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The adapter is null before bindView, and then the cursor is ignored.
        if (null != mAdapter) {
            if (null == cursor) {
                updateStatus(Status.EMPTY);
            } else if (cursor.getCount() > 0) {
                updateStatus(Status.LOAD_FINISHED);
                // Exactly five rows means more may exist, so the link shows; with three rows it
                // hides. On a null or empty cursor the link keeps its previous visibility.
                if (cursor.getCount() == LIMIT_COUNT) {
                    mTvMore.setVisibility(View.VISIBLE);
                } else {
                    mTvMore.setVisibility(View.GONE);
                }
            } else {
                updateStatus(Status.EMPTY);
            }

            mAdapter.changeCursor(cursor);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (null != mAdapter) {
            // Lets go of the cursor the loader is resetting.
            mAdapter.changeCursor(null);
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        if (mContext.isFinishing()) {
            return;
        }

        // Compared by reference, so this matches only when the notifier passes the same Uri
        // instance as the constant. Launch pad item changes fall through with no effect.
        if (uri == CacheProvider.CacheUri.CONTENT_NEWS_CACHE) {
            if (!mContext.isFinishing()) {
                mContext.getSupportLoaderManager().restartLoader(LOADER, null, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != mObserver) {
            mObserver.unregister();
        }
        // Drops the view reference once the observer is unregistered.
        mView = null;

        super.onDestroy();
    }

    /**
     * Builds a throwaway command with the same scene token, category and page size as updateData
     * and returns that request's api key. The loader's selection therefore matches the key of the
     * refresh request.
     */
    private String apiKey() {
        ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setCategoryId(mCategoryId);
        cmd.setPageSize(LIMIT_COUNT);
        ListNewsBySceneRequest request = new ListNewsBySceneRequest(mContext, cmd);
        return request.getApiKey();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Nothing is done with the response here; the list changes only through the cache loader.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // A failure status is set only when nothing is shown. For example, five cached items stay
        // visible and no error replaces them.
        if (mAdapter == null) {
            updateStatus(Status.LOAD_FAILED);
        } else if (mAdapter.isEmpty()) {
            updateStatus(Status.LOAD_FAILED);
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // A request that quits is treated like an error, with the same empty-list check.
            case QUIT:
                if (mAdapter == null) {
                    updateStatus(Status.LOAD_FAILED);
                } else if (mAdapter.isEmpty()) {
                    updateStatus(Status.LOAD_FAILED);
                }
                break;
        }
    }
}
