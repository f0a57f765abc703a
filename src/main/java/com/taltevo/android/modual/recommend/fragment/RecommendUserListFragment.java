/*
 * Shows every cached recommended user with type 1 in a list. The screen is opened through
 * FragmentLaunch using this class name. onViewCreated builds the RecommendHandler first and hands
 * it to the adapter. It then starts loader 0 on the recommend content URI and registers a
 * ChangeNotifier, so changes to that URI restart the loader; onDestroy unregisters the notifier.
 * Row taps open the user's profile, and the menu's ignore action asks for confirmation in a bottom
 * dialog before the handler ignores all users.
 */
package com.taltevo.android.modual.recommend.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.RecommendCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.modual.recommend.RecommendHandler;
import com.taltevo.android.modual.recommend.RecommendItem;
import com.taltevo.android.modual.recommend.adapter.RecommendUsersAdapter;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.recommend.RecommendUserInfo;

import java.util.ArrayList;

public class RecommendUserListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ChangeNotifier.ContentListener {
    private ListView mListView;
    private RecommendUsersAdapter mAdapter;
    private BottomDialog mBottomDialog;
    private ChangeNotifier observer;
    private RecommendHandler handler;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        // The fragment's class name is sent under the "fragment-name" extra to the FragmentLaunch
        // activity.
        intent.putExtra("fragment-name", RecommendUserListFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_shots_without_divider"), null);

        mListView = (ListView) view.findViewById(Res.id(getActivity(), "list_shots"));

        this.setTitle(getString(Res.string(getActivity(), "recommends_users_title")));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // prepare must run before the adapter is built, because the adapter keeps the handler
        // reference it receives; in the reverse order it would hold null.
        prepare();

        mAdapter = new RecommendUsersAdapter(getActivity(), handler);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reaches the adapter's getItem, which rebuilds a RecommendItem
                // from the cursor row at that position.
                RecommendItem item = (RecommendItem) mListView.getItemAtPosition(position);
                RecommendUserInfo userInfo = item.userInfo;

                UserInfoFragment.actionActivity(getActivity(), userInfo.getId());
            }
        });

        // Loader id 0 is the same id that onContentDirty restarts.
        getLoaderManager().initLoader(0, null, this);

        // The notifier is registered after the loader starts and kept in a field so onDestroy can
        // unregister it.
        observer = new ChangeNotifier(getActivity(), CacheProvider.CacheUri.CONTENT_RECOMMEND, this).register();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Res.menu(getActivity(), "menu_recommand_user_list"), menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ignore action counts as handled; every other item goes to the superclass.
        boolean result = true;
        if (item.getItemId() == Res.id(getActivity(), "menu_action_ignore_recommand_users")) {
            ignoreAll();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment destroyed before onViewCreated ever registered the
        // notifier.
        if (observer != null) {
            observer.unregister();
            observer = null;
        }
    }

    ////////////////////////////////// LoaderCallbacks ///////////////////////////////

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // This selection uses the same type value 1 that UserRecommandsView passes to
        // RecommendCache.getByType.
        String selection = "type = 1";
        CursorLoader loader = new CursorLoader(getActivity(), CacheProvider.CacheUri.CONTENT_RECOMMEND, RecommendCache.PROJECTION, selection, null, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mAdapter != null) {
            // Swaps the adapter onto the freshly loaded cursor; the null check covers callbacks
            // that arrive when no adapter exists.
            mAdapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mAdapter != null) {
            // Detaches the cursor so the adapter stops reading rows the loader is releasing.
            mAdapter.changeCursor(null);
        }
    }

    ////////////////////////////////// Observer ///////////////////////////////

    @Override
    public void onContentDirty(Uri uri) {
        // Only the recommend URI triggers a reload, and isAdded prevents the loader manager being
        // used once the fragment is detached.
        if (uri.equals(CacheProvider.CacheUri.CONTENT_RECOMMEND)) {
            if (isAdded()) {
                getLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    ////////////////////////////////// Biz ///////////////////////////////

    private void prepare() {
        // Requests from the handler run through this fragment's executeRequest; cancel, the
        // progress hooks and requestForResult do nothing on this screen.
        handler = new RecommendHandler(getActivity()) {
            @Override
            public void call(Request request) {
                RecommendUserListFragment.this.executeRequest(request);
            }

            @Override
            public void cancel(Request request) {

            }

            @Override
            public void progressShow() {

            }

            @Override
            public void progressHide() {

            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {

            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {
                // A completed request whose id is 3 finishes the hosting activity; every other
                // completion is ignored here.
                if (request != null && request.getId() == 3) {
                    RecommendUserListFragment.this.getActivity().finish();
                }
            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

        };
    }

    private void ignoreAll() {
        // The dialog is built once and reused, but its listener is set again on every call.
        if (mBottomDialog == null) {
            ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
            items.add(new BottomDialogItem(0, Res.string(getActivity(), "button_confirm"), BottomDialogItem.ItemStyle.STYLE_RED));
            items.add(new BottomDialogItem(1, Res.string(getActivity(), "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));

            mBottomDialog = new BottomDialog(getActivity(), items);
            mBottomDialog.setMessage(Res.string(getActivity(), "recommends_users_ignore_all_hint"));
        }

        mBottomDialog.setOnBottomDialogClickListener(new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                // Id 0 is the confirm button created above; cancel (id 1) does nothing.
                if (item.id == 0) {
                    handler.ignoreAllUsers();
                }
            }
        });

        mBottomDialog.show();
    }

}
