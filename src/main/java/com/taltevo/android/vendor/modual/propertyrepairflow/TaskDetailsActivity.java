/*
 * Shows one property repair task. It reads the task id, owner id and owner type from the launch
 * intent, requests the task detail from the server, and fills the header, address, category,
 * rating rows, attachment banner and log list from the returned PmTaskDTO. The detail reply
 * arrives through onRestComplete, which routes by request id to refreshUi. Closing a task sends a
 * second request, and its success triggers a fresh detail load. A Handler created with the
 * activity drives banner auto-scroll every three seconds, pauses while the indicator reports a
 * user scroll, and is cleared in onDestroy.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.DetailBannerAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.TaskTrackAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.common.ConstantPrFlow;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.CloseTaskRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.GetTaskDetailRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.CloseTaskCommand;
import com.taltevo.rest.pmtask.GetTaskDetailCommand;
import com.taltevo.rest.pmtask.GetTaskDetailRestResponse;
import com.taltevo.rest.pmtask.PmTaskAttachmentDTO;
import com.taltevo.rest.pmtask.PmTaskDTO;
import com.taltevo.rest.pmtask.PmTaskLogDTO;
import com.taltevo.rest.pmtask.PmTaskPrivilege;
import com.taltevo.rest.pmtask.PmTaskStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 物业保修任务详情页
 */
public class TaskDetailsActivity extends BaseFragmentActivity implements RestCallback, CyclicCirclePageIndicator.OnPageScrollStateChanged {

    /**
     * Extra keys written by actionActivity and read back by parseArguments, so both sides must use
     * these same constants.
     */
    private static final String INTENT_TASK_ID = "task_id";
    private static final String INTENT_OWNER_ID = "owner_id";
    private static final String INTENT_OWNER_TYPE = "owner_type";
    /**
     * Request code for ReportTaskActivity. onActivityResult reloads the detail whenever it sees
     * this code, whatever the result code is.
     */
    public static final int INTENT_REQUEST_HANDLE = 100;

    /**
     * These identify the task on the server. parseArguments fills them, and every command built
     * here copies all three.
     */
    long taskId;
    long ownerId;
    String ownerType;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private View lineAddress;
    private TextView tvAddress;
    private View lineStar;
    private TextView tvDetailsType;
    private ImageView imgRightArrow;
    private TextView tvCompleteTask;
    private TextView tvCloseTask;
    private TextView tvAssign;
    private ListView mListView;
    private TaskTrackAdapter mAdapter;
    private RelativeLayout mBannerLayout;
    private LinearLayout starLayoutParent;
    private LinearLayout starLayout;
    private LinearLayout operatorStarLayoutParent;
    private LinearLayout operatorStarLayout;
    private View lineCategory;
    private TextView tvCategory;
    private View lineOperatorStar;

    ViewPager mPager;
    DetailBannerAdapter mBannerAdapter;
    private CyclicCirclePageIndicator mIndicator;

    /**
     * Ids set on each request so onRestComplete can tell a detail reply from a close reply, since
     * both requests share this activity as callback.
     */
    private final int REQUEST_DETAIL = 1;
    private final int REQUEST_CLOSE = 2;

    /**
     * The what code of the banner scroll tick. Every post and removal of the scroll timer uses it.
     */
    private static final int MSG_CODE_AUTO_SCROLL = 10;

    /**
     * Backing list owned by mAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    ArrayList<PmTaskLogDTO> mDataList;
    /**
     * True while the indicator reports a user scroll in progress. While it is set,
     * startRefreshBanner cancels ticks instead of scheduling them.
     */
    private boolean isBannerMoved;

