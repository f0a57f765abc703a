/*
 * Shows one workflow case: it loads the case detail by id, then fills a module-specific case info
 * view, a foldable node log and a row of action buttons built from the response. The static
 * launchers pack the case id, a user type string and a module id into extras; onCreate reads them,
 * picks the info view and an optional button listener from the module id, and requests the detail.
 * Both REST calls report back through the RestCallback methods, told apart by request id. A button
 * click goes to the module listener first, then either opens another screen, fires the button
 * directly or asks for confirmation; any success reloads the detail and sets RESULT_OK for the
 * caller.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.workflow.independent.CaseInfoViewMapping;
import com.taltevo.android.vendor.modual.workflow.independent.listener.BaseOnWorkflowButtonListener;
import com.taltevo.android.vendor.modual.workflow.independent.view.BaseCaseInfoView;
import com.taltevo.android.vendor.modual.workflow.rest.FireButtonRequest;
import com.taltevo.android.vendor.modual.workflow.rest.GetFlowCaseDetailByIdRequest;
import com.taltevo.android.vendor.modual.workflow.view.FlowLogView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FireButtonRestResponse;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.flow.FlowCaseSearchType;
import com.taltevo.rest.flow.FlowEntityType;
import com.taltevo.rest.flow.FlowFireButtonCommand;
import com.taltevo.rest.flow.FlowNodeLogDTO;
import com.taltevo.rest.flow.FlowStepType;
import com.taltevo.rest.flow.FlowUserType;
import com.taltevo.rest.flow.GetFlowCaseDetailByIdCommand;
import com.taltevo.rest.flow.GetFlowCaseDetailByIdRestResponse;

import java.util.List;

/**
 * The route's parameter names match the extra keys below, so a routed launch fills the same extras
 * that parseArguments reads.
 */
@Router(value = "workflow/detail", longParams = {"flowCaseId","moduleId"},stringParams ={"flowUserType"})
public class FlowCaseDetailActivity extends BaseFragmentActivity implements RestCallback, UiSceneView.OnUiSceneRetryListener {

    // Request ids set on each request, read back through request.getId() in all three callback
    // methods to route responses, errors and state changes.
    private static final int GET_FLOW_CASE_DETAIL = 1;
    private static final int FIRE_BUTTON = 2;
    private static final String TAG = FlowCaseDetailActivity.class.getSimpleName();

    // Extra keys shared by getFlowCaseDetailBundle (writer) and parseArguments (reader).
    public static final String FLOW_CASE_ID = "flowCaseId";
    public static final String FLOW_USER_TYPE= "flowUserType";//用户类型
    public static final String MODULE_ID= "moduleId";

    private FrameLayout mContainer;
    private LinearLayout mContainerContent;
    private UiSceneView mUiSceneView;

    private FrameLayout mCaseInfo;
    private LinearLayout mFlowInfo;
    private TextView mFlowTitle;
    private LinearLayout mButtonContainer;

    private FlowCaseDetailActivity mActivity;
    private Bundle mBundle;

    // Filled from extras; -1 marks an id that was null when the bundle was built, and a negative
    // mModuleId selects the DEFAULT case info mapping.
    private long mFlowCaseId;
    private String mFlowUserType;
    private long mModuleId;

    // Both come from the module's CaseInfoViewMapping; the listener may be null, which
    // handleButtonClick checks before calling it.
    private BaseCaseInfoView mCaseInfoView;
    private BaseOnWorkflowButtonListener mWorkflowButtonListener;

    // Latest detail response; null until the first load completes, and replaced on every reload,
    // including by null when a response has no body.
    private FlowCaseDetailDTO mFlowCaseDetailDto;
    FlowLogView mFlowLogView;

    // Fold state of the log list; true shows log content with the fold icon, false hides it with
    // the unfold icon.
    boolean isShowDetail = true;

