/*
 * Shows one notice conversation as a scrolling list of message packages. It loads the list page by
 * page from a Console's message provider and lets the user clear the history. The launcher packs a
 * session identifier, object id and object type into the intent. onCreate reads them, builds the
 * views, and then builds a conversation config whose session depends on the type, which it hands
 * to a new Console. The provider reports each loaded page through a listener, which records
 * whether more pages remain and pushes the list to the adapter on the UI thread; scrolling to the
 * last item asks for the next page.
 */
package com.taltevo.android.message.notice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.message.conversation.Console;
import com.taltevo.android.message.conversation.ConversationConfig;
import com.taltevo.android.message.conversation.MessagePackage;
import com.taltevo.android.message.conversation.MessagePackageProvider;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.message.notice.adapter.NoticeAdapter;
import com.taltevo.android.nirvana.base.Progress;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;

import java.util.ArrayList;

public class NoticeListActivity extends BaseFragmentActivity implements Progress.Callback{


    private FrameLayout mLayoutContainer;
    private BottomDialog mBottomDialog;

    private RecyclerView mRecyclerView;

    private Progress mProgress;

    /**
     * Index of the last visible row, refreshed on every scroll and compared with the item count
     * when scrolling stops.
     */
    int lastVisibleItem;
    LinearLayoutManager mLayoutManager;

    Console console;
    private ConversationConfig config;

    private int mObjectType;
    private Long mObjectId;

    /**
     * True while the provider reports more pages than the current one; without it the scroll
     * listener would request pages past the end.
     */
    boolean hasPrePage;
    /**
     * Last page number reported by the provider; the next request asks for this plus one.
     */
    int pageNumber = 1;

    /**
     * Turned off after an empty list so the clear-history menu item is hidden.
     */
    private boolean mMenuEnable = true;

    NoticeAdapter mAdapter;

    private String mSessionIdentifier;

