/*
 * Serves as the home screen of the video conference module and turns five taps into REST checks
 * that end in a dialog or in opening another screen. onCreate copies the intent extras into static
 * fields of VideoConfConstant, starts the meeting SDK and binds every tappable view to one
 * listener. Each request carries an id and a requestType, and onRestComplete switches first on the
 * id and then on the type, so the response is handled in the context of the original tap. The held
 * and appoint taps run two requests in turn, listing enterprises and then checking the user's
 * account, while buy and renew run a single purchase-authority check. onRestStateChanged shows a
 * progress indicator for every request except the enterprise listing.
 */
package com.taltevo.android.plugin.videoconf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.annotation.Router;
import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.common.VideoConfConstant;
import com.taltevo.android.plugin.videoconf.common.VideoMeeting;
import com.taltevo.android.plugin.videoconf.rest.CancelVideoConfRequest;
import com.taltevo.android.plugin.videoconf.rest.ListUserRelatedEnterprisesRequest;
import com.taltevo.android.plugin.videoconf.rest.VerifyPurchaseAuthorityRequest;
import com.taltevo.android.plugin.videoconf.rest.VerifyVideoConfAccountRequest;
import com.taltevo.android.plugin.videoconf.utils.VmUserInfo;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.statemachine.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.ListUserRelatedEnterprisesCommand;
import com.taltevo.rest.enterprise.ListUserRelatedEnterprisesRestResponse;
import com.taltevo.rest.videoconf.CancelVideoConfCommand;
import com.taltevo.rest.videoconf.UserAccountDTO;
import com.taltevo.rest.videoconf.VerifyPurchaseAuthorityCommand;
import com.taltevo.rest.videoconf.VerifyPurchaseAuthorityResponse;
import com.taltevo.rest.videoconf.VerifyPurchaseAuthorityRestResponse;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountCommand;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountRestResponse;

import org.apache.commons.collections.CollectionUtils;

/**
 * The router declares which typed query parameters it passes into the intent, and these names must
 * match the EXTRA_ keys that parseArguments reads, or the values arrive as 0 or null.
 */
@com.taltevo.android.annotation.Module("video_conference")
@Router(value = {"internal/video-conference"}
        , intParams = {"namespace"}
        , longParams = {"currentCommunityId", "entityContextId"}
        , stringParams = {"displayName", "entityContextDisplay", "applicationId", "userAlias"})
public class VmMainActivity extends VmBaseActivity implements RestCallback {

    private static final String TAG = VmMainActivity.class.getSimpleName();

    // These values travel as requestType on the enterprise and account requests, and
    // onRestComplete matches 2 and 3 again as bare literals when the account check returns, so
    // renumbering them breaks that branch.
    private static final int TYPE_JOIN_MEETING = 1;
    private static final int TYPE_HELD_MEETING = 2;
    private static final int TYPE_APPOINT_MEETING = 3;

    // Purchase types ride on the purchase-authority request and share numbers with the meeting
    // types, but the request id keeps the two apart, so a value of 1 here never means join.
    private static final int TYPE_BUY = 1;
    private static final int TYPE_CONTINUE = 2;

    // Every request sets one of these ids, and onRestComplete uses it to pick the response class
    // to cast to, so each id must stay paired with the same request class.
    private static final int REQUEST_CHECK_MEETING = 1;
    private static final int REQUEST_CHECK_PURCHASE = 2;
    private static final int REQUEST_CANCEL_MEETING = 3;
    private static final int REQUEST_LIST_USER_RELATED_ENTERPRISES = 4;

    // initData passes this to ActionBar.setElevation, which reads it as pixels rather than
    // density-independent units.
    private final int APPBAR_LAYOUT_EVELATION = 1;

    // Holds the title from the displayName extra, and it may be null, in which case initData keeps
    // the action bar's default title.
    private String mActionBarTitle;