    // Converts a FlowCaseSearchType code into a FlowUserType string before building the bundle.
    public static void actionActivityForResult(Activity activity, Long flowCaseId, Byte userType, Long moduleId) {
        Bundle bundle = getFlowCaseDetailBundle(flowCaseId, userType, moduleId);
        actionActivityForResult(activity, bundle);
    }
    public static void actionActivityForResult(Activity activity, Long flowCaseId, String flowUserType , Long moduleId) {
        Bundle bundle = getFlowCaseDetailBundle(flowCaseId, flowUserType, moduleId);
        actionActivityForResult(activity, bundle);
    }

    // Uses request code 0; onActivityResult in the caller sees RESULT_OK after a button has been
    // fired or a child screen reported success.
    public static void actionActivityForResult(Activity activity, Bundle bundle){
        Intent intent = new Intent(activity, FlowCaseDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }

    public static Bundle getFlowCaseDetailBundle(Long flowCaseId, Byte flowUserType, Long moduleId){
        // A null code is passed to fromCode as -1.
        FlowCaseSearchType type = FlowCaseSearchType.fromCode(flowUserType == null ? -1 :flowUserType);
        String flowUserTypeString;
        switch (type) {
            case APPLIER:
                flowUserTypeString=FlowUserType.APPLIER.getCode();
                break;
            case SUPERVISOR:
                flowUserTypeString=FlowUserType.SUPERVISOR.getCode();
                break;
            case TODO_LIST:
            case DONE_LIST:
                flowUserTypeString=FlowUserType.PROCESSOR.getCode();
                break;
            // Any other search type falls back to NO_USER.
            default:
                flowUserTypeString=FlowUserType.NO_USER.getCode();
                break;
        }
        return getFlowCaseDetailBundle(flowCaseId,flowUserTypeString,moduleId);
    }

    public static Bundle getFlowCaseDetailBundle(Long flowCaseId, String flowUserType, Long moduleId){
        Bundle bundle = new Bundle();
        // Null ids are stored as -1 so the reader can tell them apart from real ids.
        bundle.putLong(FLOW_CASE_ID, null == flowCaseId ? -1 : flowCaseId);
        bundle.putString(FLOW_USER_TYPE,flowUserType);
        bundle.putLong(MODULE_ID,null == moduleId ? -1 : moduleId);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowcase_detail);
        mActivity = this;
        init();
    }

    private void init() {
        parseArguments();
        initView();
        initListener();
        initData();
    }

    // With no extras at all, the three fields keep their Java defaults (0, null, 0) instead of -1.
    private void parseArguments() {
        Intent intent = getIntent();
        mBundle = intent.getExtras();
        if( null == mBundle){
            return;
        }

        mFlowCaseId = mBundle.getLong(FLOW_CASE_ID, -1L);
        mFlowUserType = mBundle.getString(FLOW_USER_TYPE);
        mModuleId = mBundle.getLong(MODULE_ID, -1L);
    }

    // Runs after parseArguments, because mModuleId chooses the mapping and mBundle is handed to
    // the case info view.
    private void initView() {
        mContainer = (FrameLayout) findViewById(R.id.container);
        mContainerContent = (LinearLayout) findViewById(R.id.container_content);

        mCaseInfo = (FrameLayout) findViewById(R.id.case_info);
        mFlowInfo = (LinearLayout) findViewById(R.id.flow_info);
        mFlowTitle = (TextView) findViewById(R.id.flow_title);
        mButtonContainer = (LinearLayout) findViewById(R.id.button_container);

        // The UiSceneView wraps the content layout and switches between loading, failed and
        // success scenes; its failed scene has a retry that calls onUiSceneRetry.
        mUiSceneView = new UiSceneView(mActivity, mContainerContent);
        mUiSceneView.setFailedImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setFailedMsg(R.string.load_data_error);
        mContainer.addView(mUiSceneView.getView());

        CaseInfoViewMapping mapping;
        // Example: moduleId -1 (null at launch) gives DEFAULT; any id of 0 or more is looked up
        // with fromCode.
        if(mModuleId < 0){
            mapping = CaseInfoViewMapping.DEFAULT;
        }else{
            mapping = CaseInfoViewMapping.fromCode(mModuleId);
        }

        mCaseInfoView = CaseInfoViewMapping.newInstanceView(mapping,mActivity, mBundle);
        // The listener has no fallback like the view below; a null listener just means default
        // button handling.
        mWorkflowButtonListener = CaseInfoViewMapping.newIntanceListener(mapping);

        // An unknown module can yield no view; falling back to DEFAULT keeps mCaseInfoView non-null, which
        // showLogList depends on.
        if(mCaseInfoView == null){
            mCaseInfoView = CaseInfoViewMapping.newInstanceView(CaseInfoViewMapping.DEFAULT,mActivity, mBundle);
        }
        mCaseInfo.addView(mCaseInfoView.getView());
    }