    /**
     * Each tick advances the banner one page without animation and reposts itself three seconds
     * later, which forms the auto-scroll loop.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_CODE_AUTO_SCROLL:
                    // A missing pager or adapter ends the loop without reposting. refreshBanner
                    // restarts it once an adapter exists.
                    if(null == mPager){
                        return;
                    }
                    if(null == mBannerAdapter){
                        return;
                    }
                    // The page wraps at the end. With three pages and page 2 showing, nextPage is
                    // 3, which is not below getCount, so it becomes 0.
                    int nextPage = mPager.getCurrentItem() + 1;
                    if(nextPage >= mBannerAdapter.getCount()){
                        nextPage = 0;
                    }
                    mPager.setCurrentItem(nextPage, false);
                    if(null == mHandler) {
                        break;
                    }
                    // With one page or none there is nothing to rotate, so the loop stops here
                    // instead of reposting.
                    if(mBannerAdapter.getCount() <= 1) {
                        break;
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
                    break;
            }
        }
    };

    /**
     * Shared click handler for the three action buttons, dispatched by view id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()){
                // Opens the report screen for a result. When it returns, onActivityResult reloads
                // the task.
                case R.id.tv_complete_task:
                    //完成任务
                    ReportTaskActivity.actionActivityForResult(TaskDetailsActivity.this, taskId, ownerId, ownerType, INTENT_REQUEST_HANDLE);
                    break;
                case R.id.tv_close_task:
                    //关闭
                    View view = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.dialog_input_new, null);
                    // The dialog body holds a TextInputLayout whose EditText carries the close
                    // reason.
                    final TextInputLayout layout = (TextInputLayout)view.findViewById(R.id.text_input_layout);

                    AlertDialog dialog = new AlertDialog.Builder(TaskDetailsActivity.this)
                            .setTitle("关闭理由")
                            .setView(view)
                            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reason is trimmed, so input made only of whitespace
                                    // counts as empty and requestCloseTask shows a toast instead
                                    // of sending. The dialog still closes when the positive button
                                    // is pressed.
                                    String content = layout.getEditText().getText().toString().trim();
                                    requestCloseTask(content);
                                }
                            })
                            .create();
                    dialog.show();
                    break;
                case R.id.tv_assign:
                    //分配
                    ChooseActivity.actionActivity(TaskDetailsActivity.this, 3, ownerType, ownerId);
                    break;
            }
        }
    };

    /**
     * Starts this screen with the task and owner extras, then applies the open animation. The
     * context must be an Activity, because it is cast to one for overridePendingTransition.
     */
    public static void actionActivity(Context context, long taskId, long ownerId, String ownerType){
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(INTENT_TASK_ID, taskId);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The extras must be parsed before loadData builds its command, and
        // initView must bind the views that the detail reply later fills.
        setContentView(R.layout.activity_task_details);
        setTitle("详情");
        parseArguments();
        initView();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so parseArguments picks up the new
        // task. The views bound in onCreate are reused and refilled by the new load.
        setIntent(intent);
        parseArguments();
        loadData();
    }

    /**
     * Binds all views once, attaches the track list to mDataList, starts with an empty banner,
     * sizes the banner and wires the buttons. Only onCreate calls it.
     */
    private void initView(){
        mBannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);
        mListView = (ListView)findViewById(R.id.lv_track);
        mDataList = new ArrayList<PmTaskLogDTO>();
        mAdapter = new TaskTrackAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvContent = (TextView)findViewById(R.id.tv_content);
        lineAddress = findViewById(R.id.line_address);
        tvAddress = (TextView)findViewById(R.id.tv_address);
        lineStar = findViewById(R.id.line_star);
        tvDetailsType = (TextView) findViewById(R.id.tv_details_type);
        imgRightArrow = (ImageView) findViewById(R.id.img_track);
        starLayout = (LinearLayout) findViewById(R.id.layout_star);
        starLayoutParent = (LinearLayout) findViewById(R.id.layout_star_parent);

        lineOperatorStar = findViewById(R.id.line_opertorstar);
        operatorStarLayout = (LinearLayout) findViewById(R.id.layout_opertorstar);
        operatorStarLayoutParent = (LinearLayout) findViewById(R.id.layout_opertorstar_parent);

        lineCategory = findViewById(R.id.line_category);
        tvCategory = (TextView)findViewById(R.id.tv_category);

        tvCloseTask = (TextView)findViewById(R.id.tv_close_task);
        tvCompleteTask = (TextView)findViewById(R.id.tv_complete_task);
        tvAssign = (TextView)findViewById(R.id.tv_assign);
        mPager = (ViewPager)findViewById(R.id.pager);
        mIndicator = (CyclicCirclePageIndicator)findViewById(R.id.indicator);

        // Start with no banner pages. refreshBanner later installs the adapter and sets the real
        // count.
        mIndicator.setCount(0);
        mPager.setAdapter(null);

        // Posts a first scroll tick. No adapter exists yet, so the handler returns without
        // reposting, and this tick alone does not start rotation.
        autoRefreshBanner(true);

        // Gives the title focus when the screen opens, so no other view takes the initial focus.
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();

