/*
 * Provides a search screen for flow cases: a grid of flow modules fetched from the server sits
 * above a hidden results area that hosts a task fragment. Typing a keyword hides the grid and,
 * after a 500 ms delay, hands the fragment a bundle with the search type and keyword. While one
 * search is outstanding, newer text is parked in mLastKeyWord and sent when the fragment reports
 * that the request has ended. The fields isLoading, tempBundle and mLastKeyWord link the text
 * watcher to the request listener. Tapping a module copies its display name into the search box,
 * which starts the same search path.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.modual.workflow.fragment.TaskFragment;
import com.taltevo.android.vendor.modual.workflow.rest.ListModulesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowCaseSearchType;
import com.taltevo.rest.flow.FlowModuleDTO;
import com.taltevo.rest.flow.ListFlowModulesCommand;
import com.taltevo.rest.flow.ListFlowModulesResponse;
import com.taltevo.rest.flow.ListModulesRestResponse;

import java.util.List;

public class SearchFlowCaseActivity extends BaseFragmentActivity implements RestCallback {

    private static final String TAG = SearchFlowCaseActivity.class.getSimpleName();
    private static final String SEARCH_TYPE = "searchType";
    List<FlowModuleDTO> mModules;
    Activity mActivity;
    EditText mSearchKeyword;
    private TextView mCancel;
    private GridView mGridView;
    private FrameLayout mContent;
    private TaskFragment mFragment;
    /**
     * Read from the launching intent in initData, defaulting to -1, and put into every search
     * bundle.
     */
    private byte mSearchType;
    /**
     * Rebuilt on each non-empty keystroke and read by the delayed runnable only when it fires, so
     * edits made within the 500 ms window replace what it sends; set to null once handed to the
     * fragment.
     */
    private Bundle tempBundle;
    /**
     * True from scheduling a delayed search until the fragment's onEndRequest; while it is true,
     * typed text goes to mLastKeyWord instead of scheduling another request.
     */
    private boolean isLoading;
    /**
     * Latest keyword typed while a search was running; onEndRequest sends it once and then clears
     * it.
     */
    private String mLastKeyWord;

    private TaskFragment.RequestListener mRequestListener = new TaskFragment.RequestListener() {
        @Override
        public void onBeforeRequest() {

        }

        @Override
        public void onStartRequest() {

        }

        @Override
        public void onEndRequest(TaskFragment.RequestListener.RequestListenerResult result) {
            // Clearing the flag first lets the next keystroke schedule a new delayed search; the
            // follow-up request sent below does not set it again.
            isLoading = false;
            // The box may have been emptied while the request ran, in which case the module grid
            // is shown instead of the results.
            if (TextUtils.isEmpty(mSearchKeyword.getText())) {
                mGridView.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.GONE);
                mContent.setVisibility(View.VISIBLE);
                // Run the search for the keyword typed while the previous request was loading
                if (!TextUtils.isEmpty(mLastKeyWord)) {
                    tempBundle = new Bundle();
                    tempBundle.putByte(SEARCH_TYPE, mSearchType);
                    tempBundle.putString("searchKeyword", mLastKeyWord);
                    mFragment.setRequestCondition(tempBundle, mRequestListener);
                    tempBundle = null;
                }
            }
            // Cleared in both branches, so a follow-up search ends the chain: when its own
            // onEndRequest runs, this is null unless more text arrived during that follow-up.
            mLastKeyWord = null;
        }
    };

    /**
     * Stores the type under SEARCH_TYPE, where initData reads it back.
     */
    public static void actionActivity(Context context, Byte searchType) {
        Intent intent = new Intent(context, SearchFlowCaseActivity.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_search);
        mActivity = this;
        init();
    }

    private void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mSearchKeyword = (EditText) findViewById(R.id.search_keyword);
        mCancel = (TextView) findViewById(R.id.cancel);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mContent = (FrameLayout) findViewById(R.id.content);
        mContent.setVisibility(View.GONE);
        mGridView.setAdapter(mGridViewAdapter);
        mFragment = TaskFragment.newInstance(mSearchType, (byte)-1);
        mFragment.closeRefreshFunction();
        // The fragment sits in the content frame, which initView hides until a keyword is entered.
        getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment, "taskFragment").show(mFragment).commit();
    }

    private void initListener() {
        mCancel.setOnClickListener(mMildClickListener);

        mSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end, including after a module tap replaces the whole
                // text.
                mSearchKeyword.setSelection(s.length());
                int listId = s.length();
                // Example: typing "a" then "ab" within 500 ms. "a" schedules the runnable; "ab"
                // finds isLoading true, stores "ab" in mLastKeyWord and replaces tempBundle. The
                // runnable therefore sends "ab", and onEndRequest then sends "ab" again.
                if (listId > 0) {
                    tempBundle = new Bundle();
                    tempBundle.putByte(SEARCH_TYPE, mSearchType);
                    tempBundle.putString("searchKeyword", s.toString());
                    // Only one delayed search at a time; later input is kept in mLastKeyWord
                    synchronized (this) {
                        if (!isLoading) {
                            isLoading = true;
                            mSearchKeyword.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mFragment.setRequestCondition(tempBundle, mRequestListener);
                                    tempBundle = null;
                                }
                            }, 500);
                        } else {
                            mLastKeyWord = s.toString();
                        }
                    }
                } else {
                    // Emptying the box brings back the module grid in place of the results.
                    mGridView.setVisibility(View.VISIBLE);
                    mContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent.
        mSearchType = intent.getByteExtra(SEARCH_TYPE, (byte) -1);
        listModules();
        // Only these three types set a hint naming the list being searched; any other type keeps
        // the layout's hint.
        switch (FlowCaseSearchType.fromCode(mSearchType)) {
            case SUPERVISOR:
                mSearchKeyword.setHint(getString(R.string.my_task_search_where, getString(R.string.my_task_supervision)));
                break;
            case TODO_LIST:
                mSearchKeyword.setHint(getString(R.string.my_task_search_where, getString(R.string.my_task_my_todo)));
                break;
            case DONE_LIST:
                mSearchKeyword.setHint(getString(R.string.my_task_search_where, getString(R.string.my_task_my_done)));
                break;
        }
    }

    private void listModules() {
        ListFlowModulesCommand cmd = new ListFlowModulesCommand();
        ListModulesRequest request = new ListModulesRequest(mActivity, cmd);
        // Id 0 tags the module-list request; onRestComplete does not check it and treats every
        // response as a module list.
        request.setId(0);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A null payload or a null module list leaves the grid as it was; every path returns
        // false.
        ListFlowModulesResponse listModulesRestResponseResponse = ((ListModulesRestResponse) response).getResponse();
        if (null == listModulesRestResponseResponse) {
            return false;
        }
        mModules = listModulesRestResponseResponse.getModules();
        if (null == mModules) {
            return false;
        }
        mGridViewAdapter.notifyDataSetChanged();
        return false;
    }


    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Nothing is shown on error, and the grid keeps whatever modules it already had, which at
        // first is none.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    finish();
                    break;
            }
        }
    };

    private BaseAdapter mGridViewAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reports zero cells until the module request has filled mModules.
            return null == mModules ? 0 : mModules.size();
        }

        @Override
        public Object getItem(int position) {
            return null == mModules ? null : mModules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; new cells are white, centered, padded 8 dp on
            // each side and stretched to fill their grid cell.
            TextView textView;
            if (convertView == null) {
                final TextView newTextView = new TextView(mActivity);
                convertView = textView = newTextView;
                textView.setGravity(Gravity.CENTER);
                textView.setTextAppearance(mActivity, R.style.Sdk_TextAppearance_Black_Light_Normal);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setBackgroundColor(Color.WHITE);
                int padding = StaticUtils.dpToPixel(8);
                textView.setPadding(padding, padding, padding, padding);
                // The listener reads the text from the cell itself at click time, so after
                // recycling it uses whichever module name the cell currently shows. Setting that
                // text fires the watcher, which starts a search.
                textView.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View v) {
                        CharSequence text = newTextView.getText();
                        if (!TextUtils.isEmpty(text)) {
                            mSearchKeyword.setText(text);
                        }
                    }
                });
            } else {
                textView = (TextView) convertView;
            }
            // The text is set on every call, for new and recycled cells alike, so a recycled cell
            // never keeps its old module name.
            textView.setText(mModules.get(position).getDisplayName());
            return convertView;
        }
    };
}