    // Handles the log title tap, folding or unfolding the log list.
    private MildClickListener mMildClickListener = new MildClickListener(){
        @Override
        public void onMildClick(View v) {
            switch(v.getId()){
                case R.id.flow_title:
                    // Before the first log view exists there is nothing to fold, so taps are
                    // ignored and the flag stays unchanged.
                    if(mFlowLogView==null)return;
                    // The flag flips first, so contentStatus() applies the new state: it hides the
                    // content when it was shown, and shows it when it was hidden.
                    isShowDetail = !isShowDetail;
                    contentStatus();
                    break;
            }
        }
    };

    private void initListener() {
        mFlowTitle.setOnClickListener(mMildClickListener);
        mUiSceneView.setOnRetryListener(this);
    }

    private void initData() {
        getFlowCaseDetailById();
    }

    // Shared reload path used by the first load, retry, refresh(), a successful fire and results
    // from child screens.
    private void getFlowCaseDetailById() {
        UiSceneView.UiScene currentUiScene = mUiSceneView.getCurrentUiScene();
        // When the UiSceneView is already in its loading scene the progress dialog is skipped, so
        // the first load shows only the scene spinner.
        if (UiSceneView.UiScene.LOADING.equals(currentUiScene)) {

        } else {
            showProgress();
        }

        // The user type is sent with the id so the server can return role-specific buttons and
        // logs.
        GetFlowCaseDetailByIdCommand cmd = new GetFlowCaseDetailByIdCommand();
        cmd.setFlowCaseId(mFlowCaseId);
        cmd.setFlowUserType(mFlowUserType);
        GetFlowCaseDetailByIdRequest request = new GetFlowCaseDetailByIdRequest(mActivity, cmd);
        request.setId(GET_FLOW_CASE_DETAIL);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch(request.getId()){
            case GET_FLOW_CASE_DETAIL:
                GetFlowCaseDetailByIdRestResponse getFlowCaseDetailByIdRestResponse = (GetFlowCaseDetailByIdRestResponse)response;
                // The field is assigned before the null check, so a bodyless response leaves
                // mFlowCaseDetailDto null and the failed scene shown.
                mFlowCaseDetailDto = getFlowCaseDetailByIdRestResponse.getResponse();
                if(mFlowCaseDetailDto == null){
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                    return false;
                }
                // Views are filled before the scene switches to success, so the content appears
                // already populated.
                showLogList();
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case FIRE_BUTTON:
                // The response body is the fired button; its step type decides how the result is
                // shown.
                FireButtonRestResponse fireButtonRestResponse = (FireButtonRestResponse)response;
                FlowButtonDTO fbdto = fireButtonRestResponse.getResponse();
                String stepType = fbdto.getFlowStepType();
                // A reminder only confirms with a dialog; the case itself is not reloaded and no
                // result is set.
                switch (FlowStepType.fromCode(stepType)){
                    case REMINDER_STEP:
                        new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.my_task_reminder_success)
                                .setMessage(R.string.my_task_reminder_message)
                                .setPositiveButton(R.string.my_task_confirm, null)
                                .show();
                        break;
                    // Any other step changed the case, so the caller is told via RESULT_OK and the
                    // detail is reloaded to show new buttons and logs.
                    default:
                        ToastManager.toast(mActivity, R.string.my_task_submit_success);
                        setResult(RESULT_OK);
                        getFlowCaseDetailById();
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        hideProgress();

        boolean isHandle = false;

        // 10010: reminder limit reached
        if(errorCode == 10010){
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.my_task_reminder_limit)
                    .setPositiveButton(R.string.my_task_know, null)
                    .show();
            isHandle = true;
        }else{
            // A failed detail load shows the failed scene with retry; a failed fire only toasts
            // and keeps the current detail.
            switch (request.getId()) {
                case GET_FLOW_CASE_DETAIL:
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                    break;
                case FIRE_BUTTON:
                    ToastManager.toast(mActivity,R.string.my_task_submit_error);
                    break;
                default:
                    break;
            }
        }
        return isHandle;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                switch (request.getId()) {
                    case FIRE_BUTTON:
                        showProgress();
                        break;
                }
                break;
            // QUIT is treated as failure: the detail scene shows its failed state, a fire shows
            // the quit toast.
            case QUIT:
                hideProgress();
                switch (request.getId()) {
                    case GET_FLOW_CASE_DETAIL:
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                        break;
                    case FIRE_BUTTON:
                        ToastManager.toast(mActivity,R.string.my_task_submit_quit);
                        break;
                }
                break;
            case DONE:
                hideProgress();
                break;
        }
    }

    // Renders all three parts of the loaded detail; called only after a non-null response.
    private void showLogList() {
        if(mFlowCaseDetailDto==null)
            return;

        // 业务视图
        mCaseInfoView.bindData(mFlowCaseDetailDto);

        //历史日志
        List<FlowNodeLogDTO> nodes = mFlowCaseDetailDto.getNodes();
        if( null == nodes ){
            mFlowInfo.setVisibility(View.GONE);
        }else{
            if( nodes.size() > 0 ){
                // The log view is created once and reused on reloads, so only its nodes are
                // replaced.
                if( null == mFlowLogView ){
                    mFlowLogView = new FlowLogView(mActivity,mFlowCaseDetailDto.getId(),mFlowUserType);
                    mFlowInfo.addView(mFlowLogView.getView());
                }
                mFlowInfo.setVisibility(View.VISIBLE);
                mFlowLogView.setLogNode(nodes);
                // Reapplies the current fold state, so a reload keeps a folded log folded.
                contentStatus();
            }else{
                mFlowInfo.setVisibility(View.GONE);
            }
        }

        // 状态按钮
        mButtonContainer.removeAllViews();
        // The container was cleared first, so a reload replaces the buttons instead of appending a
        // second set.
        final List<FlowButtonDTO> buttons = mFlowCaseDetailDto.getButtons();
        if( null == buttons ){
            mButtonContainer.setVisibility(View.GONE);
        }else{
            if(buttons.size() > 0){
                // Each button gets weight 1, so all buttons share the row width equally.
                int len = buttons.size();
                for(int i=0;i<len;i++){
                    final FlowButtonDTO dto = buttons.get(i);
                    TextView tv = new TextView(mActivity);
                    mButtonContainer.addView(tv);
                    //这里进行按钮样式重新设置 要先add之后才能取出 LayoutParams类型
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    llp.weight = 1;
                    llp.height = StaticUtils.dpToPixel(27);
                    // Every button except the last gets a right gap of 58-16-32 = 10 dp, so there
                    // is no trailing gap after the last one.
                    if(i<len-1){
                        llp.setMargins(0,0,StaticUtils.dpToPixel(58-16-32),0);
                    }
                    tv.setLayoutParams(llp);
                    tv.setGravity(Gravity.CENTER);
                    // The style and background are set after the layout params, so they only
                    // affect the text look and shape.
                    tv.setTextAppearance(mActivity,R.style.Sdk_TextAppearance_Orange_Medium);
                    tv.setBackgroundResource(R.drawable.shape_rounded_rectangle_orage);

                    tv.setText(dto.getButtonName());
                    tv.setLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    // The final dto is captured per iteration, so each button fires its own entry.
                    tv.setOnClickListener(new MildClickListener() {
                        @Override
                        public void onMildClick(View v) {
                            handleButtonClick(dto);
                        }
                    });
                }
                mButtonContainer.setVisibility(View.VISIBLE);
            }else{
                mButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    // Needs a loaded detail, because the step count is copied from mFlowCaseDetailDto.
    private void fireButton(long buttonId, FlowStepType type){
        FlowFireButtonCommand cmd = new FlowFireButtonCommand();
        cmd.setFlowCaseId(mFlowCaseId);
        cmd.setButtonId(buttonId);

        // The step count from the last loaded detail is sent along with the button.
        cmd.setStepCount(mFlowCaseDetailDto.getStepCount());

        // A direct fire carries no content, images, entity or title; those are only collected
        // through FireButtonActivity.
        cmd.setContent(null);
        cmd.setImages(null);
        cmd.setEntityId(null);
        cmd.setTitle(null);
        // Only APPROVE_STEP and TRANSFER_STEP set an entity type; every other step sends none.
        switch (type){
            case START_STEP:
                break;
            case APPROVE_STEP:
                //按钮选中
                cmd.setFlowEntityType(FlowEntityType.FLOW_SELECTION.getCode());
                break;
            case REJECT_STEP:
                break;
            case TRANSFER_STEP:
                //用户选中
                cmd.setFlowEntityType(FlowEntityType.FLOW_USER.getCode());
                break;
            case COMMENT_STEP:
                break;
            case ABSORT_STEP:
                break;
            case REMINDER_STEP:
                break;
            case EVALUATE_STEP:
                break;
            case END_STEP:
                break;
        }
        FireButtonRequest request = new FireButtonRequest(mActivity, cmd);
        request.setId(FIRE_BUTTON);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // Dispatches a button tap: the module listener first, then the default handling by step type.
    final void handleButtonClick(final FlowButtonDTO dto){
        if(dto==null)
            return;

        // The step type decides both the confirmation rule and which screen, if any, is opened.
        final FlowStepType flowStepType = FlowStepType.fromCode(dto.getFlowStepType());

        if( null != mWorkflowButtonListener ){
            // Listener result 0 falls through to default handling, 1 means the listener acted and
            // only a reload is needed, and any other value ends the click.
            switch(mWorkflowButtonListener.onWorkflowButtonClick(mActivity, dto, mFlowCaseDetailDto)){
                case 0:
                    // not handled by the listener, continue with the default handling
                    break;
                case 1:
                    // The empty branches route APPROVE_STEP, REJECT_STEP and ABSORT_STEP to the
                    // confirmation dialog below; every other step reloads at once.
                    if( flowStepType.getCode().equals(FlowStepType.APPROVE_STEP.getCode()) ){

                    }else if( flowStepType.getCode().equals(FlowStepType.REJECT_STEP.getCode()) ){

                    }else if( !flowStepType.getCode().equals(FlowStepType.ABSORT_STEP.getCode()) ){
                        getFlowCaseDetailById();
                        return;
                    }

                    // Confirming reloads the detail; cancelling does nothing.
                    new AlertDialog.Builder(this)
                            .setMessage("确定操作?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getFlowCaseDetailById();
                        }
                    }).create().show();
                    return;
                default:
                    return;
            }
        }

        switch(flowStepType){
            case NO_STEP:
            case START_STEP:
            case APPROVE_STEP:
            case REJECT_STEP:
            case TRANSFER_STEP:
            case COMMENT_STEP:
            case ABSORT_STEP:
            case REMINDER_STEP:
            case END_STEP: {
                // When the button needs a processor or a subject, the input is collected in
                // FireButtonActivity, whose RESULT_OK then triggers a reload here.
                final Byte needProcessor = dto.getNeedProcessor();
                final Byte needSubject = dto.getNeedSubject();
                if(needProcessor > 0 || needSubject > 0){
                    String buttonName = dto.getButtonName();
                    Long stepCount = mFlowCaseDetailDto.getStepCount();
                    FireButtonActivity.actionActivityForResult(
                            mActivity,
                            buttonName,
                            stepCount,
                            mFlowCaseDetailDto.getId(),
                            dto.getId(),
                            flowStepType,
                            needProcessor,
                            needSubject,
                            mFlowUserType
                    );
                    return;
                }else{
                    // Same confirmation rule as the listener path: APPROVE_STEP, REJECT_STEP and
                    // ABSORT_STEP ask first, other steps fire immediately.
                    if( flowStepType.getCode().equals(FlowStepType.APPROVE_STEP.getCode()) ){

                    }else if( flowStepType.getCode().equals(FlowStepType.REJECT_STEP.getCode()) ){

                    }else if( !flowStepType.getCode().equals(FlowStepType.ABSORT_STEP.getCode()) ){
                        fireButton(dto.getId(),flowStepType);
                        return;
                    }

                    new AlertDialog.Builder(this)
                            .setMessage("确定操作?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fireButton(dto.getId(), flowStepType);
                        }
                    }).create().show();
                    return;
                }
            }
            // Evaluation opens EvaluateTaskActivity with fields from the loaded case; the detail's
            // status is passed as the processor type.
            case EVALUATE_STEP: {
                Long applyUserId = mFlowCaseDetailDto.getApplyUserId();
                Long flowCaseId = mFlowCaseDetailDto.getId();
                Long currentNodeId = mFlowCaseDetailDto.getCurrentNodeId();
                String moduleName = mFlowCaseDetailDto.getModuleName();
                String content = mFlowCaseDetailDto.getContent();
                // The create time is passed as epoch milliseconds.
                Long createTime = mFlowCaseDetailDto.getCreateTime().getTime();
                Byte processorType = mFlowCaseDetailDto.getStatus();
                EvaluateTaskActivity.actionActivityForResult(mActivity,applyUserId,flowCaseId,currentNodeId,moduleName,content,createTime,processorType);
                break;
            }
            default:
                break;
        }
    }

    // Applies isShowDetail to the log view and to the fold icon on the title.
    final void contentStatus(){
        if (isShowDetail) {
            if(mFlowLogView!=null)
                mFlowLogView.showContent();
            if(mFlowTitle!=null) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its own minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFlowTitle.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if(mFlowLogView!=null)
                mFlowLogView.hideContent();
            if(mFlowTitle!=null) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_unfold_grey);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFlowTitle.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    // Any child screen returning RESULT_OK, whatever the request code, triggers a reload and
    // passes RESULT_OK on to this screen's caller.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            // The reload runs 500 ms later on the main thread rather than immediately.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getFlowCaseDetailById();
                }
            }, 500);
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUiSceneRetry() {
        getFlowCaseDetailById();
    }

    // Reads from the loaded detail, so it needs a completed load; keys are createTime (epoch ms),
    // content, status and moduleName.
    public Bundle getBaseInfo(){
        Bundle bundle = new Bundle();
        bundle.putLong("createTime",mFlowCaseDetailDto.getCreateTime().getTime());
        bundle.putString("content",mFlowCaseDetailDto.getContent());
        bundle.putByte("status",mFlowCaseDetailDto.getStatus());
        bundle.putString("moduleName",mFlowCaseDetailDto.getModuleName());
        return bundle;
    }

    // Returns null before the first successful load.
    public FlowCaseDetailDTO getFlowCaseDetailDto(){
        return mFlowCaseDetailDto;
    }

    // Public entry to the same reload used after a fire or a child result.
    public void refresh(){
        getFlowCaseDetailById();
    }
}