        // Banner height is two thirds of the screen width, so a 1080 px wide screen gives a 720 px
        // banner.
        int width = DensityUtils.getScreenWidth(this);
        final double height = width * 2/3.0;
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)height);
        mBannerLayout.setLayoutParams(params);

        tvCloseTask.setOnClickListener(mMildClickListener);
        tvCompleteTask.setOnClickListener(mMildClickListener);
        tvAssign.setOnClickListener(mMildClickListener);
    }

    /**
     * With no extras bundle the previous values stay, which on first create means 0, 0 and null.
     * Missing keys yield 0 for the ids and null for ownerType.
     */
    private void parseArguments() {
        Bundle bundle=getIntent().getExtras();
        if (null == bundle)
            return;
        else{
            taskId = bundle.getLong(INTENT_TASK_ID, 0);
            ownerId = bundle.getLong(INTENT_OWNER_ID, 0);
            ownerType = bundle.getString(INTENT_OWNER_TYPE);
        }

    }

    private void loadData() {
        // The progress shown here is hidden by the detail branch of onRestComplete or by
        // onRestError.
        showProgress("正在加载...");

        GetTaskDetailCommand cmd = new GetTaskDetailCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setId(taskId);

        // The reply comes back to onRestComplete under REQUEST_DETAIL.
        GetTaskDetailRequest request = new GetTaskDetailRequest(this, cmd);
        request.setId(REQUEST_DETAIL);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    final void requestCloseTask(String content){
            // Nothing is sent when Utils.isNullString reports the reason empty; only a toast is
            // shown. A successful close reply triggers loadData, which redraws the task.
            if(!Utils.isNullString(content)){
                showProgress("正在关闭...");

                CloseTaskCommand cmd = new CloseTaskCommand();
                // Unlike the detail command, the close command also carries the organization id of
                // the current entity context.
                cmd.setOrganizationId(EntityHelper.getEntityContextId());
                cmd.setOwnerType(ownerType);
                cmd.setOwnerId(ownerId);
                cmd.setId(taskId);
                cmd.setContent(content);

                CloseTaskRequest request = new CloseTaskRequest(this, cmd);
                request.setId(REQUEST_CLOSE);
                request.setRestCallback(this);
                executeRequest(request.call());
            }else{
                ToastManager.showToastShort(this, "关闭理由不能为空");
            }
    }

    /**
     * Shows one star rating row. Type 0 drives the layout_star row and any other type drives the
     * layout_opertorstar row. Rate 0 hides the row and its divider. Otherwise the first rate
     * children become visible and the rest INVISIBLE, which keeps their space. With five children
     * and rate 3, stars 0 to 2 show and 3 and 4 are blank. A rate above the child count shows them
     * all.
     */
    private void displayRate(int type,int rate){
        if(rate == 0){
            if(type == 0){
                lineStar.setVisibility(View.GONE);
                starLayoutParent.setVisibility(View.GONE);
            }else{
                lineOperatorStar.setVisibility(View.GONE);
                operatorStarLayoutParent.setVisibility(View.GONE);
            }
        }else {
            if(type != 0){
                lineOperatorStar.setVisibility(View.VISIBLE);
                operatorStarLayoutParent.setVisibility(View.VISIBLE);
                for(int i = 0;i < operatorStarLayout.getChildCount();i++) {
                    if (i < rate) {
                        operatorStarLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        operatorStarLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                lineStar.setVisibility(View.VISIBLE);
                starLayoutParent.setVisibility(View.VISIBLE);
                for(int i = 0;i < starLayout.getChildCount();i++) {
                    if (i < rate) {
                        starLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        starLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Fills every section from the task. A null task leaves the screen untouched.
     */
    private void refreshUi(PmTaskDTO task){
        if(task == null){
            return;
        }

        // Only the timestamp that matches the current status is shown, to the minute. If that
        // timestamp is null, or the status matches none of the five codes, tvTime keeps its
        // previous text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if(task.getStatus() == PmTaskStatus.UNPROCESSED.getCode()){
            //工单状态——未处理
            if(task.getUnprocessedTime() != null){
                String unprocessedTime = format.format(task.getUnprocessedTime());
                tvTime.setText(unprocessedTime);
            }
        }else if(task.getStatus() == PmTaskStatus.PROCESSING.getCode()){
            //工单状态——处理中
            if(task.getProcessingTime() != null){
                String processingTime = format.format(task.getProcessingTime());
                tvTime.setText(processingTime);
            }

        }else if(task.getStatus() == PmTaskStatus.REVISITED.getCode()){
            //工单状态——已回访
            if(task.getRevisitTime() != null){
                String revisitTime = format.format(task.getRevisitTime());
                tvTime.setText(revisitTime);
            }

        }else if(task.getStatus() == PmTaskStatus.PROCESSED.getCode()){
            //工单状态——已处理
            if(task.getProcessedTime() != null){
                String processedTime = format.format(task.getProcessedTime());
                tvTime.setText(processedTime);
            }

        }else if(task.getStatus() == PmTaskStatus.CLOSED.getCode()){
            //工单状态——已关闭
            if(task.getClosedTime() != null){
                String closedTime = format.format(task.getClosedTime());
                tvTime.setText(closedTime);
            }
        }
        tvTitle.setText(task.getTaskCategoryName() == null ? "" : task.getTaskCategoryName());
        tvContent.setText(task.getContent() == null ? "" : task.getContent());

        // The address and category rows, with their divider lines, are shown only when the value
        // is non-empty.
        if(TextUtils.isEmpty(task.getAddress())){
            lineAddress.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        }else {
            lineAddress.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText("服务地点     " + task.getAddress());
        }
        if(!TextUtils.isEmpty(task.getCategoryName())){
            tvCategory.setVisibility(View.VISIBLE);
            lineCategory.setVisibility(View.VISIBLE);
            tvCategory.setText("所属分类     " + (task.getCategoryName() == null ? "" : task.getCategoryName()));
        }else{
            tvCategory.setVisibility(View.GONE);
            lineCategory.setVisibility(View.GONE);
        }

        List<PmTaskAttachmentDTO> bannerList = task.getAttachments();

        // A null or empty attachment list hides the banner layout without calling refreshBanner.
        // The pager, adapter and scroll loop are left as they were.
        if(bannerList == null){
            //listview
            mBannerLayout.setVisibility(View.GONE);
        }else if(!bannerList.isEmpty()){
            //listview + banner
            mBannerLayout.setVisibility(View.VISIBLE);
            refreshBanner(bannerList);
        }else{
            //listview
            mBannerLayout.setVisibility(View.GONE);
        }

        List<PmTaskLogDTO> listDtos = task.getTaskLogs();
        // Logs are replaced only when the reply has at least one. A null or empty list keeps the
        // entries of an earlier load.
        if(listDtos != null && listDtos.size() > 0){
            mDataList.clear();
            mDataList.addAll(listDtos);
            mAdapter.notifyDataSetChanged();
        }

        // A null star value counts as 0, which hides that row. The task star goes to type 1 and
        // the operator star to type 0.
        displayRate(1, task.getStar() == null ? 0:task.getStar());
        displayRate(0, task.getOperatorStar() == null ? 0:task.getOperatorStar());

        // This step only ever makes buttons visible, one for each privilege code matched without
        // regard to case. A null or empty list leaves their visibility as the layout set it.
        if(null == ConstantPrFlow.permissionsList){
            //没有权限
        }else if(ConstantPrFlow.permissionsList.size() > 0){
            //有权限
            for(int i = 0;i < ConstantPrFlow.permissionsList.size();i++){
                if(ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.ASSIGNTASK.getCode())){
                    //分配任务
                    tvAssign.setVisibility(View.VISIBLE);
                }else if(ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.CLOSETASK.getCode())){
                    //关闭任务
                    tvCloseTask.setVisibility(View.VISIBLE);
                }else if(ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.COMPLETETASK.getCode())){
                    //完成任务
                    tvCompleteTask.setVisibility(View.VISIBLE);
                }
            }
        }else{
            //没有权限
        }

        // Processed, closed and revisited tasks hide all three action buttons regardless of
        // privilege, and show the details link instead.
        if(task.getStatus() == PmTaskStatus.PROCESSED.getCode() || task.getStatus() == PmTaskStatus.CLOSED.getCode() || task.getStatus() == PmTaskStatus.REVISITED.getCode()){
            tvCloseTask.setVisibility(View.GONE);
            tvCompleteTask.setVisibility(View.GONE);
            tvAssign.setVisibility(View.GONE);
            tvDetailsType.setVisibility(View.VISIBLE);
            imgRightArrow.setVisibility(View.VISIBLE);

            if(task.getStatus() == PmTaskStatus.PROCESSED.getCode()){
                //已处理
                tvDetailsType.setText("查看完成详情");
            }else if(task.getStatus() == PmTaskStatus.CLOSED.getCode()){
                //已关闭
                tvDetailsType.setText("查看关闭理由");
            }else if(task.getStatus() == PmTaskStatus.REVISITED.getCode()){
                //已回访
                tvDetailsType.setText("查看完成详情");
            }
        }else{
            // Open tasks return here, so the details click listener below is attached only for
            // finished tasks.
            tvDetailsType.setVisibility(View.GONE);
            imgRightArrow.setVisibility(View.GONE);
            return;
        }

        // Opens the first log entry, in list order, whose status is processed or closed and whose
        // content is non-empty, and passes it to HandleDetailsActivity as JSON. A log with a null
        // status counts as 0. If no entry qualifies, the click does nothing.
        tvDetailsType.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                for(int i=0; i < mDataList.size();i++){
                    byte status;
                    String info = "";
                    if(mDataList.get(i).getStatus() == null){
                        status = 0;
                    }else{
                        status = mDataList.get(i).getStatus();
                    }
                    String logContent = mDataList.get(i).getContent();
                    if(status == PmTaskStatus.PROCESSED.getCode()){
                        if(!Utils.isNullString(logContent)){
                            PmTaskLogDTO listDto = mDataList.get(i);
                            info = GsonHelper.toJson(listDto);
                            HandleDetailsActivity.actionActivity(TaskDetailsActivity.this, info);
                            break;
                        }
                    }else if(status == PmTaskStatus.CLOSED.getCode()){
                        if(!Utils.isNullString(logContent)){
                            PmTaskLogDTO listDto = mDataList.get(i);
                            info = GsonHelper.toJson(listDto);
                            HandleDetailsActivity.actionActivity(TaskDetailsActivity.this, info);
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * Cancels any pending scroll tick and, when enabled, posts a new one three seconds later, so
     * at most one tick is queued.
     */
    private void autoRefreshBanner(boolean enabled){
        if(null == mHandler){
            return;
        }
        mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        if(!enabled){
            return;
        }
        if(null == mHandler){
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
    }

    /**
     * A non-empty list gets a new adapter, the indicator count and position 0, and a restarted
     * scroll loop. A null or empty list cancels scrolling, empties the indicator and pager, and
     * drops the adapter so the handler stops.
     */
    private void refreshBanner(List<PmTaskAttachmentDTO> list) {
        if(null == list || list.size() == 0){
            if(null != mHandler){
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
            }
            if(null == mPager){
                return;
            }
            if(null == mIndicator){
                return;
            }
            mIndicator.setCount(0);
            if(null == mPager){
                return;
            }
            mPager.setAdapter(null);

            mBannerAdapter = null;

        }else{
            mBannerAdapter = new DetailBannerAdapter(this, list);
            if(null != mPager){
                mPager.setAdapter(mBannerAdapter);
            }

            if(null != mIndicator){
                mIndicator.setCount(list.size());
                mIndicator.setViewPager(mPager, 0);
            }

            //刷新
            startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
        }

    }

    /**
     * Schedules the next tick unless the user is scrolling, in which case pending ticks are
     * cancelled. Any queued tick is removed first, so repeated calls never queue more than one.
     */
    private void startRefreshBanner(Handler handler, int msgCodeAutoScroll, int mills){
        if(isBannerMoved){
            handler.removeMessages(msgCodeAutoScroll);
            return;
        }
        if(handler.hasMessages(msgCodeAutoScroll)){
            handler.removeMessages(msgCodeAutoScroll);
        }
        handler.sendEmptyMessageDelayed(msgCodeAutoScroll, mills);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Both requests report here, and the id set when each request was built picks the branch.
        switch (request.getId()){
            case REQUEST_DETAIL:
                hideProgress();
                if(null == request){
                    return false;
                }
                if(response != null){
                    GetTaskDetailRestResponse resp = (GetTaskDetailRestResponse)response;
                    PmTaskDTO respDto = resp.getResponse();
                    refreshUi(respDto);
                }else{
                    return false;
                }
                break;
            case REQUEST_CLOSE:
                // After a successful close the task is reloaded. loadData shows the progress
                // again, and the detail branch hides it when the reload is answered.
                loadData();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Hides the progress for either request, so a failed load or close does not leave it
        // showing.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the report screen triggers a reload, including a cancel.
        switch(requestCode){
            case INTENT_REQUEST_HANDLE:
                loadData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollStateChanged(boolean isScrolled) {
        isBannerMoved = isScrolled;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }

    @Override
    protected void onDestroy() {
        // Drops pending scroll ticks so the handler, which refers to this activity, does not run
        // after the activity is destroyed.
        mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        super.onDestroy();
    }

}