    /**
     * The extra keys here must match those read in parseArgument.
     */
    public static void actionActivity(Activity activity, String sessionId, long objectId, int objectType){
        Intent intent = new Intent();
        intent.setClass(activity, NoticeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sessionIdentifier", sessionId);
        bundle.putLong("id", objectId);
        bundle.putInt("type", objectType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

        parseArgument();
        initViews();
        initListeners();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this session as active while the screen is visible; config is already built
        // because init runs in onCreate.
        TaltevoApp.getUserMessageApp().setActiveMessageSession( config.messageSession );
    }

    @Override
    protected void onStop() {
        // Marks everything read before the active session is cleared, so messages seen on screen
        // do not stay unread.
        console.getConversation().setAllMessage2Read();
        TaltevoApp.getUserMessageApp().setActiveMessageSession(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        console.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first matters because updateData calls invalidateOptionsMenu, which reruns this
        // method; without it the clear item would be inflated again each time.
        menu.clear();
        if(!mMenuEnable) {
        } else {
            getMenuInflater().inflate(R.menu.menu_clear, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch ( item.getItemId() ){
            case R.id.menu_clear:
                handleClearConversation();
                break;
            default:
                break;
        }
        return super.onOptionsItemMildSelected(item);
    }

    //获取参数
    private void parseArgument(){
        mSessionIdentifier = getIntent().getStringExtra("sessionIdentifier");
        // A missing id defaults to 0 and a missing type to 0, and type 0 falls into the default
        // branch of getConfig.
        mObjectId = getIntent().getLongExtra("id", 0);
        mObjectType = getIntent().getIntExtra("type", 0);
    }

    //初始化
    private void init(){
        config = getConfig();
        initConversationConfig(config);
        console = new Console( this , config );
        console.getMessagePackageProvider().setOnDataLoadedListener( onDataLoadedListener );

        // Uses the conversation's own title unless the config supplies one.
        if(config.title == null){
            getSupportActionBar().setTitle( console.getConversation().getTitle() );
        } else{
            getSupportActionBar().setTitle(config.title);
        }

        console.getConversation().setAllMessage2Read();
        mAdapter.setConsole(console);
        // The history id is saved before the first page is requested; loaded pages arrive through
        // onDataLoadedListener, not as a return value.
        console.getMessagePackageProvider().saveHistoryId();
        console.getMessagePackageProvider().loadBestPage();
    }

    //获取会话，区分群聊，个聊
    private ConversationConfig getConfig(){
        ConversationConfig config = new ConversationConfig();
        MessageSessionManager sessionManager = TaltevoApp.getUserMessageApp().getMessageSessionManager();
        // Type 2 opens a group session, 5 a user-to-user session, and 6 a group-to-group session
        // scoped to the current entity context; any other type leaves the session null.
        switch (mObjectType) {
            case 2:
                config.messageSession = sessionManager.getGroupSession(mObjectId);
                break;
            case 5:
                config.messageSession = sessionManager.getUserToUserSession(mObjectId);
                break;
            case 6:
                config.messageSession = sessionManager.getGroupToGroupSession(mObjectId, EntityHelper.getEntityContextId());
                break;
            default:
                break;
        }
        return config;
    }

    private void initConversationConfig(ConversationConfig config){
        if(config == null){
            return ;
        }
        // With no session there is no identifier to filter on, so the config is left as it is.
        if(config.messageSession == null){
            return;
        }
        if(config.selection == null){
            // The selection matches rows whose session_identifier column equals this session's
            // identifier; the sort orders rows by store_sequence and breaks ties by _id.
            config.selection = "session_identifier='"+ config.messageSession.getSessionIdentifier()+"'" ;
        }
        if(config.sortOrder == null){
            config.sortOrder = "store_sequence ASC, _id ASC ";
        }
        if(config.readOnly == null){
            config.readOnly = false;
        }
        // Forced off whatever the config held before.
        config.showExtraInfo = false;
    }

    private void initViews(){
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_container);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1,
                ContextCompat.getDrawable(this, R.drawable.shape_transparent));
        // A 40dp transparent divider serves as spacing between rows.
        itemDecoration.setHeight(DensityUtils.dip2px(this, 40));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new NoticeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mProgress = new Progress(this, this);
        mProgress.attach(mLayoutContainer, mRecyclerView);
        // Sets up the empty-state image and text in advance, then shows the list until the first
        // load decides which state applies.
        mProgress.error(R.drawable.img_loading_success_but_empty, getString(R.string.conversation_no_new), null);
        mProgress.loadingSuccess();
    }

    private void initListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE ){
                    // Example: with 20 items and the last visible index at 19, 19 + 1 == 20, so
                    // the next page is requested if hasPrePage allows it.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                        if (hasPrePage == false){
                            return;
                        }
                        console.getMessagePackageProvider().setActivePage(pageNumber+1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private MessagePackageProvider.OnDataLoadedListener onDataLoadedListener = new MessagePackageProvider.OnDataLoadedListener(){

        @Override
        public void onDataLoad(int totalPages, int currentPage, final MessagePackage[] list, int limit) {
            // Example: totalPages 3 and currentPage 1 give hasPrePage true, so reaching the bottom
            // requests page 2; at page 3 it turns false and the adapter stops offering more.
            hasPrePage = totalPages > currentPage;
            pageNumber = currentPage;
            // The callback may run off the main thread, so view and adapter updates are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    updateData(list);
                    mAdapter.setStopLoadingMore(!hasPrePage);
                }
            });
        }

        @Override
        public void onAssistInfoChanged() {
        }
    };

    private void updateData(MessagePackage[] mps) {
        mAdapter.setMessagePackageList(mps);
        // A null or empty list hides the clear menu item and shows the empty state; any other list
        // shows the list and restores the menu item.
        if (null == mps || mps.length == 0) {
            mMenuEnable = false;
            mProgress.error(R.drawable.img_loading_success_but_empty, getString(R.string.conversation_no_new), null);
            invalidateOptionsMenu();
        } else {
            mMenuEnable = true;
            mProgress.loadingSuccess();
            invalidateOptionsMenu();
        }
    }

    @Override
    public void todoAfterError() {

    }

    @Override
    public void todoAfterEmpty() {

    }

    @Override
    public void todoAfterNetworkBlocked() {
    }

    //弹出底部的bottomDialog选择删除记录
    private void handleClearConversation(){
        // The dialog is built once on the first tap and reused afterwards.
        if (null == mBottomDialog) {
            ArrayList<BottomDialogItem> bottomDialogItemList = new ArrayList<>();
            bottomDialogItemList.add(new BottomDialogItem(0, R.string.conversation_clear_records, BottomDialogItem.ItemStyle.STYLE_RED));
            mBottomDialog = new BottomDialog(this, bottomDialogItemList, new BottomDialog.OnBottomDialogClickListener() {
                @Override
                public void onClick(BottomDialogItem item) {
                    switch (item.id) {
                        case 0:
                            // Clears the stored conversation for this session, then empties the
                            // list locally with an empty array instead of reloading it from the
                            // provider.
                            TaltevoApp.getUserMessageApp().clearConversation(mSessionIdentifier);
                            updateData(new MessagePackage[0]);
                            break;
                    }
                }
            });
        }
        mBottomDialog.show();
    }
}
