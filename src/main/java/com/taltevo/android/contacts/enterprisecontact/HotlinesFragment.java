/*
 * Shows a paged list of hotline entries, each with a call button, from the yellow-page cache.
 * Server pages are fetched by GetYellowPageListRequest, starting from mPageAnchor. A CursorLoader
 * over the YELLOW_PAGE cache URI, restricted to entity_type 4, feeds HotlinesAdapter, and a
 * ChangeNotifier restarts that loader when the URI is marked dirty. The LoadingFooter's state
 * gates paging: loadData only sends when it is Idle, and onScroll asks for another page when the
 * user drags the list to its end. A DataSetObserver calls emptyCheck after each adapter change to
 * swap between the list and the empty view.
 */
package com.taltevo.android.contacts.enterprisecontact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.YellowPageCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.rest.techpark.yellowpage.GetYellowPageListRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.GetYellowPageListCommand;
import com.taltevo.rest.yellowPage.YellowPageDTO;

/**
 * 热线联系
 */
public class HotlinesFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks<Cursor>, RestCallback {

    private HotlinesAdapter mAdapter;
    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    /**
     * Null requests the first page; each completed request replaces it with the server's next
     * anchor.
     */
    private Long mPageAnchor = null;
    /**
     * Set from every response and used to choose between an Idle and a TheEnd footer.
     */
    private boolean mHasNext = true;
    /**
     * Shown in place of the list by emptyCheck when the adapter has no rows.
     */
    private View emptyView;
    private TextView tvHint;