    private LinearLayout mJoinContainer;
    private LinearLayout mHeldContainer;
    private LinearLayout mAppointContainer;
    private TextView mTvMainBuy;
    private TextView mTvMainDelay;

    // These keys are the parameter names declared on the @Router annotation; a missing int or long
    // extra reads as 0 and a missing string as null.
    private final String EXTRA_TITLE = "displayName";
    private final String EXTRA_NAMESPACE = "namespace";
    private final String EXTRA_COMMUNITY_ID = "currentCommunityId";
    private final String EXTRA_ENTITY_CONTEXT_ID = "entityContextId";
    private final String EXTRA_ENTITY_CONTEXT_DISPLAY = "entityContextDisplay";
    private final String EXTRA_APPLICATION_ID  = "applicationId";
    private final String EXTRA_USER_ALIAS  = "userAlias";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialize runs, because initView looks up views by id and
        // would get null before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_videomeeting_main);
        // Arguments are parsed before initialize because initData needs mActionBarTitle and the
        // click handlers read the VideoConfConstant values.
        parseArguments();
        initialize();
    }

    // Writes into static VideoConfConstant fields that other activities in the module can read, so
    // whatever values the last caller of this screen passed replace the earlier ones for the whole
    // process.
    private void parseArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            mActionBarTitle = getIntent().getStringExtra(EXTRA_TITLE);
            // A namespace or id that is absent defaults to 0, and that 0 is sent unchanged in the
            // later enterprise, account and purchase commands.
            VideoConfConstant.NAMESPACE = intent.getIntExtra(EXTRA_NAMESPACE, 0);
            VideoConfConstant.COMMUNITY_ID = intent.getLongExtra(EXTRA_COMMUNITY_ID, 0);
            VideoConfConstant.ENTITY_CONTEXT_ID = intent.getLongExtra(EXTRA_ENTITY_CONTEXT_ID, 0);
            VideoConfConstant.ENTITY_CONTEXT_DISPLAY = intent.getStringExtra(EXTRA_ENTITY_CONTEXT_DISPLAY);
            VideoConfConstant.APPLICATION_ID = intent.getStringExtra(EXTRA_APPLICATION_ID);
            VideoConfConstant.USER_ALIAS = intent.getStringExtra(EXTRA_USER_ALIAS);
        }
    }

    // The SDK is initialized with this activity before the views are wired, so it is ready before
    // any tap can open a meeting screen.
    private void initialize() {

        //初始化视频会议SDK
        VideoMeeting.getInstance().initialize(this);

        initView();
        initListener();
        initData();
    }

    // Each id must exist in fragment_videomeeting_main, otherwise findViewById returns null and
    // initListener fails when it sets a listener.
    private void initView() {

        mAppointContainer = (LinearLayout) findViewById(R.id.linear_appoint);
        mJoinContainer = (LinearLayout) findViewById(R.id.linear_join);
        mHeldContainer = (LinearLayout) findViewById(R.id.linear_held);
        mTvMainBuy = (TextView) findViewById(R.id.tv_main_buy);
        mTvMainDelay = (TextView) findViewById(R.id.tv_main_delay);
    }

    // All five views share a single listener that dispatches on the view id, so a new button only
    // needs its id added to onMildClick.
    private void initListener() {
        mAppointContainer.setOnClickListener(mMildClickListener);
        mJoinContainer.setOnClickListener(mMildClickListener);
        mHeldContainer.setOnClickListener(mMildClickListener);
        mTvMainBuy.setOnClickListener(mMildClickListener);
        mTvMainDelay.setOnClickListener(mMildClickListener);
    }

    // The action bar is changed only when the theme supplies one; the title is set only when it is
    // neither null nor empty, and the colour comes from the sdk_color_002 resource.
    private void initData() {
        if (getSupportActionBar() != null) {
            if (!Utils.isNullString(mActionBarTitle)) {
                getSupportActionBar().setTitle(mActionBarTitle);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.sdk_color_002)));
            getSupportActionBar().setElevation(APPBAR_LAYOUT_EVELATION);
        }
    }

    // Starts the first step of the held and appoint flows: useType is stored on the request so
    // that the REQUEST_LIST_USER_RELATED_ENTERPRISES branch knows which account check to run next.
    // Passing this to addRequest ties the request to this activity.
    private void listUserRelatedEnterprises(Integer namespaceId, Long communityId, int useType) {
        ListUserRelatedEnterprisesCommand cmd = new ListUserRelatedEnterprisesCommand();
        cmd.setNamespaceId(namespaceId);
        cmd.setCommunityId(communityId);
        ListUserRelatedEnterprisesRequest request = new ListUserRelatedEnterprisesRequest(this, cmd);
        request.setRequestType(useType);
        request.setId(REQUEST_LIST_USER_RELATED_ENTERPRISES);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    // Initialized as a field, so it exists before onCreate calls initListener. Join opens its
    // screen at once with no request, held and appoint first check that the user belongs to an
    // enterprise, and buy and renew check purchase authority for ENTITY_CONTEXT_ID.
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.linear_join) {//加入会议
                VmJoinmeetingActivity.actionActivity(VmMainActivity.this);
            } else if (v.getId() == R.id.linear_held) {//预约会议
                listUserRelatedEnterprises(VideoConfConstant.NAMESPACE, VideoConfConstant.COMMUNITY_ID, TYPE_HELD_MEETING);
            } else if (v.getId() == R.id.linear_appoint) {//召开会议
                listUserRelatedEnterprises(VideoConfConstant.NAMESPACE, VideoConfConstant.COMMUNITY_ID, TYPE_APPOINT_MEETING);
            } else if (v.getId() == R.id.tv_main_buy) {//线上购买
                checkPurchasePermissions(VideoConfConstant.ENTITY_CONTEXT_ID, TYPE_BUY);
            } else if (v.getId() == R.id.tv_main_delay) {//帐号续期
                checkPurchasePermissions(VideoConfConstant.ENTITY_CONTEXT_ID, TYPE_CONTINUE);
            }
        }
    };

    // Asks the server about the current user's video conference account in the enterprise
    // ENTITY_CONTEXT_ID; useType is 2 or 3 and decides which screen a usable account opens when
    // the REQUEST_CHECK_MEETING response comes back.
    private void checkIsInMeeting(int useType) {
        VerifyVideoConfAccountCommand cmd = new VerifyVideoConfAccountCommand();
        cmd.setUserId(VmUserInfo.get(this).getId());
        cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
        VerifyVideoConfAccountRequest request = new VerifyVideoConfAccountRequest(this, cmd);
        request.setRequestType(useType);
        request.setId(REQUEST_CHECK_MEETING);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    // Sends the enterprise id along with the tap's purchaseType, TYPE_BUY or TYPE_CONTINUE, which
    // onRestComplete reads back to choose among the dialogs and screens for buying or renewing.
    private void checkPurchasePermissions(Long enterpriseId, int purchaseType) {
        VerifyPurchaseAuthorityCommand cmd = new VerifyPurchaseAuthorityCommand();
        cmd.setEnterpriseId(enterpriseId);
        VerifyPurchaseAuthorityRequest request = new VerifyPurchaseAuthorityRequest(this, cmd);
        request.setRequestType(purchaseType);
        request.setId(REQUEST_CHECK_PURCHASE);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    // Ends the meeting that occupies the account; no requestType is set because the response
    // branch only shows a toast and does not look at the result.
    private void cancelMeeting(Long meetingId) {
        CancelVideoConfCommand cmd = new CancelVideoConfCommand();
        cmd.setConfId(meetingId);
        CancelVideoConfRequest request = new CancelVideoConfRequest(this, cmd);
        request.setId(REQUEST_CANCEL_MEETING);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_CHECK_MEETING:
                if (response != null) {
                    int requestType = ((VerifyVideoConfAccountRequest) request).getRequestType();
                    UserAccountDTO dto = ((VerifyVideoConfAccountRestResponse) response).getResponse();
                    if (dto != null) {
                        // An accountId of 0 means the user has no account assigned, which leads to
                        // the buy-or-contact-admin dialogs in the else branch.
                        if (dto.getAccountId() != 0) {
                            int status = dto.getStatus();
                            Long accountId = dto.getAccountId();
                            byte occupyFlag = dto.getOccupyFlag();
                            // Status 0 is an expired account, 1 is one that can be used and 2 is a
                            // trial account; any other status falls through every case and the tap
                            // appears to do nothing.
                            switch (status) {
                                case 0: {//账号过期
                                    // Only users with purchase authority are offered the renewal
                                    // screen; everyone else is told to ask the enterprise
                                    // administrator.
                                    if (dto.isPurchaseAuthority()) {
                                        new AlertDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_hint)
                                                .setMessage("您的视频会议账号已过期，是否前往续费？")
                                                .setNegativeButton(R.string.dialog_cancel, null)
                                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        VmContinueActivity.actionActivity(VmMainActivity.this);
                                                    }
                                                })
                                                .create().show();
                                    } else {
                                        new AlertDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_hint)
                                                .setMessage("您的视频会议账号已过期，请联系您所在企业的管理员续费。")
                                                .setPositiveButton("好的", null)
                                                .create().show();
                                    }
                                }
                                break;
                                case 1: {
                                    // requestType is the useType passed to checkIsInMeeting: 2
                                    // comes from the held container and 3 from the appoint
                                    // container.
                                    switch (requestType) {
                                        case 2: {//预约会议
                                            // occupyFlag 0 means the account is free, so the held
                                            // screen opens at once; 1 means another meeting holds
                                            // it, so the user must agree to end it first; any
                                            // other flag does nothing.
                                            switch (occupyFlag) {
                                                case 0: {//账号未被占用，可跳转到预约会议界面
                                                    VmHeldmeetingActivity.actionActivity(this, accountId);
                                                }
                                                break;
                                                case 1: {//账号已被占用
                                                    // Copied into a final local so the dialog's click
                                                    // listener can capture it.
                                                    final Long meetingId = dto.getConfId();
                                                    new AlertDialog.Builder(this)
                                                            .setTitle(R.string.dialog_title_hint)
                                                            .setMessage(R.string.meeting_occupy_dialog_hint)
                                                            .setNegativeButton(R.string.dialog_cancel, null)
                                                            .setPositiveButton("结束其他会议", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // cancelMeeting is asynchronous and the held screen
                                                                    // opens at once without waiting, so the toast from
                                                                    // the cancel response can appear after that screen
                                                                    // has opened.
                                                                    cancelMeeting(meetingId);
                                                                    VmHeldmeetingActivity.actionActivity(VmMainActivity.this, accountId);
                                                                }
                                                            })
                                                            .create().show();
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                        // A usable account of the appoint type opens the
                                        // appointment screen whatever its occupyFlag, because the
                                        // flag is checked only for type 2.
                                        case 3: {//召开会议-即时会议
                                            VmAppointmentActivity.actionActivity(this, accountId);
                                        }
                                        break;
                                    }
                                }
                                break;
                                case 2: {//测试账号
                                    // A trial account of the held type only gets a tip dialog and
                                    // opens nothing, while the appoint type still reaches the
                                    // appointment screen with the trial accountId.
                                    if (requestType == 2) {
                                        new AlertDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_hint)
                                                .setMessage(R.string.meeting_tips2)
                                                .setPositiveButton(R.string.dialog_confirm, null)
                                                .create().show();
                                    } else if (requestType == 3) {//召开会议-即时会议，可以进入预约会议界面
                                        VmAppointmentActivity.actionActivity(this, accountId);
                                    }
                                }
                                break;
                            }
                        } else {//没有购买可用帐号
                            // The purchase-authority flag on the account result decides whether
                            // the dialog offers a button to buy online or just tells the user to
                            // ask an administrator.
                            if (dto.isPurchaseAuthority()) {
                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.dialog_title_hint)
                                        .setMessage("您无此操作权限，请确认是否已购买会议账号:\n如果是，请前往企业管理后台进行账号分配；\n如果否，请先购买账号。")
                                        .setNegativeButton(R.string.dialog_cancel, null)
                                        .setPositiveButton("线上购买", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                VmBuyaccountActivity.actionActivity(VmMainActivity.this);
                                            }
                                        }).create().show();
                            } else {
                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.dialog_title_hint)
                                        .setMessage("您无此操作权限，请联系您所在企业的管理员购买会议账号。")
                                        .setPositiveButton("好的", null)
                                        .create().show();
                            }
                        }
                    }
                }
                break;
            // Chooses by authority, then by active account count, then by purchaseType. For
            // example, authority true, 2 active accounts and TYPE_BUY shows a
            // confirm-before-buying dialog; authority true, 0 active, 3 total, TYPE_CONTINUE and
            // isAllTrial false opens the renewal screen.
            case REQUEST_CHECK_PURCHASE://检测企业购买权限
                if (response != null) {
                    int purchaseType = ((VerifyPurchaseAuthorityRequest) request).getRequestType();
                    VerifyPurchaseAuthorityResponse msg = ((VerifyPurchaseAuthorityRestResponse) response).getResponse();
                    if (msg != null) {
                        boolean purchaseAuthority = msg.isPurchaseAuthority();
                        int enterpriseActiveAccountCount = msg.getEnterpriseActiveAccountCount();
                        int enterpriseAccountCount = msg.getEnterpriseAccountCount();
                        //有购买权限
                        if (purchaseAuthority) {
                            //企业有可用帐号
                            if (enterpriseActiveAccountCount > 0) {
                                switch (purchaseType) {
                                    case TYPE_BUY: {//购买帐号
                                        new AlertDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_hint)
                                                .setMessage("您的企业当前仍有账号可用，是否继续购买？")
                                                .setNegativeButton(R.string.dialog_cancel, null)
                                                .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        VmBuyaccountActivity.actionActivity(VmMainActivity.this);
                                                    }
                                                })
                                                .create().show();
                                    }
                                    break;
                                    case TYPE_CONTINUE:
                                        // When every account the enterprise holds is a trial one,
                                        // renewal is refused with a dialog and the renewal screen
                                        // is not opened.
                                        if (msg.isAllTrial()) {
                                            new AlertDialog.Builder(this)
                                                    .setTitle(R.string.dialog_title_hint)
                                                    .setMessage("6方测试账号不可续期。")
                                                    .setPositiveButton("确定", null)
                                                    .create().show();
                                        } else {
                                            VmContinueActivity.actionActivity(this);
                                        }
                                        break;
                                }
                            } else {//企业无可用帐号
                                // With no active accounts, buying needs no confirmation and goes
                                // straight to the purchase screen.
                                switch (purchaseType) {
                                    case TYPE_BUY: {//购买帐号，跳转到“购买帐号界面”
                                        VmBuyaccountActivity.actionActivity(this);
                                    }
                                    break;
                                    case TYPE_CONTINUE: {
                                        // A total above 0 with none active means accounts were
                                        // bought and have since expired, so renewal is possible; a
                                        // total of 0 means nothing was ever bought, so the user is
                                        // sent to buy instead.
                                        if (enterpriseAccountCount > 0) {
                                            if (msg.isAllTrial()) {
                                                new AlertDialog.Builder(this)
                                                        .setTitle(R.string.dialog_title_hint)
                                                        .setMessage("6方测试账号不可续期。")
                                                        .setPositiveButton("确定", null)
                                                        .create().show();
                                            } else {
                                                VmContinueActivity.actionActivity(this);
                                            }
                                        } else {
                                            new AlertDialog.Builder(this)
                                                    .setTitle(R.string.dialog_title_hint)
                                                    .setMessage("您的企业还没有购买过视频会议正式账号，请先购买。")
                                                    .setNegativeButton(R.string.dialog_cancel, null)
                                                    .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            VmBuyaccountActivity.actionActivity(VmMainActivity.this);
                                                        }
                                                    })
                                                    .create().show();
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {//无购买权限
                            // Without purchase authority both types end in an information dialog
                            // that opens no screen; only the wording differs.
                            switch (purchaseType) {
                                case TYPE_BUY: {//购买帐号
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.dialog_title_hint)
                                            .setMessage("您无此操作权限，请联系您所在企业的管理员购买账号。")
                                            .setPositiveButton("好的", null)
                                            .create().show();
                                }
                                break;
                                case TYPE_CONTINUE:
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.dialog_title_hint)
                                            .setMessage("您无此操作权限，请联系您所在企业的管理员进行账号延期。")
                                            .setPositiveButton("好的", null)
                                            .create().show();
                                    break;
                            }
                        }
                    }
                }
                break;
            // The toast appears whenever this completion callback fires for a cancel request,
            // since the response is not inspected.
            case REQUEST_CANCEL_MEETING:
                ToastManager.show(this, R.string.meeting_main_tips0);
                break;
            case REQUEST_LIST_USER_RELATED_ENTERPRISES:
                // CollectionUtils.isNotEmpty is false for a null list as well as an empty one, so
                // either case shows the certification prompt.
                if (response != null) {
                    ListUserRelatedEnterprisesRestResponse relatedEnterprisesRestResponse = (ListUserRelatedEnterprisesRestResponse) response;
                    if (CollectionUtils.isNotEmpty(relatedEnterprisesRestResponse.getResponse())) {
                        // The stored useType is passed on unchanged to checkIsInMeeting, so a held
                        // tap stays type 2 and an appoint tap stays type 3 through both requests;
                        // any other type stops here.
                        int requestType = ((ListUserRelatedEnterprisesRequest) request).getRequestType();
                        switch (requestType) {
                            case TYPE_HELD_MEETING:
                                checkIsInMeeting(TYPE_HELD_MEETING);
                                break;
                            case TYPE_APPOINT_MEETING:
                                checkIsInMeeting(TYPE_APPOINT_MEETING);
                                break;
                        }
                    } else {
                        //用户未加入任何企业时，提示前往企业认证
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.dialog_title_hint)
                                .setMessage("您还没有进行企业认证，马上前往认证？")
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens a fragment by name through the app router rather
                                        // than starting an activity class that this module would
                                        // need to reference.
                                        String url = "zl://internal/activity/fragmentlaunch?fragmentName=AllAddressFragment";
                                        // Only notFound reacts, with a toast; error, beforeOpen
                                        // and afterOpen leave navigation to the router without
                                        // further handling here.
                                        com.taltevo.android.router.Router.open(VmMainActivity.this, url, new RouterCallback() {
                                            @Override
                                            public void error(Context context, Uri uri, Throwable e) {
                                            }

                                            @Override
                                            public void beforeOpen(Context context, Uri uri) {
                                            }

                                            @Override
                                            public void afterOpen(Context context, Uri uri) {
                                            }

                                            @Override
                                            public void notFound(Context context, Uri uri) {
                                                ToastManager.show(context, "未找到相关页面");
                                            }
                                        });
                                    }
                                })
                                .create().show();
                    }
                }
                break;
        }
        // false is returned on every path, whatever branch handled the response.
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                if (request.getId() != REQUEST_LIST_USER_RELATED_ENTERPRISES) {
                    showProgress();
                }
                break;
            case QUIT:
            case DONE:
                if (request.getId() != REQUEST_LIST_USER_RELATED_ENTERPRISES) {
                    hideProgress();
                }
                break;
        }
    }
}
