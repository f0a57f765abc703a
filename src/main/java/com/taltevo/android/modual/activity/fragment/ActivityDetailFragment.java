/*
 * Shows one activity's details: a header with enrollment and check-in counts and a check-in QR
 * code, above a paged list of enrolled members whose rows can raise confirm and reject actions.
 * onViewCreated wires the header, footer and adapter, then findDetail sends the first page
 * request. Every REST reply comes back to onRestComplete or onRestError, routed by the request id
 * set when it was sent. Paging keeps its position in pageAnchor and its busy or finished state in
 * the LoadingFooter, which findDetail checks before sending. Confirm and reject edit the shared
 * memberDTOs list in place and refresh the adapter, while the QR code comes from QrCodeCache or,
 * on a miss, from a new-code request.
 */
package com.taltevo.android.modual.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.activity.FindActivityDetailsRestResponse;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.QrCodeCache;
import com.taltevo.android.modual.activity.adapter.ActivityMemberAdapter;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.activity.ConfirmRequest;
import com.taltevo.android.rest.activity.FindActivityDetailsRequest;
import com.taltevo.android.rest.activity.RejectRequest;
import com.taltevo.android.rest.qrcode.NewQRCodeRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.InputDialog;
import com.taltevo.android.support.qrcode.Encoder;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.qrcode.NewQRCodeRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityConfirmCommand;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivityListCommand;
import com.taltevo.rest.activity.ActivityListResponse;
import com.taltevo.rest.activity.ActivityMemberDTO;
import com.taltevo.rest.activity.ActivityRejectCommand;
import com.taltevo.rest.common.CheckInActivityActionData;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.qrcode.NewQRCodeCommand;
import com.taltevo.rest.qrcode.QRCodeDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailFragment extends BaseFragment implements RestCallback, AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Opens this fragment inside the FragmentLaunch host, which is told the fragment's class name
     * and the activity id to show under KEY_ACTIVITY_ID.
     */
    public static void actionActivity(Context context, Long activityId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", ActivityDetailFragment.class.getName());
        intent.putExtra(KEY_ACTIVITY_ID, activityId);
        context.startActivity(intent);
    }

    /**
     * Request ids tag each outgoing request, so that onRestComplete and onRestError can tell which
     * call a reply belongs to.
     */
    private static final int REST_FIND_DETAIL = 0x01;
    private static final int REST_CONFIRM = 0x02;
    private static final int REST_REJECT = 0x03;
    private static final int REST_NEW_QR_CODE = 0x04;

    private static final String KEY_ACTIVITY_ID = "key_activity_id";

    /**
     * Picks which of the progress bar, retry text and member list is shown; updateUi reads it.
     */
    private enum UiScene {
        LOADING,
        LOADING_FAILED,
        LOADING_SUCCESS
    }

    private ProgressBar loadingProgress;
    private TextView tvRetry;
    private ListView listView;
    private View headerView;

    private TextView tvEnrollCount;
    private TextView tvCheckinCount;
    private TextView tvCheckinHint;

    private ActivityMemberAdapter adapter;

    private UiScene uiScene = UiScene.LOADING;

    /**
     * Last QR code found in the cache for this activity; stays null after a cache miss.
     */
    private QRCodeDTO mQrCodeDTO;

    private Long activityId;
    private ActivityDTO activityDTO;
    private String checkinUrl;
    /**
     * Replaced by every detail response and may become null then; updateMemberList compares it
     * with 1 through equals, so a null counts as not 1.
     */
    private Integer creatorFlag = 0;
    /**
     * The same list object is handed to the adapter and is only changed in place, never
     * reassigned, so clearing, appending, confirming and rejecting all show up after
     * notifyDataSetChanged.
     */
    private List<ActivityMemberDTO> memberDTOs = new ArrayList<>();

    /**
     * A null anchor asks for the first page, so the first findDetail starts from the top and a
     * retry asks again for the page that failed.
     */
    private Long pageAnchor = null;
    private LoadingFooter loadingFooter;
    private boolean isUserOperation;

    private ImageView imgQrcode;
    private Bitmap qrBitmap;

    private ActivityMemberHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through Res rather than by generated ids, and the
        // counts, hint and QR image live in a separate header layout.
        View view = inflater.inflate(Res.layout(getContext(), "fragment_activity_detail"), container, false);

        this.loadingProgress = (ProgressBar) view.findViewById(Res.id(getContext(), "progress_loading"));
        this.tvRetry = (TextView) view.findViewById(Res.id(getContext(), "tv_retry"));
        this.listView = (ListView) view.findViewById(Res.id(getContext(), "list_enroll_members"));

        headerView = inflater.inflate(Res.layout(getContext(), "list_header_activity_detail"), null, false);
        imgQrcode = (ImageView) headerView.findViewById(Res.id(getContext(), "img_qr_code"));

        this.tvEnrollCount = (TextView) headerView.findViewById(Res.id(getContext(), "tv_enroll_count"));
        this.tvCheckinCount = (TextView) headerView.findViewById(Res.id(getContext(), "tv_checkin_count"));
        this.tvCheckinHint = (TextView) headerView.findViewById(Res.id(getContext(), "tv_checkin_hint"));

        this.tvRetry.setOnClickListener(this);

        setTitle(Res.string(getContext(), "activity_details"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before findDetail, which puts activityId into the command; a missing id reads
        // as 0 from the Bundle.
        parseArgument();
        // prepare must come before the adapter is built, or the adapter would be given a null
        // handler and its confirm and reject taps would have nowhere to go.
        prepare();
        adapter = new ActivityMemberAdapter(getActivity(), memberDTOs, handler);
        loadingFooter = new LoadingFooter(getActivity());
        // Header and footer are added before setAdapter, as older Android versions require; both
        // are passed as not selectable, so they never raise item clicks.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(loadingFooter.getView(), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        findDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition is used instead of the adapter so the header row's offset is taken
        // into account; header and footer hold null data, which the null check skips.
        ActivityMemberDTO memberDTO = (ActivityMemberDTO) listView.getItemAtPosition(position);
        if (null != memberDTO && null != memberDTO.getUid()) {
            // A tap on the signed-in user's own row opens the profile editor, while any other
            // member opens a read-only user info screen.
            if (memberDTO.getUid() == LocalPreferences.getUid(getActivity())) {
                MyProfileEditorActivity.actionActivity(getActivity());
            } else {
                UserInfoFragment.actionActivity(getActivity(), memberDTO.getUid());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(getContext(), "tv_retry")) {
            findDetail();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger's drag lets onScroll ask for the next page, not a layout pass.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            isUserOperation = true;
        } else if (scrollState == SCROLL_STATE_IDLE) {
            isUserOperation = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page is asked for when the last row shows and the list holds members; findDetail
        // sends nothing while a page is loading or after the last one.
        if (isUserOperation && firstVisibleItem + visibleItemCount >= totalItemCount && adapter.getCount() > 0) {
            findDetail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void parseArgument() {
        // Read again on each onViewCreated, so a recreated view loads the same activity.
        activityId = getArguments().getLong(KEY_ACTIVITY_ID);
    }

    private void prepare() {
        // Bridges the adapter's row buttons back to this fragment: reject first asks for a reason,
        // confirm calls the request at once.
        handler = new ActivityMemberHandler() {
            @Override
            public void reject(final ActivityMemberDTO memberDTO) {
                //弹窗输入拒绝理由
                InputDialog inputDialog = new InputDialog(getActivity(),
                        getString(Res.string(getContext(), "activity_refuse_title")),
                        getString(Res.string(getContext(), "activity_refuse_hint")),
                        "", null, new InputDialog.OnInputDialogListener() {
                    @Override
                    public void onInputDone(View view, String content) {
                        // The typed text becomes the reason sent in the reject command; the reject
                        // request is only sent once the dialog reports input done.
                        ActivityDetailFragment.this.reject(memberDTO, content);
                    }
                });
                inputDialog.show();
            }

            @Override
            public void confirm(final ActivityMemberDTO memberDTO) {
                ActivityDetailFragment.this.confirm(memberDTO);
            }
        };
    }

    /**
     * The success branch also redraws the header and member list, so every page that arrives
     * refreshes the counts as well as the rows.
     */
    private void updateUi() {
        switch (uiScene) {
            case LOADING: {
                tvRetry.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            }
            case LOADING_SUCCESS: {
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                updateHeader();
                updateMemberList();
                break;
            }
            case LOADING_FAILED: {
                listView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    private void updateMemberList() {
        if (null != adapter && null != activityDTO) {
            // The three access flags come from creatorFlag and the activity's check-in and confirm
            // flags, each true only when it equals 1, so a null flag gives false.
            adapter.setAccess(Integer.valueOf(1).equals(creatorFlag), null != activityDTO.getCheckinFlag() && activityDTO.getCheckinFlag() == 1,
                    null != activityDTO.getConfirmFlag() && activityDTO.getConfirmFlag() == 1);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateHeader() {
        if (null != activityDTO) {
            // The QR image, check-in hint and check-in count appear only when the activity's
            // check-in flag is 1.
            if (null != activityDTO.getCheckinFlag() && activityDTO.getCheckinFlag() == 1) {
                imgQrcode.setVisibility(View.VISIBLE);
                tvCheckinHint.setVisibility(View.VISIBLE);
                tvCheckinCount.setVisibility(View.VISIBLE);
            } else {
                imgQrcode.setVisibility(View.GONE);
                tvCheckinHint.setVisibility(View.GONE);
                tvCheckinCount.setVisibility(View.GONE);
            }

            // A null count is shown as 0; for example, 12 enrolled and a null check-in count
            // display 12 and 0 in their format strings.
            int enrollCount = activityDTO.getEnrollUserCount() == null ? 0 : activityDTO.getEnrollUserCount();
            int checkinCount = activityDTO.getCheckinUserCount() == null ? 0 : activityDTO.getCheckinUserCount();
            tvEnrollCount.setText(String.format(getString(Res.string(getContext(), "activity_enroll_count")),
                    enrollCount));
            tvCheckinCount.setText(String.format(getString(Res.string(getContext(), "activity_check_in_count")),
                    checkinCount));
        }
    }

    private void showCacheQRCode(ActivityDTO activityDTO) {
        if (null != activityDTO) {
            CheckInActivityActionData actionData = getCheckInActivityActionData();
            // The cache is keyed by the check-in action type and the action data string built from
            // the forum, topic and activity ids.
            mQrCodeDTO = QrCodeCache.getQrcodeDto(getActivity(), ActionType.CHECKIN_ACTIVITY, actionData == null ? "" : actionData.toString());
            if (mQrCodeDTO == null) {
                // On a miss the image is cleared first, so another activity's code is not left on
                // screen while the new code is requested.
                imgQrcode.setImageBitmap(null);
                newQRCode();
            } else {
                showQrCode(mQrCodeDTO);
            }
        }
    }

    private void showQrCode(QRCodeDTO qrCodeDTO) {
        if (qrCodeDTO != null) {
            // The bitmap is encoded from the code's URL; when encoding returns null, the image
            // keeps whatever it showed before.
            qrBitmap = Encoder.createQRCodeBitmap(qrCodeDTO.getUrl(), getActivity());
            if (imgQrcode != null) {
                if (qrBitmap != null) {
                    imgQrcode.setImageBitmap(qrBitmap);
                }
            }
        }
    }

    private void findDetail() {
        // A retry after a failed load still gets through here, because onRestError puts the footer
        // back to Idle.
        if (loadingFooter != null && loadingFooter.getState() != LoadingFooter.State.Idle) {
            //if loading more, just return;
            return;
        }

        ActivityListCommand cmd = new ActivityListCommand();
        cmd.setActivityId(activityId);
        // The anchor is whatever the last successful page returned, so a retry or a scroll asks
        // for the page after the rows already held.
        cmd.setAnchor(pageAnchor);
        FindActivityDetailsRequest request = new FindActivityDetailsRequest(getActivity(), cmd);
        request.setId(REST_FIND_DETAIL);
        request.setRestCallback(this);
        // The footer is marked Loading before the call is sent, so scroll events that arrive
        // before the reply cannot start a second request.
        loadingFooter.setState(LoadingFooter.State.Loading);
        executeRequest(request.call());
    }

    private void confirm(ActivityMemberDTO memberDTO) {
        ActivityConfirmCommand cmd = new ActivityConfirmCommand();
        // The roster id is what onRestComplete later uses to find the member row to mark as
        // confirmed.
        cmd.setRosterId(memberDTO.getId());
        cmd.setConfirmFamilyId(memberDTO.getFamilyId());
        cmd.setTargetName(memberDTO.getUserName());

        ConfirmRequest request = new ConfirmRequest(getActivity(), cmd);
        request.setId(REST_CONFIRM);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void reject(ActivityMemberDTO memberDTO, String reason) {
        ActivityRejectCommand cmd = new ActivityRejectCommand();
        // The roster id sent here is used again in onRestComplete to remove the matching row.
        cmd.setRosterId(memberDTO.getId());
        cmd.setFamilyId(memberDTO.getFamilyId());
        cmd.setReason(reason);

        RejectRequest request = new RejectRequest(getActivity(), cmd);
        request.setId(REST_REJECT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void newQRCode() {
        // Nothing is requested until a detail response has set activityDTO, because the action
        // data is built from it.
        if (null != activityDTO) {
            CheckInActivityActionData actionData = getCheckInActivityActionData();
            NewQRCodeCommand cmd = new NewQRCodeCommand();
            cmd.setDescription(activityDTO.getSubject());
            cmd.setActionType(ActionType.CHECKIN_ACTIVITY.getCode());
            cmd.setActionData(actionData == null ? "" : actionData.toString());

            NewQRCodeRequest request = new NewQRCodeRequest(getActivity(), cmd);
            request.setId(REST_NEW_QR_CODE);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    /**
     * Returns null while activityDTO is unset; callers then use an empty string as the action
     * data.
     */
    private CheckInActivityActionData getCheckInActivityActionData() {
        CheckInActivityActionData actionData = null;
        if (activityDTO != null) {
            actionData = new CheckInActivityActionData();
            actionData.setForumId(activityDTO.getForumId());
            actionData.setTopicId(activityDTO.getPostId());
            actionData.setActivityId(activityDTO.getActivityId());
        }
        return actionData;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_FIND_DETAIL: {
                ActivityListCommand listCommand = (ActivityListCommand) request.getCommand();
                // A null anchor marks a first-page request, so the old rows are dropped and the
                // new page replaces them instead of being appended.
                if (null == listCommand.getAnchor()) {
                    memberDTOs.clear();
                }

                FindActivityDetailsRestResponse restResponse = (FindActivityDetailsRestResponse) response;
                ActivityListResponse res = restResponse.getResponse();
                activityDTO = res.getActivity();
                checkinUrl = res.getCheckinQRUrl();
                pageAnchor = res.getNextAnchor();
                creatorFlag = res.getCreatorFlag();

                if (null != res.getRoster() && 0 < res.getRoster().size()) {
                    memberDTOs.addAll(res.getRoster());
                    // With a non-empty page, a null next anchor ends paging. For example, 20 rows
                    // with next anchor 57 leave the footer Idle, and the next scroll sends anchor
                    // 57 and appends that page's rows.
                    if (pageAnchor == null) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    } else {
                        loadingFooter.setState(LoadingFooter.State.Idle);
                    }
                } else {
                    // An empty or missing roster ends paging even when the server returned a next
                    // anchor.
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }

                uiScene = UiScene.LOADING_SUCCESS;
                updateUi();
                // Runs after every page, so each reply checks the QR cache again and may send a
                // new-code request on each cache miss.
                this.showCacheQRCode(activityDTO);
                break;
            }

            case REST_CONFIRM: {
                final ActivityConfirmCommand confirmCmd = (ActivityConfirmCommand) request.getCommand();
                long confirmId = confirmCmd.getRosterId();

                // Only the first row with the confirmed roster id is changed; it is taken out and
                // put back at the same index, so its position in the list stays the same.
                for (int i = 0; i < memberDTOs.size(); i++) {
                    ActivityMemberDTO m = memberDTOs.get(i);
                    if (m.getId() == confirmId) {
                        memberDTOs.remove(m);
                        m.setConfirmFlag(1);
                        memberDTOs.add(i, m);
                        break;
                    }
                }

                // Only the member rows are refreshed here; the header counts keep the values from
                // the last detail response.
                updateMemberList();
                break;
            }

            case REST_REJECT: {
                final ActivityRejectCommand rejectCommand = (ActivityRejectCommand) request.getCommand();
                long rejectId = rejectCommand.getRosterId();

                // Removes only the first row whose id matches the rejected roster id; if none
                // match, the list is left unchanged.
                for (int i = 0; i < memberDTOs.size(); i++) {
                    ActivityMemberDTO m = memberDTOs.get(i);
                    if (m.getId() == rejectId) {
                        memberDTOs.remove(m);
                        break;
                    }
                }

                updateMemberList();
                break;
            }

            case REST_NEW_QR_CODE:
                // The type check keeps any other response type from being cast and shown as a QR
                // code.
                if (response instanceof NewQRCodeRestResponse) {
                    NewQRCodeRestResponse restResponse = (NewQRCodeRestResponse) response;
                    QRCodeDTO qrCodeDTO = restResponse.getResponse();
                    this.showQrCode(qrCodeDTO);
                }
                break;
        }
        // Every successful reply reports true, whichever request id it carries.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Only a failed detail load changes the screen, showing the retry text; errors from the
        // other requests return false and leave the screen as it is.
        switch (request.getId()) {
            case REST_FIND_DETAIL:
                loadingFooter.setState(LoadingFooter.State.Idle);
                uiScene = UiScene.LOADING_FAILED;
                updateUi();
                return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    /**
     * Implemented in prepare and passed to ActivityMemberAdapter, which calls it with the member
     * of the row whose action was chosen.
     */
    public interface ActivityMemberHandler {
        void confirm(ActivityMemberDTO memberDTO);

        void reject(ActivityMemberDTO memberDTO);
    }
}