    /**
     * Unregistered and cleared in onDestroy.
     */
    private ChangeNotifier mObserver ;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", HotlinesFragment.class.getName());
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(),"fragment_hotlines"), container, false);
        mListView = (ListView) view.findViewById(Res.id(getActivity(),"list_shots"));
        emptyView = view.findViewById(Res.id(getActivity(),"layout_empty"));
        tvHint = (TextView) view.findViewById(Res.id(getActivity(),"tv_hint"));
        // The empty view's hint is fixed to the not-uploaded message; it only appears when
        // emptyCheck finds no rows.
        tvHint.setText(Res.string(getActivity(),"enterprise_hotlines_not_uploaded"));
        setTitle(Res.string(getActivity(),"enterprise_hotlines"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because loadData reads mLoadingFooter's state.
        initData();
        loadData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * True from a touch drag until the list goes idle; fling is not handled, so a drag that turns
     * into a fling keeps the flag true.
     */
    private boolean isUserOperation = false;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging only starts from a user drag, and never while a page is loading or after the last
        // page.
        if (!isUserOperation
                || mLoadingFooter.getState() == LoadingFooter.State.Loading
                || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        boolean loadNextPage = true;

        // For example, with 20 rows plus the footer, totalItemCount is 21; first item 14 with 7
        // visible gives 21, which is not below 21, so the next page loads. A list holding only
        // header and footer views never pages.
        if (firstVisibleItem + visibleItemCount < totalItemCount
                || totalItemCount == 0
                || totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                || mAdapter.getCount() <= 0) {
            loadNextPage = false;
        }

        if (loadNextPage) {
            loadData();
        }
    }

    private void initData() {
        mAdapter = new HotlinesAdapter(getActivity(), mListView);
        // Registered before the adapter is set so the first cursor delivered by the loader already
        // runs emptyCheck.
        mAdapter.registerDataSetObserver(dataSetObserver);
        mLoadingFooter = new LoadingFooter(getActivity());

        // Added before setAdapter, which ListView requires on older platform versions; passing
        // false keeps the footer from being selectable.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mObserver = new ChangeNotifier(getActivity(), CacheProvider.CacheUri.YELLOW_PAGE, this);
        mObserver.register();
        // Loader 0 is the only loader here; onContentDirty restarts the same id.
        getLoaderManager().initLoader(0, null, this);

    }

    private void loadData() {
        // Loading, TheEnd and Error states all block a new request.
        if (mLoadingFooter.getState() == LoadingFooter.State.Idle) {
            GetYellowPageListCommand command = new GetYellowPageListCommand();
            command.setOwnerId((long) TaltevoApp.getBuildConfigs().namespaceId);
            // Type 4 matches the entity_type filter used by the loader in onCreateLoader.
            command.setType((byte) 4);

            command.setPageAnchor(mPageAnchor);
            GetYellowPageListRequest request = new GetYellowPageListRequest(getActivity(), command);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mObserver != null){
            mObserver.unregister();
            mObserver = null ;
        }

        if (mAdapter != null){
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Both values come from the finished request, so the next loadData continues from where
        // this page ended.
        mHasNext = ((GetYellowPageListRequest) request).isHasNext();
        mPageAnchor = ((GetYellowPageListRequest) request).getNextAnchor();
        //列表为空的情况下刷新视图
        if (((GetYellowPageListRequest) request).isEmpty()){
            mAdapter.swapCursor(null);
            emptyCheck();
        }

        if (mHasNext) {
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        } else {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING marks the footer as loading; QUIT and DONE return it to Idle, and any other
        // state leaves it unchanged.
        switch (state) {
            case RUNNING:
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case QUIT:
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only rows of entity type 4, the same type the request asks the server for, are loaded
        // from the cache.
        String where = "entity_type = 4";
        return new CursorLoader(getActivity(), CacheProvider.CacheUri.YELLOW_PAGE, YellowPageCache.PROJECTION, where, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // changeCursor closes the cursor it replaces, unlike swapCursor.
        mAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor when the loader is reset so the adapter stops reading it.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Ignored once the fragment is detached, since getLoaderManager then has no live host.
        if (uri == CacheProvider.CacheUri.YELLOW_PAGE && isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Binds each cursor row into a YellowPageDTO through YellowPageCache.build and caches a Holder
     * in each row view's tag.
     */
    class HotlinesAdapter extends CursorAdapter {

        private LayoutInflater layoutInflater;
        private ListView listView;

        public HotlinesAdapter(Context context, ListView listView) {
            // Starts without a cursor and with no automatic requery; data comes only through
            // changeCursor from the loader (an empty answer swaps it out, leaving it open).
            super(context, null, false);
            layoutInflater = LayoutInflater.from(context);
            this.listView = listView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            // ListView positions count header views, so with one header, cursor row 0 is list
            // position 1; a checked row is shown disabled.
            view.setEnabled(!listView.isItemChecked(cursor.getPosition() + listView.getHeaderViewsCount()));

            YellowPageDTO dto = getItem(cursor.getPosition());
            Holder holder = getHoler(view);
            holder.bindData(dto);

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return layoutInflater.inflate(Res.layout(getContext(),"list_item_hotline"), parent, false);
        }

        /**
         * Moves the adapter's cursor to the position before building the DTO, so the result always
         * reflects that row.
         */
        @Override
        public YellowPageDTO getItem(int position) {
            mCursor = getCursor();
            mCursor.moveToPosition(position);
            return YellowPageCache.build(mCursor);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, not database row ids.
            return position;
        }

        /**
         * Creates the Holder once per row view and reuses it from the tag on later binds.
         */
        public Holder getHoler(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }

        /**
         * Holds the row's child views and its current DTO; it is also the call button's click
         * listener, so a tap uses the DTO of the last bind.
         */
        class Holder implements View.OnClickListener {
            public NetworkImageView imgAvatar;
            public TextView tvDisplayName;
            public TextView tvCellphone;
            public ImageView imgCall;

            public YellowPageDTO dto;

            public Holder(View view) {
                imgAvatar = (CircleImageView) view.findViewById(Res.id(getContext(),"img_avatar"));
                tvDisplayName = (TextView) view.findViewById(Res.id(getContext(),"tv_display_name"));
                tvCellphone = (TextView) view.findViewById(Res.id(getContext(),"tv_phone_num"));
                imgCall = (ImageView) view.findViewById(Res.id(getContext(),"img_call"));
            }

            /**
             * A null DTO leaves the views untouched; an empty name or contact hides its TextView
             * instead of showing a blank.
             */
            public void bindData(YellowPageDTO dto) {
                this.dto = dto;
                if(dto != null) {
                    if (Utils.isNullString(dto.getName())) {
                        tvDisplayName.setVisibility(View.GONE);
                    } else {
                        tvDisplayName.setText(dto.getName());
                        tvDisplayName.setVisibility(View.VISIBLE);
                    }

                    if (Utils.isNullString(dto.getContact())) {
                        tvCellphone.setVisibility(View.GONE);
                    } else {
                        tvCellphone.setText(dto.getContact());
                        tvCellphone.setVisibility(View.VISIBLE);
                    }

                    imgCall.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // Only clicks from the call button dial; the number comes from the DTO bound last.
                if (v.getId() == Res.id(getContext(),"img_call")) {
                    DeviceUtils.call(getContext(), dto.getContact());
                }
            }
        }

    }

    /**
     * Every data change re-evaluates whether the empty view should replace the list.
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
     * Skips the check while finishing or loading, so a list that is empty only because a page is
     * still on its way does not flash the empty view; otherwise it shows exactly one of the list
     * and the empty view.
     */
    private void emptyCheck() {
        // 如果是在加载数据时,判断没有数据,还是没有网络时不能进行判断
        if (isFinishing() || mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


}
