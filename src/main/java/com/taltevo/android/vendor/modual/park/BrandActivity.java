/*
 * Shows a selectable list of car brands fetched from the parking service, grouped under
 * first-letter section headers, with a letter side bar for jumping between sections. onCreate
 * builds the views, wires the listeners and sends the request. The REST callbacks turn each
 * returned series into header and entry rows in the shared items list and move the scene view
 * between loading, success and failure. That list feeds both the adapter and click handling.
 * Tapping an entry opens BrandCategoryActivity for a result, and an OK result closes this screen
 * too; the menu's add action opens AddModelActivity.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.techpark.park.ListParkingCarSeriesRequest;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.PinnedSectionListView;
import com.taltevo.android.tools.PinyinUtil;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.park.adapter.BrandAdapter;
import com.taltevo.android.vendor.modual.park.model.Item;
import com.taltevo.android.vendor.modual.park.widget.SideBar;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.parking.ListParkingCarSeriesCommand;
import com.taltevo.rest.parking.ListParkingCarSeriesRestResponse;
import com.taltevo.rest.parking.ParkingCarSerieDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车品牌选择列表
 */
public class BrandActivity extends BaseFragmentActivity implements RestCallback, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, UiSceneView.OnUiSceneRetryListener {
    private final static String TAG = BrandActivity.class.getSimpleName();

    private FrameLayout mLayoutContainer;
    private FrameLayout mLayoutRoot;
    private UiSceneView mUiSceneView;

    private SideBar mSideBar;
    private TextView mDialog;
    private PinnedSectionListView mListView;

    private BrandAdapter mAdapter;
    /**
     * Distinct uppercase section letters in first-seen order; it is both the duplicate check for
     * header rows and the side bar's letter list.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    /**
     * Flat display rows, headers and entries interleaved; the adapter is built on this same list,
     * so a list position indexes straight into it in onItemClick.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    public static void actionActivity(Context _context) {
        Intent intent = new Intent(_context, BrandActivity.class);
        _context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mLayoutContainer = (FrameLayout) this.findViewById(R.id.root_container);
        mLayoutRoot = (FrameLayout) this.findViewById(R.id.frame_root);
        // The scene view is given mLayoutRoot and its view is added to the container; it stays in
        // LOADING until onRestStateChanged or onRestError moves it on.
        mUiSceneView = new UiSceneView(this, mLayoutRoot);
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyOrFailedShowDelayMillis(100);
        mLayoutContainer.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);


        mSideBar = (SideBar) this.findViewById(R.id.side_bar);
        mDialog = (TextView) this.findViewById(R.id.dialog);
        mListView = (PinnedSectionListView) this.findViewById(R.id.list);

        mSideBar.setTextView(mDialog);
        mListView.setShadowVisible(false);
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        mSideBar.setOnTouchingLetterChangedListener(this);
        mUiSceneView.setOnRetryListener(this);
    }

    private void initData() {
        listParkingCarSeries();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_manual_add, menu);
        return true;
    }

    /**
     * Only the add action is handled here; every item, including that one, still goes on to the
     * base handler.
     */
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                AddModelActivity.actionActivity(this);
                break;
        }
        return super.onOptionsItemMildSelected(item);
    }

    private void listParkingCarSeries() {
        ListParkingCarSeriesCommand cmd = new ListParkingCarSeriesCommand();
        ListParkingCarSeriesRequest request = new ListParkingCarSeriesRequest(this, cmd);
        request.setRestCallback(this);
        // Results come back through this activity's RestCallback methods, set as the callback
        // above.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Each series yields one entry row, preceded by a header row the first time its letter
        // appears; for sort keys "audi", "aston", "bmw" the rows are A, audi, aston, B, bmw, in
        // the order the server returned them.
        List<ParkingCarSerieDTO> list = ((ListParkingCarSeriesRestResponse) response).getResponse().getCarSeries();
        for (ParkingCarSerieDTO dto : list) {
            String sort = PinyinUtil.getSortKey(dto.getName());
            // A name with an empty sort key gets no header and sits under whatever section
            // precedes it.
            if (TextUtils.isEmpty(sort)) {
            } else {
                // The first character of the sort key, uppercased, names the section, so "audi"
                // gives "A".
                String groupName = sort.substring(0, 1).toUpperCase();
                if (groups.contains(groupName)) {
                } else {
                    groups.add(groupName);

                    // type 0: section label
                    Item groupItem = new Item();
                    groupItem.type = 0;
                    groupItem.text = groupName;
                    items.add(groupItem);
                }
            }

            // type 1: selectable brand entry
            Item itemItem = new Item();
            itemItem.type = 1;
            itemItem.text = dto.getName();
            itemItem.parentId = dto.getId();
            items.add(itemItem);
        }

        // The side bar shows only letters that have at least one entry, in the order they were
        // found.
        mSideBar.setLetters(groups.toArray(new String[groups.size()]));
        mAdapter = new BrandAdapter(this, -1, items);
        mListView.setAdapter(mAdapter);

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    /**
     * DONE marks success and QUIT failure; any other state leaves the scene unchanged.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case DONE:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Item item = items.get(position);
        // Header rows are ignored; only entry rows open the category screen, with the series id
        // and name.
        if (item.type != 1) {
            return;
        }

        BrandCategoryActivity.actionActivity(this, item.parentId, item.text);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The touched letter's first character is looked up in the adapter; a result of -1 is
        // treated as no matching section and leaves the list where it is.
        int pos = mAdapter.getPositionForSection(s.charAt(0));
        if (pos == -1) {
        } else {
            mListView.setSelection(pos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one BrandCategoryActivity uses when started from onItemClick; an
        // OK result from it means a choice was made, so this screen closes as well.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Avoids a second finish when the activity is already closing.
                if (isFinishing()) {
                    return;
                }

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUiSceneRetry() {
        listParkingCarSeries();
    }
}
